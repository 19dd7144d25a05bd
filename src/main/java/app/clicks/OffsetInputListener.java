/*
 * Parses five text fields on each click and calls OffsetActivity.calculateOffset: fields one, two,
 * three and five as floats and field four as an int. Any exception is caught, and the short
 * toast_optional toast is shown rather than toast_fields.
 */
package app.clicks;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import free.ducting.OffsetActivity;
import free.ducting.R;

public final class OffsetInputListener implements View.OnClickListener {
    public final EditText firstInput;
    public final EditText secondInput;
    public final EditText thirdInput;
    public final EditText fourthInput;
    public final EditText fifthInput;
    public final OffsetActivity activity;

    @Override
    public final void onClick(View view) {
        try {
            // Fields are parsed left to right; the first failure skips calculateOffset. An empty
            // or decimal field four throws in Integer.parseInt.
            activity.calculateOffset(Float.parseFloat(firstInput.getText().toString()), Float.parseFloat(secondInput.getText().toString()), Float.parseFloat(thirdInput.getText().toString()), Integer.parseInt(fourthInput.getText().toString()), Float.parseFloat(fifthInput.getText().toString()));
        } catch (Exception ignored) {
            Toast.makeText(activity, R.string.toast_optional, Toast.LENGTH_SHORT).show();
        }
    }

    public OffsetInputListener(EditText firstInput, EditText secondInput, EditText thirdInput, EditText fourthInput, EditText fifthInput, OffsetActivity activity) {
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
        this.fifthInput = fifthInput;
        this.activity = activity;
    }
}
