/*
 * A quantity stepper that inflates a layout with add and subtract buttons around a count text,
 * keeping the count between 1 and maxNum. The num field and the displayed text move together in
 * setNum and in the button handler. The handler also enables or disables each button at the bounds
 * and notifies the NumChangeListener, while setNum updates the buttons without notifying anyone.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;

import util.StringUtils;

/**
 * 增加减少按钮
 */
public class AddAndSubView extends LinearLayout {

    public TextView addButton;
    public TextView subButton;
    public int num = 1;
    public TextView numText;
    public int maxNum = Integer.MAX_VALUE;
    public NumChangeListener numChangeListener;

    /**
     * Reads the count from the displayed text rather than from the num field.
     */
    public int getNum() {
        int currentNum = 0;
        if (numText.getText().toString() != null) {
            currentNum = Integer.parseInt(numText.getText().toString());
        }
        return currentNum;
    }

    /**
     * A limit below 2 leaves no room to step, so both buttons are disabled; num itself is not
     * clamped to the new limit.
     */
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        if (maxNum < 2) {
            addButton.setEnabled(false);
            subButton.setEnabled(false);
        }
    }

    /**
     * Subtract is enabled only above 1 and add only below maxNum; for example with maxNum 5,
     * setNum(5) enables subtract and disables add.
     */
    public void setNum(int num) {
        this.num = num;
        numText.setText(String.valueOf(num));
        if (num > 1) {
            subButton.setEnabled(true);
        } else {
            subButton.setEnabled(false);
        }
        if (num >= maxNum) {
            addButton.setEnabled(false);
        } else {
            addButton.setEnabled(true);
        }
    }

    public void setOnNumChangeListener(NumChangeListener numChangeListener) {
        this.numChangeListener = numChangeListener;
    }

    public AddAndSubView(Context context) {
        super(context);
        initViews();
    }

    public AddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * num is set before initViews, and the displayed text and buttons are then updated from it.
     */
    public AddAndSubView(Context context, int value) {
        super(context);
        this.num = value;
        initViews();
        setNum(value);
    }

    public final void setupListeners() {
        addButton.setOnClickListener(new AddSubClickListener());
        subButton.setOnClickListener(new AddSubClickListener());
        numText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public final void initViews() {
        // layout holding the add button, the count text and the subtract button
        View rootView = LayoutInflater.from(getContext()).inflate(2131362075, this);
        addButton = (TextView) rootView.findViewById(R.id.btn_buy_addproduct);
        subButton = (TextView) rootView.findViewById(R.id.btn_buy_subproduct);
        // The count starts at 1, the lower bound, so subtract begins disabled.
        subButton.setEnabled(false);
        numText = (TextView) rootView.findViewById(R.id.tv_buy_countnumber);
        // The tags tell the shared AddSubClickListener which of the two buttons was pressed.
        addButton.setTag("+");
        subButton.setTag("-");
        setupListeners();
    }

    public interface NumChangeListener {
        void onNumChange(View view, int num);
    }

    public class AddSubClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // An empty count text is reset to 1 without notifying the listener.
            if (!StringUtils.isNotEmpty(numText.getText().toString())) {
                num = 1;
                numText.setText("1");
            } else if (v.getTag().equals("+")) {
                // Incrementing past maxNum is undone; starting at Integer.MAX_VALUE the increment
                // wraps below 1 and is undone as well.
                num++;
                if (num < 1 || num > maxNum) {
                    num--;
                    return;
                }
                // Reaching the limit, for example num going from 2 to 3 with maxNum 3, disables
                // add.
                if (num == maxNum) {
                    addButton.setEnabled(false);
                }
                subButton.setEnabled(true);
                numText.setText(String.valueOf(num));
                if (numChangeListener != null) {
                    numChangeListener.onNumChange(AddAndSubView.this, num);
                }
            } else if (v.getTag().equals("-")) {
                // Stepping below 1 is undone, so pressing subtract at 1 changes nothing and calls
                // no listener.
                num--;
                if (num < 1) {
                    num++;
                    return;
                }
                if (num <= 1) {
                    subButton.setEnabled(false);
                }
                addButton.setEnabled(true);
                numText.setText(String.valueOf(num));
                if (numChangeListener != null) {
                    numChangeListener.onNumChange(AddAndSubView.this, num);
                }
            }
        }
    }

}
