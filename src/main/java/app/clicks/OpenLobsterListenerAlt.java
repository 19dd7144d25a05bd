/*
 * Makes the same ActivityLauncher.start call as OpenLobsterListener: the main activity twice, the
 * key "mainActivity" and LobsterActivity.class, ignoring the clicked view.
 */
package app.clicks;

import android.view.View;

import app.launch.ActivityLauncher;
import free.ducting.LobsterActivity;
import free.ducting.MainActivity;

public final class OpenLobsterListenerAlt implements View.OnClickListener {
    public final MainActivity mainActivity;

    @Override
    public final void onClick(View view) {
        ActivityLauncher.start(mainActivity, "mainActivity", mainActivity, LobsterActivity.class);
    }

    public OpenLobsterListenerAlt(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
