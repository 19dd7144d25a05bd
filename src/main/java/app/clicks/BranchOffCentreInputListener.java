/*
 * Parses six text fields on each click and hands them to BranchOffCentre.calculateBranch: fields
 * one to four and six as floats, field five as an int. A failed parse, or an exception thrown
 * inside calculateBranch, is caught and answered with the short toast_fields toast.
 */
package app.clicks;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import free.ducting.BranchOffCentre;
import free.ducting.R;

public final class BranchOffCentreInputListener implements View.OnClickListener {
    public final EditText firstInput;
    public final EditText secondInput;
    public final EditText thirdInput;
    public final EditText fourthInput;
    public final EditText fifthInput;
    public final EditText sixthInput;
    public final BranchOffCentre activity;

    @Override
    public final void onClick(View view) {
        try {
            // Arguments are parsed left to right, so a bad field stops evaluation before
            // calculateBranch is entered. "4.0" in field five fails Integer.parseInt.
            activity.calculateBranch(Float.parseFloat(firstInput.getText().toString()), Float.parseFloat(secondInput.getText().toString()), Float.parseFloat(thirdInput.getText().toString()), Float.parseFloat(fourthInput.getText().toString()), Integer.parseInt(fifthInput.getText().toString()), Float.parseFloat(sixthInput.getText().toString()));
        } catch (Exception ignored) {
            Toast.makeText(activity, R.string.toast_fields, Toast.LENGTH_SHORT).show();
        }
    }

    public BranchOffCentreInputListener(EditText firstInput, EditText secondInput, EditText thirdInput, EditText fourthInput, EditText fifthInput, EditText sixthInput, BranchOffCentre activity) {
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
        this.fifthInput = fifthInput;
        this.sixthInput = sixthInput;
        this.activity = activity;
    }
}
