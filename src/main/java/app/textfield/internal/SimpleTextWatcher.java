/*
 * Gives empty bodies for all three TextWatcher callbacks, so a subclass overrides only the one it
 * reacts to. The class is not abstract, so an instance can be registered as is and does nothing.
 */
package app.textfield.internal;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that does nothing, for a subclass to override only the call it needs.
 */
public class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
