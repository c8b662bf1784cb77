package photoview;

import android.view.View;

/**
 * Listeners of com.talrenix.baselibrary.photoview.PhotoView.
 */
public class PhotoViewListeners {

    public interface OnViewTapListener {
        /**
         * A single tap on the view, at x, y in the view's coordinates.
         */
        void onViewTap(View view, float x, float y);
    }
}
