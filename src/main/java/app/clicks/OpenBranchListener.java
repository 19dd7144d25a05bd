/*
 * On click, hands ActivityLauncher.start the main activity twice, the key "mainActivity" and
 * BranchActivity.class; the clicked view goes unused.
 */
package app.clicks;

import android.view.View;

import app.launch.ActivityLauncher;
import free.ducting.BranchActivity;
import free.ducting.MainActivity;

public final class OpenBranchListener implements View.OnClickListener {
    public final MainActivity mainActivity;

    @Override
    public final void onClick(View view) {
        ActivityLauncher.start(mainActivity, "mainActivity", mainActivity, BranchActivity.class);
    }

    public OpenBranchListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
