package listener;

/**
 * Told how opaque the title should be as a list with a zooming header scrolls (0 to 1).
 */
public interface ScrollAlphaListener {
    /**
     * An alpha of 0 means a fully transparent title, and 1 a fully opaque one.
     */
    void onAlphaChanged(float alpha);
}
