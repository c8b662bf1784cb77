/*
 * Gives callers an empty vertical LinearLayout, exposed as container, to fill with their own views
 * on a light-grey background. The second constructor places the window at the bottom-right corner,
 * sized to three quarters of the screen width and to the given height, with a fade animation.
 */
package app.dialog2;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.talrenix.qianshanjy.R;

import app.util.DisplayUtils;

/**
 * 容器弹出框
 */
public class ContainerDialog extends BaseDialog {

    public LinearLayout container;

    public ContainerDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_container);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(0xFFF6F6F6);
        setContentView(container);
    }

    public ContainerDialog(Context context, int height) {
        this(context);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The width is truncated to int pixels. For example, a 1080 px wide screen gives 810 px,
        // and height is used in pixels as passed.
        lp.width = (int) (DisplayUtils.getScreenWidth(getWindow()) * 0.75d);
        lp.height = height;
        lp.windowAnimations = R.style.AnimationFade;
    }
}
