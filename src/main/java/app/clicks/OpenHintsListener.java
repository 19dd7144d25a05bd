/*
 * On click, passes the main activity twice, the key "mainActivity" and the HintsActivity class to
 * ActivityLauncher.start; the clicked view is ignored.
 */
package app.clicks;

import android.view.View;

import app.launch.ActivityLauncher;
import free.ducting.HintsActivity;
import free.ducting.MainActivity;

public final class OpenHintsListener implements View.OnClickListener {
    public final MainActivity mainActivity;

    @Override
    public final void onClick(View view) {
        ActivityLauncher.start(mainActivity, "mainActivity", mainActivity, HintsActivity.class);
    }

    public OpenHintsListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
