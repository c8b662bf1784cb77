/*
 * A collapsible header that hides itself with a negative top padding equal to its own height and
 * shows itself by clearing that padding. The height is captured when the view is attached to a
 * window, taken from the layout params or found by measuring.
 */
package app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

public class PullHeaderLayout extends CollapsibleLayout {
    public int headerHeight;

    public PullHeaderLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(2131362100, this);
    }

    @Override
    public void collapse() {
        setPadding(0, -headerHeight, 0, 0);
    }

    @Override
    public void expand() {
        setPadding(0, 0, 0, 0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (getLayoutParams() != null) {
            headerHeight = getLayoutParams().height;
        }

        // Padding is cleared first so that measuring gives the content height without any earlier
        // negative offset.
        setPadding(0, 0, 0, 0);
        // 布局参数未给出高度时，测量自身得到高度
        if (headerHeight <= 0) {
            measure(0, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            headerHeight = getMeasuredHeight();
        }

        // The header starts collapsed.
        setPadding(0, -headerHeight, 0, 0);
    }
}
