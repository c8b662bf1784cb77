package app.ui;

/**
 * Fills the swipe menu of a row of a SwipeMenuListView.
 */
public interface OnMenuClickListener {
    /**
     * Called with an empty menu for each new list row; add the row's entries with addItem.
     */
    void createMenu(SwipeMenuItem menu);
}
