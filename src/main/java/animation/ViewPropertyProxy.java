package animation;

import android.os.Build;
import android.view.View;

/**
 * Animated view properties (alpha, pivot, scale, translation) for the helpers in app.view.
 * Views have these properties of their own from Android 3.0 (API 11) on, which is every device
 * the app runs on, so NEEDS_PROXY is false there and a wrapped view hands the calls to the view.
 */
public final class ViewPropertyProxy {

    /**
     * Read once when the class loads. It is false on every device from API 11 on.
     */
    public static final boolean NEEDS_PROXY = Build.VERSION.SDK_INT < 11;

    public final View view;

    private ViewPropertyProxy(View view) {
        this.view = view;
    }

    /**
     * Each call makes a new proxy and nothing is cached. Two wraps of one view share that view's
     * state.
     */
    public static ViewPropertyProxy wrap(View view) {
        return new ViewPropertyProxy(view);
    }

    public void setAlpha(float alpha) {
        view.setAlpha(alpha);
    }

    public void setPivotX(float pivotX) {
        view.setPivotX(pivotX);
    }

    public void setPivotY(float pivotY) {
        view.setPivotY(pivotY);
    }

    public float getScaleX() {
        return view.getScaleX();
    }

    public void setScaleX(float scaleX) {
        view.setScaleX(scaleX);
    }

    public float getScaleY() {
        return view.getScaleY();
    }

    public void setScaleY(float scaleY) {
        view.setScaleY(scaleY);
    }

    public void setTranslationX(float translationX) {
        view.setTranslationX(translationX);
    }
}
