/*
 * Drop-down popup that shows a white content column over a half-transparent dark backdrop, placed
 * below an anchor view. The backdrop root fills the width and, before API 24, also the height.
 * From API 24 the window wraps its content, and a spacer of contentHeight pixels under the column
 * extends the backdrop. Taps that reach the root close the popup, while the content column takes
 * its own clicks.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.talrenix.qianshanjy.R;

public class OverlayPopup extends PopupWindow implements View.OnClickListener {
    public LinearLayout container, root;

    /**
     * contentHeight is a height in pixels, cast to int, and it is used only on API 24 and above.
     */
    public OverlayPopup(Context context, long contentHeight) {
        super(context);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View header = new View(context);
        header.setBackgroundResource(R.drawable.nav_bottom);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundResource(R.color.white);

        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rootLP = new LinearLayout.LayoutParams(-1, -1);
        root.setLayoutParams(rootLP);
        // Puts 50% black behind the content.
        root.setBackgroundColor(Color.parseColor("#80000000"));

        root.addView(container, new LinearLayout.LayoutParams(-1, -2));
        if (Build.VERSION.SDK_INT > 23) {
            root.addView(header, new LinearLayout.LayoutParams(-1, (int) contentHeight));
        }
        setContentView(root);
        setWidth(-1);

        if (Build.VERSION.SDK_INT < 24) {
            setHeight(-1);
        } else {
            setHeight(-2);
        }

        // onClick tells root and container apart by these literal ids, 1 and 2.
        root.setId(1);
        root.setOnClickListener(this);

        container.setId(2);
        container.setOnClickListener(this);
    }

    public LinearLayout getContainer() {
        return container;
    }

    /**
     * showAsDropDown places the popup's top at the bottom edge of the anchor.
     */
    public void showBelow(View parent) {
        showAsDropDown(parent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == 1) {
            dismiss();
        } else if (v.getId() == 2) {
            // 点击内容区域不关闭
        }
    }

    public LinearLayout addToContainer(View view) {
        container.addView(view);
        return container;
    }
}
