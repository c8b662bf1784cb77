package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ListView for use inside a ScrollView: it is as tall as all its rows, so the ScrollView scrolls
 * them.
 */
public class ListViewForScrollView extends android.widget.ListView {

    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge limit lets the list measure every row at full height. The shift
        // keeps the size inside the bits a MeasureSpec leaves for it.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
