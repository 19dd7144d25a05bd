/*
 * On each click, parses three text fields as floats and passes them in order to
 * TaperActivity.calculateTaper. A parse failure, or an exception from calculateTaper itself, is
 * caught and the short toast_fields toast is shown.
 */
package app.clicks;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import free.ducting.R;
import free.ducting.TaperActivity;

public final class TaperInputListener implements View.OnClickListener {
    public final EditText firstInput;
    public final EditText secondInput;
    public final EditText thirdInput;
    public final TaperActivity activity;

    @Override
    public final void onClick(View view) {
        try {
            // The first field that fails to parse stops evaluation, so calculateTaper runs only
            // with all three values; an empty field throws NumberFormatException.
            activity.calculateTaper(Float.parseFloat(firstInput.getText().toString()), Float.parseFloat(secondInput.getText().toString()), Float.parseFloat(thirdInput.getText().toString()));
        } catch (Exception ignored) {
            Toast.makeText(activity, R.string.toast_fields, Toast.LENGTH_SHORT).show();
        }
    }

    public TaperInputListener(EditText firstInput, EditText secondInput, EditText thirdInput, TaperActivity activity) {
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.activity = activity;
    }
}
