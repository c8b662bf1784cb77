/*
 * LinearLayout that inflates its own child layout and shows its start, middle, end, remark and
 * note sections on demand, with the remark and note calls also filling in their text. hideAll
 * hides the note, start, middle and remark sections but does not change endLayout.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;

/**
 * ClassName: OrderTimeItem
 */
public class OrderTimeItem extends LinearLayout {
    public LinearLayout startLayout;
    public LinearLayout middleLayout;
    public LinearLayout endLayout;
    public LinearLayout remarkLayout;
    public LinearLayout noteLayout;

    public TextView remarkText;
    public TextView noteText;

    public OrderTimeItem(Context context) {
        this(context, null);
    }

    public OrderTimeItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflation must come before initViews, because its lookups find the sections only once
        // they are children of this view.
        LayoutInflater.from(context).inflate(2131362107, this);

        initViews();
    }

    public void hideAll() {
        noteLayout.setVisibility(GONE);
        startLayout.setVisibility(GONE);
        middleLayout.setVisibility(GONE);
        remarkLayout.setVisibility(GONE);
    }

    /**
     * Makes the section visible; calling it again only replaces the text.
     */
    public void showNote(String note) {
        noteLayout.setVisibility(VISIBLE);
        noteText.setText(note);
    }

    public void showRemark(String remark) {
        remarkLayout.setVisibility(VISIBLE);
        remarkText.setText(remark);
    }

    public void showStart() {
        startLayout.setVisibility(VISIBLE);
    }

    public void showMiddle() {
        middleLayout.setVisibility(VISIBLE);
    }

    public void showEnd() {
        endLayout.setVisibility(VISIBLE);
    }

    public final void initViews() {
        startLayout = (LinearLayout) findViewById(R.id.orderTimeItemStartLayout);
        middleLayout = (LinearLayout) findViewById(R.id.orderTimeItemMiddleLayout);
        remarkLayout = (LinearLayout) findViewById(R.id.orderTimeItemRemarkLayout);
        endLayout = (LinearLayout) findViewById(R.id.orderTimeItemEndLayout);
        noteLayout = (LinearLayout) findViewById(R.id.orderTimeItemNoteLayout);

        // Each text view is looked up inside its own section, so both sections must exist in the
        // inflated layout before these lookups run.
        remarkText = (TextView) remarkLayout.findViewById(R.id.tv_remark);
        noteText = (TextView) noteLayout.findViewById(R.id.tv_note);
    }
}
