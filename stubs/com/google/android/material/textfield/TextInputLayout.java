// Stand-in for the Material Components TextInputLayout, not the library's code: the registry's
// material library has the class, but not the members the text-field widgets call under these
// names. Only those members are here, each doing its work in a plain horizontal layout.
package com.google.android.material.textfield;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds one EditText, followed by an end icon; its hint stands for the edit text's while D, the
 * hint being enabled, is set.
 */
public class TextInputLayout extends LinearLayout {
    /** Told when an edit text is attached to the layout. */
    public interface f {
        void a(TextInputLayout textInputLayout);
    }

    /** Told when the end icon mode changes, with the mode that is left. */
    public interface g {
        void a(TextInputLayout textInputLayout, int previousMode);
    }

    /** An image button that can be checked, which shows in its drawable state. */
    public static class CheckableImageButton extends ImageButton implements Checkable {
        private static final int[] CHECKED = {android.R.attr.state_checked};
        private boolean checkable = true;
        private boolean checked;

        public CheckableImageButton(Context context) {
            super(context);
        }

        public void setCheckable(boolean checkable) {
            this.checkable = checkable;
        }

        @Override
        public void setChecked(boolean checked) {
            if (checkable && this.checked != checked) {
                this.checked = checked;
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }

        @Override
        public int[] onCreateDrawableState(int extraSpace) {
            return checked ? mergeDrawableStates(super.onCreateDrawableState(extraSpace + 1), CHECKED) : super.onCreateDrawableState(extraSpace);
        }
    }

    public boolean D = true;
    public final Set<g> j0 = new LinkedHashSet<>();
    private final List<f> editTextListeners = new ArrayList<>();
    private final CheckableImageButton endIconView;
    private EditText editText;
    private CharSequence hint;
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
        editText = (EditText) child;
        super.addView(child, 0, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        for (f listener : editTextListeners) {
            listener.a(this);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    /** Adds a listener for the edit text; with one already there, the listener is told at once. */
    public void a(f listener) {
        editTextListeners.add(listener);
        if (editText != null) {
            listener.a(this);
        }
    }

    public CharSequence getHint() {
        return hint;
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
    }

    public CheckableImageButton getEndIconView() {
        return endIconView;
    }

    public void setEndIconMode(int mode) {
        int previousMode = endIconMode;
        endIconMode = mode;
        for (g listener : new ArrayList<>(j0)) {
            listener.a(this, previousMode);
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
    public void o() {
        endIconView.refreshDrawableState();
    }
}
