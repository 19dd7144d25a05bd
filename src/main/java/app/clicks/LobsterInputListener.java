/*
 * Reads six text fields on each click and calls LobsterActivity.calculate with them: fields three
 * and six as ints, the other four as floats. A failed parse or an exception from calculate is
 * caught, and the toast_fields toast is shown for the long duration rather than the short one.
 */
package app.clicks;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import free.ducting.LobsterActivity;
import free.ducting.R;

public final class LobsterInputListener implements View.OnClickListener {
    public final EditText firstInput;
    public final EditText secondInput;
    public final EditText thirdInput;
    public final EditText fourthInput;
    public final EditText fifthInput;
    public final EditText sixthInput;
    public final LobsterActivity activity;

    @Override
    public final void onClick(View view) {
        try {
            // Evaluation runs in field order and stops at the first failure. "2.5" in field three
            // or six is rejected by Integer.parseInt.
            activity.calculate(Float.parseFloat(firstInput.getText().toString()), Float.parseFloat(secondInput.getText().toString()), Integer.parseInt(thirdInput.getText().toString()), Float.parseFloat(fourthInput.getText().toString()), Float.parseFloat(fifthInput.getText().toString()), Integer.parseInt(sixthInput.getText().toString()));
        } catch (Exception exception) {
            Toast.makeText(activity, R.string.toast_fields, Toast.LENGTH_LONG).show();
        }
    }

    public LobsterInputListener(EditText firstInput, EditText secondInput, EditText thirdInput, EditText fourthInput, EditText fifthInput, EditText sixthInput, LobsterActivity activity) {
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
        this.fifthInput = fifthInput;
        this.sixthInput = sixthInput;
        this.activity = activity;
    }
}
