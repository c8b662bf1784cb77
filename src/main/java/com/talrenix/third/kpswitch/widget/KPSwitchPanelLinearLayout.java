package com.talrenix.third.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The project's copy of the keyboard panel switch's panel: the layout below a chat's input row
 * that holds the emoji or tool panel in place of the soft keyboard. Screens show and hide it.
 */
public class KPSwitchPanelLinearLayout extends LinearLayout {

    public KPSwitchPanelLinearLayout(Context context) {
        super(context);
    }

    /**
     * Constructor used when inflated from XML; nothing is added to the LinearLayout here.
     */
    public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
