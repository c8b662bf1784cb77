/*
 * Builds three grey 14 sp text lines stacked vertically, and setData fills them from an order
 * response with a fixed label before each value.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrenix.qianshanjy.rsp.GetOrderRsp;

/**
 * Head of the logistics list: the order's state, courier company and waybill number.
 */
public class LogisticsDetailHeader extends LinearLayout {
    /** By the order's state code: 1 unpaid, 2 waiting to be sent, 5 sent, 3 received, 4 cancelled. */
    public static final String[] STATES = {"", "待支付", "待发货", "已完成", "已关闭", "待收货"};

    public TextView stateView;
    public TextView companyView;
    public TextView numberView;

    public LogisticsDetailHeader(Context context) {
        this(context, null);
    }

    public LogisticsDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        stateView = addLine(context);
        companyView = addLine(context);
        numberView = addLine(context);
    }

    /**
     * Each call appends a line under the ones before it, so the constructor's call order fixes the
     * order as state, company, number.
     */
    public final TextView addLine(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(text);
        return text;
    }

    public void setData(GetOrderRsp order) {
        // A null order leaves the lines as they were, which is empty before the first call.
        if (order == null) return;
        int state = order.getState();
        // A code outside 0 to 5, such as 6 or -1, shows the label with an empty value instead of
        // throwing.
        stateView.setText("订单状态：" + (state >= 0 && state < STATES.length ? STATES[state] : ""));
        // A missing courier or waybill number likewise leaves only the label.
        companyView.setText("物流公司：" + (order.getExpressType() == null ? "" : order.getExpressType()));
        numberView.setText("运单编号：" + (order.getExpressNo() == null ? "" : order.getExpressNo()));
    }
}
