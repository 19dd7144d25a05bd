/*
 * On click, passes the main activity twice, the key "mainActivity" and the TaperActivity class to
 * ActivityLauncher.start; the clicked view is ignored.
 */
package app.clicks;

import android.view.View;

import app.launch.ActivityLauncher;
import free.ducting.MainActivity;
import free.ducting.TaperActivity;

public final class OpenTaperListener implements View.OnClickListener {
    public final MainActivity mainActivity;

    @Override
    public final void onClick(View view) {
        ActivityLauncher.start(mainActivity, "mainActivity", mainActivity, TaperActivity.class);
    }

    public OpenTaperListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
