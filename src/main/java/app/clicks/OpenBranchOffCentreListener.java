/*
 * On click, calls ActivityLauncher.start with the main activity twice, the key "mainActivity" and
 * the BranchOffCentre class; the clicked view is not read.
 */
package app.clicks;

import android.view.View;

import app.launch.ActivityLauncher;
import free.ducting.BranchOffCentre;
import free.ducting.MainActivity;

public final class OpenBranchOffCentreListener implements View.OnClickListener {
    public final MainActivity mainActivity;

    @Override
    public final void onClick(View view) {
        ActivityLauncher.start(mainActivity, "mainActivity", mainActivity, BranchOffCentre.class);
    }

    public OpenBranchOffCentreListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
