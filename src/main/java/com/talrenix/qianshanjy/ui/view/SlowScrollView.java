/*
 * Lets a ScrollView skip intercepting a gesture once its horizontal travel exceeds its vertical
 * travel, leaving such swipes to child views. Totals reset on ACTION_DOWN and add the absolute
 * change of each move.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class SlowScrollView extends ScrollView {
	public float horizontalDistance;
	public float verticalDistance;
	public float lastX;
	public float lastY;
	
	public SlowScrollView(Context context) {
		super(context);
	}
	public SlowScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			verticalDistance = horizontalDistance = 0;
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float x = event.getX();
			float y = event.getY();
			// Example: moves of (5, 2) then (3, 4) total 8 across and 6 down, so the gesture is
			// not intercepted.
			horizontalDistance += Math.abs(x - lastX);
			verticalDistance += Math.abs(y - lastY);
			lastX = x;
			lastY = y;
			// 水平滑动多于垂直滑动时不拦截
			if(horizontalDistance > verticalDistance){
				return false;
			}
			break;
		}
		// Otherwise ScrollView's own rules decide, as they do for every other action.
		return super.onInterceptTouchEvent(event);
	}
}
