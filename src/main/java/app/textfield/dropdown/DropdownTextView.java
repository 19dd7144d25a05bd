/*
 * The enclosing TextInputLayout is found by walking up the parent chain and is used for the hint,
 * for measuring and as the parent when item views are built. A second ListPopupWindow is kept in
 * step with the view's adapter through setAdapter and is shown by showDropDown only when touch
 * exploration is on. Under an at-most width spec, onMeasure widens the view to its widest sampled
 * item plus popup padding and the layout's end icon.
 */
package app.textfield.dropdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.textfield.Styleable;
import app.textfield.internal.ThemeAttributes;
import app.textfield.theme.overlay.ThemeOverlay;

import com.google.android.material.textfield.TextInputLayout;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.ListPopupWindow;

import free.ducting.R;

import java.util.Locale;

/**
 * Auto-complete field meant to sit inside a TextInputLayout. With touch exploration on, it shows
 * suggestions in its own modal ListPopupWindow. Under an at-most width it grows to fit its items.
 */
public class DropdownTextView extends AppCompatAutoCompleteTextView {
    /**
     * Can be null if the service lookup returns none, and showDropDown then uses the stock
     * dropdown.
     */
    public final AccessibilityManager accessibilityManager;
    public final ListPopupWindow popup;
    /**
     * Filled with the popup background's padding on each AT_MOST measure and reused instead of
     * allocated per pass.
     */
    public final Rect dropDownPadding = new Rect();

    /**
     * Sets the text to the adapter's string form of the chosen item; false turns filtering off, so
     * the change does not refilter the suggestions.
     */
    public static void setTextFromSelection(DropdownTextView dropdownTextView, Object obj) {
        dropdownTextView.setText(dropdownTextView.convertSelectionToString(obj), false);
    }

    public DropdownTextView(Context context, AttributeSet attributeSet) {
        // The context wrapped by ThemeOverlay.wrap goes to the superclass, so getContext() on the
        // next line returns it; it then serves the attribute read, the service lookup and the
        // popup.
        super(ThemeOverlay.wrap(context, attributeSet, R.attr.autoCompleteTextViewStyle, 0), attributeSet, R.attr.autoCompleteTextViewStyle);
        Context themedContext = getContext();
        TypedArray typedArray = ThemeAttributes.obtainStyledAttributes(themedContext, attributeSet, Styleable.AUTO_COMPLETE_TEXT_VIEW, R.attr.autoCompleteTextViewStyle, R.style.Widget_AppCompat_AutoCompleteTextView);
        // When index 0 of the styleable array is present and equals 0, the key listener is removed
        // and keystrokes no longer edit the text; if the attribute is unset, typing stays enabled.
        if (typedArray.hasValue(0) && typedArray.getInt(0, 0) == 0) {
            setKeyListener(null);
        }
        this.accessibilityManager = (AccessibilityManager) themedContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        this.popup = new ListPopupWindow(themedContext, null, R.attr.listPopupWindowStyle, 0);
        this.popup.setModal(true);
        this.popup.setAnchorView(this);
        // The popup does not claim the soft keyboard.
        this.popup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
        // Takes whatever adapter the superclass holds at this point; the setAdapter override keeps
        // the two in step after that.
        this.popup.setAdapter(getAdapter());
        this.popup.setOnItemClickListener(new DropdownItemClickListener(this));
        typedArray.recycle();
    }

    @Override
    public CharSequence getHint() {
        TextInputLayout textInputLayout = getTextInputLayout();
        // While the enclosing layout provides the hint, the layout's hint is reported instead of
        // this view's own.
        if (textInputLayout != null && textInputLayout.isProvidingHint()) {
            return textInputLayout.getHint();
        }
        return super.getHint();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        TextInputLayout textInputLayout = getTextInputLayout();
        // Runs only when the layout provides the hint, the view has no hint of its own, and the
        // manufacturer string lowercases to "meizu". Locale.ENGLISH keeps the lowercasing
        // independent of the device locale.
        if (textInputLayout != null && textInputLayout.isProvidingHint() && super.getHint() == null && Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).equals("meizu")) {
            setHint("");
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.AT_MOST) {
            int measuredWidth = getMeasuredWidth();
            ListAdapter adapter = getAdapter();
            TextInputLayout textInputLayout = getTextInputLayout();
            int popupWidth = 0;
            if (adapter != null && textInputLayout != null) {
                // Unspecified, so each item reports its natural width.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.UNSPECIFIED);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED);
                // No position when the popup is hidden, clamped to 0.
                int selectedPosition = Math.max(0, !this.popup.isShowing() ? ListView.INVALID_POSITION : this.popup.getListView().getSelectedItemPosition());
                // measure at most 15 items, ending near the selected one
                int end = Math.min(adapter.getCount(), selectedPosition + 15);
                View view = null;
                int maxItemWidth = 0;
                int lastViewType = 0;
                // Example: with 50 items and item 20 selected, end is 35 and positions 20 to 34
                // are measured. With the popup hidden, positions 0 to 14 are measured.
                for (int position = Math.max(0, end - 15); position < end; position++) {
                    int itemViewType = adapter.getItemViewType(position);
                    // A recycled view is reused only for items of the same view type; when the
                    // type changes, the view is dropped so getView builds a new one.
                    if (itemViewType != lastViewType) {
                        view = null;
                        lastViewType = itemViewType;
                    }
                    view = adapter.getView(position, view, textInputLayout);
                    if (view.getLayoutParams() == null) {
                        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    view.measure(widthSpec, heightSpec);
                    maxItemWidth = Math.max(maxItemWidth, view.getMeasuredWidth());
                }
                Drawable drawable = this.popup.getBackground();
                if (drawable != null) {
                    drawable.getPadding(this.dropDownPadding);
                    maxItemWidth += this.dropDownPadding.left + this.dropDownPadding.right;
                }
                popupWidth = maxItemWidth + textInputLayout.getEndIconView().getMeasuredWidth();
            }
            // The width is at least the superclass width and at most the spec size. For example,
            // an item of 180 with padding 8 and 8 and an end icon of 48 gives 244; if measured is
            // 200 and the limit 300, the result is 244, and with a 220 limit it is 220. With no
            // adapter or no layout, popupWidth is 0 and the width stays as measured.
            setMeasuredDimension(Math.min(Math.max(measuredWidth, popupWidth), View.MeasureSpec.getSize(widthMeasureSpec)), getMeasuredHeight());
        }
    }

    /**
     * Returns the nearest TextInputLayout among all ancestors, not only the direct parent, or null
     * when there is none or the view has no parent.
     */
    public final TextInputLayout getTextInputLayout() {
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof TextInputLayout) {
                return (TextInputLayout) parent;
            }
        }
        return null;
    }

    @Override
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        // The superclass adapter is set first, so getAdapter() returns the new adapter and hands
        // it to the popup.
        super.setAdapter(adapter);
        this.popup.setAdapter(getAdapter());
    }

    @Override
    public void showDropDown() {
        if (this.accessibilityManager == null || !this.accessibilityManager.isTouchExplorationEnabled()) {
            super.showDropDown();
        } else {
            this.popup.show();
        }
    }
}
