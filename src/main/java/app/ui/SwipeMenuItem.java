package app.ui;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu behind one row of a swipe list: the views (buttons) shown, right to left in the order
 * added, when the row is swiped open.
 */
public class SwipeMenuItem {
    /**
     * An entry's position here is the index onItemClick receives for it.
     */
    public List<View> items = new ArrayList<>();

    public void addItem(View item) {
        items.add(item);
    }
}
