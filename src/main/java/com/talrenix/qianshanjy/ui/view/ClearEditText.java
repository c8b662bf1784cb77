/*
 * An EditText that shows a clear icon on the right while it holds text and empties itself when the
 * user presses near its right edge. A TextWatcher calls updateClearIcon after every change, so
 * clearing the text also hides the icon, and setIconClear swaps the drawable.
 */
package com.talrenix.qianshanjy.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.talrenix.qianshanjy.R;

public class ClearEditText extends EditText {
    public Drawable clearIcon;

    public ClearEditText(Context context) {
        super(context);

        initAttributes(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs);
    }

    /**
     * 初始化属性
     * @param context 应用程序上下文
     * @param attrs 自定义属性对象
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        // Load attributes
        final TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.ClearEditText);
        // Load clear icon
        int iconResId = typedArray.getResourceId(R.styleable.ClearEditText_iconClear, R.drawable.text_clear);
        // The iconClear attribute chooses the icon and text_clear is the default; the next
        // updateClearIcon call makes text set by the super constructor show the icon from the
        // start.
        clearIcon = getResources().getDrawable(iconResId);
        // Update view
        updateClearIcon();
        typedArray.recycle();
        // Bind editor text change listener
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int eventX = (int) event.getX();

            // The touch strip is the right compound padding, which covers the icon width plus
            // padding, widened by 5 px; the event is still passed to super, so focus and the
            // cursor work as usual.
            if (eventX >= getWidth()
                    - getCompoundPaddingRight() - 5
                    && eventX < getWidth()) {
                setText("");
            }
        }

        return super.onTouchEvent(event);
    }


    /**
     * 设置清空按钮图标
     * @param iconResId 图标资源ID
     */
    public void setIconClear(int iconResId){
        clearIcon = getResources().getDrawable(iconResId);
        updateClearIcon();
    }

    public void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        // 有文字时在右侧显示清除图标
        if (length() > 0) {
            // The left, top and bottom drawables are passed back unchanged, so only the right slot
            // changes, and it uses the icon's intrinsic size.
            setCompoundDrawablesWithIntrinsicBounds(
                    drawables[0], drawables[1], clearIcon,drawables[3]);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(
                    drawables[0], drawables[1], null, drawables[3]);
        }
    }

}
