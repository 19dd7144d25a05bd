/*
 * Runs a TextInputLayout end icon that masks or reveals the edit text's password. Masking means
 * the edit text holds a PasswordTransformationMethod. The icon's checked state is set to the
 * inverse of isPasswordHidden by a text watcher and by the attach listener. attachEndIcon sets up
 * the icon, its click handler and both layout listeners, and masks a field with a password type at
 * once. Leaving password toggle mode masks the text again and removes the watcher.
 */
package app.textfield.dropdown;

import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import app.textfield.internal.SimpleTextWatcher;

import com.google.android.material.textfield.TextInputLayout;

import androidx.appcompat.content.res.AppCompatResources;

import free.ducting.R;

public class PasswordToggleDelegate extends EndIconDelegate {
    public final TextWatcher passwordWatcher = new SimpleTextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // Runs before each edit and syncs the checked state again, so checked means the text
            // is visible.
            PasswordToggleDelegate.this.endIconView.setChecked(!PasswordToggleDelegate.isPasswordHidden(PasswordToggleDelegate.this));
        }
    };
    public final TextInputLayout.OnEditTextAttachedListener editTextListener = new TextInputLayout.OnEditTextAttachedListener() {
        @Override
        public void onEditTextAttached(TextInputLayout textInputLayout) {
            EditText editText = textInputLayout.getEditText();
            textInputLayout.setEndIconVisible(true);
            textInputLayout.setEndIconCheckable(true);
            PasswordToggleDelegate.this.endIconView.setChecked(!PasswordToggleDelegate.isPasswordHidden(PasswordToggleDelegate.this));
            // Removing before adding keeps one copy of the watcher when the same edit text is
            // attached more than once.
            editText.removeTextChangedListener(PasswordToggleDelegate.this.passwordWatcher);
            editText.addTextChangedListener(PasswordToggleDelegate.this.passwordWatcher);
        }
    };
    public final TextInputLayout.OnEndIconChangedListener stateListener = new TextInputLayout.OnEndIconChangedListener() {
        @Override
        public void onEndIconChanged(TextInputLayout textInputLayout, int previousMode) {
            EditText editText = textInputLayout.getEditText();
            // Only leaving the password toggle mode re-applies masking. The removal is posted, so
            // it runs after this call returns rather than inside it.
            if (editText != null && previousMode == TextInputLayout.END_ICON_PASSWORD_TOGGLE) {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        editText.removeTextChangedListener(PasswordToggleDelegate.this.passwordWatcher);
                    }
                });
            }
        }
    };

    public PasswordToggleDelegate(TextInputLayout textInputLayout) {
        super(textInputLayout);
    }

    @Override
    public void attachEndIcon() {
        this.textInputLayout.setEndIconDrawable(AppCompatResources.getDrawable(this.context, R.drawable.design_password_eye));
        this.textInputLayout.setEndIconContentDescription(this.textInputLayout.getResources().getText(R.string.password_toggle_content_description));
        this.textInputLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText editText = PasswordToggleDelegate.this.textInputLayout.getEditText();
                if (editText != null) {
                    // The cursor end is saved and put back after the transformation swap. Example:
                    // a caret at 5 returns to 5, and a selected range collapses to its end; -1,
                    // meaning no selection, is skipped.
                    int selectionEnd = editText.getSelectionEnd();
                    // Hidden text becomes plain (null method), and visible text is masked again.
                    editText.setTransformationMethod(PasswordToggleDelegate.isPasswordHidden(PasswordToggleDelegate.this) ? null : PasswordTransformationMethod.getInstance());
                    if (selectionEnd >= 0) {
                        editText.setSelection(selectionEnd);
                    }
                    // Refreshes the icon's drawable state so it matches the new masking.
                    PasswordToggleDelegate.this.textInputLayout.refreshEndIconDrawableState();
                }
            }
        });
        this.textInputLayout.addOnEditTextAttachedListener(this.editTextListener);
        this.textInputLayout.addOnEndIconChangedListener(this.stateListener);
        EditText editText = this.textInputLayout.getEditText();
        // Only an edit text whose input type equals one of the four password variation constants
        // is masked at once; a missing edit text or any other type returns with the text
        // unchanged.
        if (!(editText != null && (editText.getInputType() == InputType.TYPE_NUMBER_VARIATION_PASSWORD || editText.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD || editText.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD || editText.getInputType() == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD))) {
            return;
        }
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * Hidden means the transformation method is a PasswordTransformationMethod. With no edit text
     * the result is false, so the icon shows as checked.
     */
    public static boolean isPasswordHidden(PasswordToggleDelegate delegate) {
        EditText editText = delegate.textInputLayout.getEditText();
        return editText != null && (editText.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
