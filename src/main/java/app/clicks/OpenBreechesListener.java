/*
 * On click, calls ActivityLauncher.start with the main activity twice, the key "mainActivity" and
 * the BreechesActivity class; the clicked view is not read.
 */
package app.clicks;

import android.view.View;

import app.launch.ActivityLauncher;
import free.ducting.BreechesActivity;
import free.ducting.MainActivity;

public final class OpenBreechesListener implements View.OnClickListener {
    public final MainActivity mainActivity;

    @Override
    public final void onClick(View view) {
        ActivityLauncher.start(mainActivity, "mainActivity", mainActivity, BreechesActivity.class);
    }

    public OpenBreechesListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
