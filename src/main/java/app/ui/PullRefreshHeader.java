/*
 * A pull-to-refresh header revealed by a top padding of offset minus headerHeight. setOffset
 * tracks the drag and flips the arrow and prompt when offset crosses headerHeight. settle then
 * either scrolls to exactly headerHeight and shows the loading state, or posts run to scroll back
 * to zero. computeScroll advances the Scroller and rewrites offset and padding each frame.
 * finishRefresh shows the result, then closes the header 600 ms later; finished and armed choose
 * between two sets of texts.
 */
package app.ui;

import android.content.Context;
import android.support.v4.R;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

public class PullRefreshHeader extends PullRefreshBase implements Runnable {

    public Scroller scroller;
    public int headerHeight;
    /**
     * Visible header height in pixels: 0 when hidden, headerHeight when fully shown, more while
     * overpulled.
     */
    public int offset;

    public ImageView arrowIcon;
    public ProgressBar progressBar;
    public TextView infoText;

    public Animation rotateUpAnimation;
    public Animation rotateDownAnimation;

    /**
     * Together with armed, this selects which texts settle and finishRefresh show, and whether
     * attaching starts a refresh at once.
     */
    public boolean finished = false;
    public boolean armed = false;

    public PullRefreshHeader(Context context) {
        super(context);

        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(2131362111, this);
        progressBar = (ProgressBar) findViewById(com.talrenix.qianshanjy.R.id.loading);
        arrowIcon = (ImageView) findViewById(R.id.icon);
        infoText = (TextView) findViewById(R.id.info);

        // Both rotations pivot on the view centre and keep their end angle, so after 200 ms the
        // arrow rests pointing up (0 to 180) or back down (180 to 360).
        rotateUpAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation = new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(200);
        rotateDownAnimation.setDuration(200);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation.setFillAfter(true);

        scroller = new Scroller(context, new DecelerateInterpolator());
    }

    @Override
    public void activate() {
        armed = true;
    }

    @Override
    public boolean settle() {
        // Released at or past full height: scroll from offset to exactly headerHeight and show the
        // spinner. Example: offset 150 with headerHeight 100 scrolls by -50. True means a refresh
        // starts.
        if (offset >= headerHeight) {
            scroller.startScroll(offset, 0, headerHeight - offset, 0);
            arrowIcon.clearAnimation();
            arrowIcon.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            if(!finished && armed){
                infoText.setText(getResources().getString(2131493442));
            }else{
                infoText.setText(getResources().getString(2131493775));
            }

            invalidate();
            return true;
        } else {
            // Below the threshold, run is posted to scroll the header shut, and false tells the
            // caller that no refresh starts.
            post(this);
            return false;
        }
    }

    @Override
    public void finishRefresh(boolean increase, String message) {
        scroller.forceFinished(false);
        progressBar.setVisibility(View.GONE);
        arrowIcon.clearAnimation();
        arrowIcon.setImageResource(increase ? 2131165842 : 2131165595);
        arrowIcon.setVisibility(View.VISIBLE);

        if(!finished && armed){
            infoText.setText(increase ? getResources().getString(2131493441) : getResources().getString(2131493439));
        }else{
            infoText.setText(increase ? getResources().getString(2131493774) : getResources().getString(2131493773));
        }

        // 稍后收起头部
        postDelayed(this, 600);
        finished = true;
    }

    /**
     * Opens the header fully without a drag: offset equals headerHeight, so settle always takes
     * its refresh branch.
     */
    public final void startRefreshing() {
        offset = headerHeight;
        setPadding(0, 0, 0, 0);
        settle();
    }

    @Override
    public void computeScroll() {
        // The scroller's x coordinate is used as a one-dimensional header position, and y stays 0.
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrX();
            setPadding(0, offset - headerHeight, 0, 0);
            invalidate();
        }
        // Once fully closed, the arrow and prompt return to their idle state; this repeats on
        // every computeScroll while offset is 0.
        if (offset == 0) {
            arrowIcon.clearAnimation();
            arrowIcon.setImageResource(2131165763);
            infoText.setText(getResources().getString(2131493732));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Height is taken from the layout param, or else measured with the padding cleared first,
        // the same way PullHeaderLayout does it.
        if (getLayoutParams() != null) {
            headerHeight = getLayoutParams().height;
        }

        setPadding(0, 0, 0, 0);
        if (headerHeight <= 0) {
            measure(0, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            headerHeight = getMeasuredHeight();
        }

        setPadding(0, -headerHeight, 0, 0);
        // When activate ran before attachment and no refresh has finished yet, the header opens
        // and refreshes as soon as its height is known.
        if(!finished && armed){
            startRefreshing();
        }
    }

    // 滚动回完全隐藏的位置
    @Override
    public void run() {
        // Scrolls by -offset, so the scroll ends at offset 0.
        scroller.startScroll(offset, 0, -offset, 0);
        invalidate();
    }

    @Override
    public void setOffset(int offset) {
        // Example: with headerHeight 100, a drag from 90 to 105 rotates the arrow up and a return
        // to 95 rotates it down; moves that stay on one side change only the padding.
        if (this.offset < headerHeight && offset >= headerHeight) {
            arrowIcon.startAnimation(rotateUpAnimation);
            infoText.setText(getResources().getString(2131493780));
        } else if (this.offset >= headerHeight && offset < headerHeight) {
            arrowIcon.startAnimation(rotateDownAnimation);
            infoText.setText(getResources().getString(2131493732));
        }

        this.offset = offset;
        // Example: offset 40 with headerHeight 100 gives top padding -60, so 40 px of the header
        // show.
        setPadding(0, offset - headerHeight, 0, 0);
    }
}
