/*
 * Shows the short "unavailable" toast in the main activity on every click and ignores the clicked
 * view; it holds no other state.
 */
package app.clicks;

import android.view.View;
import android.widget.Toast;

import free.ducting.MainActivity;
import free.ducting.R;

public final class UnavailableToastTwo implements View.OnClickListener {
    public final MainActivity mainActivity;

    @Override
    public final void onClick(View view) {
        Toast.makeText(mainActivity, R.string.unavailable, Toast.LENGTH_SHORT).show();
    }

    public UnavailableToastTwo(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
