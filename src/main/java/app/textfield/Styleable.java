/*
 * Holds attribute arrays that the widgets pass when they read their layouts; an attribute's
 * position in an array is the index read back.
 */
package app.textfield;

/**
 * The attributes that the text-field widgets read from their layouts.
 */
public final class Styleable {
    /**
     * Index 0 is android:inputType.
     */
    public static final int[] AUTO_COMPLETE_TEXT_VIEW = {android.R.attr.inputType};

    private Styleable() {
    }
}
