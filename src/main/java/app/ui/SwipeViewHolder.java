package app.ui;

/**
 * Which data row a swipe menu row currently shows.
 */
public class SwipeViewHolder {
    /**
     * Rewritten by SwipeMenuAdapter.getView each time its row is bound.
     */
    public int position;

    public int getPosition() {
        return position;
    }
}
