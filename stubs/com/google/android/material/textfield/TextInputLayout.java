// Stand-in for the Material Components TextInputLayout, not the library's code: the registry's
// material library has the class, but keeps getEndIconView() package-private, and the text-field
// widgets call it from their own package. Only the members they call are here, under the
// library's names, each doing its work in a plain horizontal layout.
package com.google.android.material.textfield;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.internal.CheckableImageButton;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds one EditText, followed by an end icon; its hint stands for the edit text's while the hint
 * is enabled.
 */
public class TextInputLayout extends LinearLayout {
    public static final int END_ICON_PASSWORD_TOGGLE = 1;

    /** Told when an edit text is attached to the layout. */
    public interface OnEditTextAttachedListener {
        void onEditTextAttached(TextInputLayout textInputLayout);
    }

    /** Told when the end icon mode changes, with the mode that is left. */
    public interface OnEndIconChangedListener {
        void onEndIconChanged(TextInputLayout textInputLayout, int previousMode);
    }

    private final Set<OnEndIconChangedListener> endIconChangedListeners = new LinkedHashSet<>();
    private final List<OnEditTextAttachedListener> editTextListeners = new ArrayList<>();
    private final CheckableImageButton endIconView;
    private EditText editText;
    private CharSequence hint;
    private boolean hintEnabled = true;
    private int endIconMode;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, new int[] {android.R.attr.hint});
        hint = typedArray.getText(0);
        typedArray.recycle();
        endIconView = new CheckableImageButton(context);
        endIconView.setVisibility(GONE);
        super.addView(endIconView, -1, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** An edit text goes before the end icon and takes the width left; its listeners are told. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!(child instanceof EditText)) {
            super.addView(child, index, params);
            return;
        }
        // A second edit text replaces the first one held here, whereas the library's layout throws
        // because it holds only one edit text.
        editText = (EditText) child;
        super.addView(child, 0, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        for (OnEditTextAttachedListener listener : editTextListeners) {
            listener.onEditTextAttached(this);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    /** Adds a listener for the edit text; with one already there, the listener is told at once. */
    public void addOnEditTextAttachedListener(OnEditTextAttachedListener listener) {
        editTextListeners.add(listener);
        if (editText != null) {
            listener.onEditTextAttached(this);
        }
    }

    public CharSequence getHint() {
        // This stub gives the stored hint even while hints are disabled, whereas the library's
        // getHint gives null in that case.
        return hint;
    }

    public void setHint(CharSequence hint) {
        // This stub stores the hint even while hints are disabled, whereas the library ignores the
        // call in that case.
        this.hint = hint;
    }

    public void setHintEnabled(boolean enabled) {
        hintEnabled = enabled;
    }

    public boolean isProvidingHint() {
        return hintEnabled;
    }

    public CheckableImageButton getEndIconView() {
        return endIconView;
    }

    public void addOnEndIconChangedListener(OnEndIconChangedListener listener) {
        endIconChangedListeners.add(listener);
    }

    public void setEndIconMode(int mode) {
        int previousMode = endIconMode;
        endIconMode = mode;
        for (OnEndIconChangedListener listener : new ArrayList<>(endIconChangedListeners)) {
            listener.onEndIconChanged(this, previousMode);
        }
    }

    public void setEndIconVisible(boolean visible) {
        endIconView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEndIconCheckable(boolean checkable) {
        endIconView.setCheckable(checkable);
    }

    public void setEndIconDrawable(Drawable drawable) {
        endIconView.setImageDrawable(drawable);
    }

    public void setEndIconContentDescription(CharSequence description) {
        endIconView.setContentDescription(description);
    }

    public void setEndIconOnClickListener(View.OnClickListener listener) {
        endIconView.setOnClickListener(listener);
    }

    /** Refreshes the end icon's drawable state, after the edit text's masking has changed. */
    public void refreshEndIconDrawableState() {
        endIconView.refreshDrawableState();
    }
}
