/*
 * Links the modal popup's list to the one DropdownTextView it was built for. Setting the text,
 * notifying the field's own listener and dismissing the popup all act on that same field.
 */
package app.textfield.dropdown;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles a pick in the modal popup of a DropdownTextView: the field takes the picked item as its
 * text, its own item click listener hears of it, and the popup closes.
 */
public final class DropdownItemClickListener implements AdapterView.OnItemClickListener {
    public final DropdownTextView dropdownTextView;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DropdownTextView dropdownTextView = this.dropdownTextView;
        // The text is set before the listener runs, so a listener that reads the field sees the
        // picked item.
        DropdownTextView.setTextFromSelection(dropdownTextView, parent.getItemAtPosition(position));
        AdapterView.OnItemClickListener listener = dropdownTextView.getOnItemClickListener();
        // A field with no item click listener is allowed; the text is still set and the popup
        // still closes.
        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
        }
        // Dismissed last, so the listener runs while the popup is still open.
        dropdownTextView.popup.dismiss();
    }

    public DropdownItemClickListener(DropdownTextView dropdownTextView) {
        this.dropdownTextView = dropdownTextView;
    }
}
