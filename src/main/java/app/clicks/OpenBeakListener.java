/*
 * On click, passes the main activity twice, the key "mainActivity" and the BeakActivity class to
 * ActivityLauncher.start; the clicked view is not used.
 */
package app.clicks;

import android.view.View;

import app.launch.ActivityLauncher;
import free.ducting.BeakActivity;
import free.ducting.MainActivity;

public final class OpenBeakListener implements View.OnClickListener {
    public final MainActivity mainActivity;

    @Override
    public final void onClick(View view) {
        ActivityLauncher.start(mainActivity, "mainActivity", mainActivity, BeakActivity.class);
    }

    public OpenBeakListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
