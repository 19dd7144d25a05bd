/*
 * Looks up android:theme in a view's attributes, its default style attribute and its default
 * style. When a theme is set, the context is wrapped in an AppCompat ContextThemeWrapper so the
 * view inflates with it.
 */
package app.textfield.theme.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * Applies the theme that a view names with android:theme to the context it is built with.
 */
public final class ThemeOverlay {
    private static final int[] THEME = {android.R.attr.theme};

    private ThemeOverlay() {
    }

    /**
     * The context wrapped in the named theme; without one, the context as it is.
     */
    public static Context wrap(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, THEME, defStyleAttr, defStyleRes);
        // A missing attribute gives the default 0, and that 0 is what selects the unwrapped
        // context below.
        int theme = typedArray.getResourceId(0, 0);
        // Recycled before returning; only the copied id is used after this.
        typedArray.recycle();
        return theme == 0 ? context : new ContextThemeWrapper(context, theme);
    }
}
