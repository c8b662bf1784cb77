/*
 * Makes a relative layout's height follow its width. onMeasure replaces the height spec with an
 * exact size equal to the width times the ratio, then lets RelativeLayout measure as usual. The
 * ratio comes from layout XML through loadAttributes or from setRatio, and a ratio of 0 leaves the
 * parent's height spec untouched.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.talrenix.qianshanjy.R;

/**
 * 按照宽的某一比例确定高度的相对布局（自定义）
 */
public class RatioRelativeLayout extends RelativeLayout {
    // ①注意到这个ratio 参数就是使高度达到宽度的倍数，比如要正方形，就可以是1；为0时不限制
    public float ratio;

    /**
     * With no attribute set nothing is loaded, so ratio stays 0 and the height is unconstrained
     * until setRatio is called.
     */
    public RatioRelativeLayout(Context context) {
        super(context);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    /**
     * Reads index 0 of the Ratio styleable as the ratio, and uses 0 when the XML does not set it.
     */
    public final void loadAttributes(Context context, AttributeSet attrs) {
        // ②读取xml文件中设置的属性
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.Ratio);
        // 这里是获得属性，也就是在xml文件中设置的属性，根据ratio这个标志来获取属性
        this.ratio = attributes.getFloat(0, 0);
        // 属性获得完毕后记得要recycle
        attributes.recycle();
    }

    /**
     * 控制高与宽
     *
     * @param widthMeasureSpec  宽限制说明符
     * @param heightMeasureSpec 高限制说明符
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size is taken and the width mode is ignored. A width of 300 with ratio 0.5
        // gives an exact height of 150, with the product truncated, and a zero width gives a zero
        // height.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // 用于控制高度到宽度的比例关系
        if (ratio != 0) {
            // makeMeasureSpec(): 得到具体的高度
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * ratio), MeasureSpec.EXACTLY);
        }
        // 最终是调用同名父方法对当前的宽、高进行设置
        /**
         * MeasureSpec是自定义控件比较重要的一个辅助类，通过它的方法，
         * 我们可以清楚的知道，当前View的测量模式，View的大小，属于内部类
         *
         * 所有的宽度是由父View来控制的，所以这里初始化的时候传入的参数，是由父容器的类型来决定的
         */
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置长宽的比率
     *
     * @param ratio 宽高比
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        // 比率变化后请求重新布局
        requestLayout();
    }
}
