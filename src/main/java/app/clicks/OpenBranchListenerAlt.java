/*
 * Makes the same ActivityLauncher.start call as OpenBranchListener: the main activity twice, the
 * key "mainActivity" and BranchActivity.class, ignoring the clicked view.
 */
package app.clicks;

import android.view.View;

import app.launch.ActivityLauncher;
import free.ducting.BranchActivity;
import free.ducting.MainActivity;

public final class OpenBranchListenerAlt implements View.OnClickListener {
    public final MainActivity mainActivity;

    @Override
    public final void onClick(View view) {
        ActivityLauncher.start(mainActivity, "mainActivity", mainActivity, BranchActivity.class);
    }

    public OpenBranchListenerAlt(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
