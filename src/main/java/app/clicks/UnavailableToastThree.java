package app.clicks;

import android.view.View;
import android.widget.Toast;

import free.ducting.MainActivity;
import free.ducting.R;

/**
 * Only shows the unavailable message as a short toast, the same as the other two; the view is
 * ignored.
 */
public final class UnavailableToastThree implements View.OnClickListener {
    public final MainActivity mainActivity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity mainActivity = this.mainActivity;
        Toast.makeText(mainActivity, R.string.unavailable, Toast.LENGTH_SHORT).show();
    }

    public UnavailableToastThree(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
