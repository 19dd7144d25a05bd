/*
 * On click, passes the main activity twice, the key "mainActivity" and the OffsetActivity class to
 * ActivityLauncher.start; the clicked view is ignored.
 */
package app.clicks;

import android.view.View;

import app.launch.ActivityLauncher;
import free.ducting.MainActivity;
import free.ducting.OffsetActivity;

public final class OpenOffsetListener implements View.OnClickListener {
    public final MainActivity mainActivity;

    @Override
    public final void onClick(View view) {
        ActivityLauncher.start(mainActivity, "mainActivity", mainActivity, OffsetActivity.class);
    }

    public OpenOffsetListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
