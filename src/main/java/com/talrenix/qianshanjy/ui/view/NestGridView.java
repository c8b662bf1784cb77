/*
 * GridView that, inside a scrolling parent, measures to the full height of all its rows rather
 * than to a scrollable window.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * ClassName: NestGridView
 * Description: 嵌套GridView实现
 */
public class NestGridView extends GridView {

    public NestGridView(Context context) {
        super(context);
    }

    public NestGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // An AT_MOST limit of Integer.MAX_VALUE >> 5 still fits the MeasureSpec size bits and lets
        // the grid report its whole content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 5, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
