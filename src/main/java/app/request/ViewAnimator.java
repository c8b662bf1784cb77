package app.request;

import com.talrenix.qianshanjy.R;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public final class ViewAnimator implements Animation.AnimationListener {
    public View view;

    public Animation inAnimation;
    public Animation outAnimation;
    public boolean visible;

    /**
     * Instantiates a new view animator.
     *
     * @param view the view to animate
     */
    public ViewAnimator(final View view) {
        // -1 falls through to the fade animations.
        this(view, -1);
    }

    /**
     * Instantiates a new view animator.
     *
     * @param view  the view to animate
     * @param style the style of animation to be used.
     */
    public ViewAnimator(final View view, int style) {
        this.view = view;
        // Styles 0 to 3 slide from bottom, top, left and right. Any other value fades.
        switch (style) {
            case 0:
                loadAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                break;
            case 1:
                loadAnimations(R.anim.slide_in_from_top, R.anim.slide_out_to_top);
                break;
            case 2:
                loadAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_left);
                break;
            case 3:
                loadAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                break;
            default:
                loadAnimations(R.anim.fade_in, R.anim.fade_out);
                break;
        }
        // INVISIBLE and GONE both count as hidden, so the first show() animates in.
        this.visible = this.view.getVisibility() == View.VISIBLE;
    }

    /**
     * Loads animations both for the ingoing and out going effects and set this class as
     * animation listener.
     *
     * @param inAnim  the id for the ingoing animation
     * @param outAnim the id for the outgoing animation
     */
    public final void loadAnimations(int inAnim, int outAnim) {
        inAnimation = AnimationUtils.loadAnimation(view.getContext(), inAnim);
        outAnimation = AnimationUtils.loadAnimation(view.getContext(), outAnim);
        // Both animations report to this object. onAnimationEnd tells them apart by identity.
        inAnimation.setAnimationListener(this);
        outAnimation.setAnimationListener(this);
    }

    /**
     * Tells if the view is currently visible.
     *
     * @return true, if is visible
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Shows the view by triggering the ingoing animation, if the current state
     * is hiding. Otherwise this method does nothing
     */
    public void show() {
        if (!visible) {
            visible = true;
            view.setVisibility(View.VISIBLE);
            view.startAnimation(inAnimation);
        }
    }

    /**
     * Hides the view by triggering the outgoing animation, if the current state
     * is visible. Otherwise this method does nothing
     */
    public void hide() {
        if (visible) {
            visible = false;
            // The view stays VISIBLE while the animation runs, and is set to GONE only in
            // onAnimationEnd.
            view.startAnimation(outAnimation);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
        // Only the end of the out-animation hides the view. The in-animation leaves it visible.
        if (animation == outAnimation) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
