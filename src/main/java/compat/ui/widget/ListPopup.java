package compat.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A list of choices shown in a PopupWindow under its anchor view. A click on an item goes to
 * itemClickListener.
 */
public class ListPopup {
    public final PopupWindow popupWindow;
    public final ListView listView;
    public View anchorView;
    public AdapterView.OnItemClickListener itemClickListener;

    public ListPopup(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        this.popupWindow = new PopupWindow(context, attributeSet, defStyleAttr, defStyleRes);
        this.listView = new ListView(context);
        this.popupWindow.setContentView(this.listView);
    }

    /**
     * A modal popup takes the focus, so touches and keys outside it do not reach the window below.
     */
    public void setModal(boolean modal) {
        this.popupWindow.setFocusable(modal);
    }

    public void setAdapter(ListAdapter adapter) {
        this.listView.setAdapter(adapter);
    }

    public boolean isShowing() {
        return this.popupWindow.isShowing();
    }

    public Drawable getBackground() {
        return this.popupWindow.getBackground();
    }

    /**
     * Shows the list as wide as the anchor, directly under it.
     */
    public void show() {
        this.listView.setOnItemClickListener(this.itemClickListener);
        this.popupWindow.setWidth(this.anchorView.getWidth());
        this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!this.popupWindow.isShowing()) {
            this.popupWindow.showAsDropDown(this.anchorView);
        }
    }

    public void dismiss() {
        this.popupWindow.dismiss();
    }
}
