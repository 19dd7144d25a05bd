/*
 * Base for end-icon behaviours. The constructor looks up the layout's context and end icon button
 * once, and a subclass then sets up that button in attachEndIcon.
 */
package app.textfield.dropdown;

import android.content.Context;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Gives a TextInputLayout's end icon its look and behaviour.
 */
public abstract class EndIconDelegate {
    public final TextInputLayout textInputLayout;
    public final Context context;
    public final CheckableImageButton endIconView;

    public EndIconDelegate(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
        this.context = textInputLayout.getContext();
        // The button is fetched here, so every later call acts on the view the layout had at
        // construction.
        this.endIconView = textInputLayout.getEndIconView();
    }

    /**
     * The tests call this once the edit text is already inside the layout.
     */
    public abstract void attachEndIcon();
}
