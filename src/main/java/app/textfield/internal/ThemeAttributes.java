/*
 * Passes styled-attribute reads through one static call that takes the layout's attribute set, the
 * attribute array, the default style attribute and the default style resource.
 */
package app.textfield.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * Reads a view's styled attributes: the layout's values first, then the style attribute of the
 * theme, then the default style.
 */
public final class ThemeAttributes {
    private ThemeAttributes() {
    }

    public static TypedArray obtainStyledAttributes(Context context, AttributeSet attributeSet, int[] attrs, int defStyleAttr, int defStyleRes) {
        // The caller owns the returned TypedArray and must recycle it once done, as
        // ThemeOverlay.wrap does with its own.
        return context.obtainStyledAttributes(attributeSet, attrs, defStyleAttr, defStyleRes);
    }
}
