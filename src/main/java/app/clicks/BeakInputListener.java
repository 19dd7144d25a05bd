/*
 * Reads five text fields on each click and passes them to BeakActivity.calculate: fields one, two,
 * three and five as floats and field four as an int. Any exception, from a parse or from calculate
 * itself, is swallowed and the short toast_fields toast is shown instead.
 */
package app.clicks;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import free.ducting.BeakActivity;
import free.ducting.R;

public final class BeakInputListener implements View.OnClickListener {
    public final EditText firstInput;
    public final EditText secondInput;
    public final EditText thirdInput;
    public final EditText fourthInput;
    public final EditText fifthInput;
    public final BeakActivity activity;

    @Override
    public final void onClick(View view) {
        try {
            // Parsing runs left to right and stops at the first bad field, so calculate runs only
            // when all five parse. "2.5" or an empty string in field four makes Integer.parseInt
            // throw.
            activity.calculate(Float.parseFloat(firstInput.getText().toString()), Float.parseFloat(secondInput.getText().toString()), Float.parseFloat(thirdInput.getText().toString()), Integer.parseInt(fourthInput.getText().toString()), Float.parseFloat(fifthInput.getText().toString()));
        } catch (Exception ignored) {
            Toast.makeText(activity, R.string.toast_fields, Toast.LENGTH_SHORT).show();
        }
    }

    public BeakInputListener(EditText firstInput, EditText secondInput, EditText thirdInput, EditText fourthInput, EditText fifthInput, BeakActivity activity) {
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
        this.fifthInput = fifthInput;
        this.activity = activity;
    }
}
