/*
 * Draws a vertical strip of 27 index labels, A to Z then "#", and turns touches along it into
 * letter selections. dispatchTouchEvent maps the touch Y to a slice index, reports each change to
 * the listener and mirrors the letter in an optional TextView. onDraw highlights the entry at
 * selectedIndex, which setNewWord can also set from outside.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;

import java.util.Arrays;
import java.util.List;

public class SideBar extends View {
	/**
	 * Array order is drawing order from top to bottom, and each entry gets an equal slice of the
	 * view height.
	 */
	public static final String[] letters = new String[]{"A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z", "#"};
	public OnTouchingLetterChangedListener touchingLetterListener;
	public Paint paint = new Paint();
	/**
	 * -1 means no entry is highlighted; setNewWord also stores -1 for a word not in letters, since
	 * indexOf returns -1.
	 */
	public int selectedIndex = -1;
	public TextView letterTextView;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldSelected = selectedIndex;
		final OnTouchingLetterChangedListener listener = touchingLetterListener;
		// Example: height 540 and y 100 give 100/540*27 = 5.0, so index 5, "F". The cast truncates
		// toward zero, so y = -10 gives -0.5 and still maps to 0.
		final int index = (int) (y / getHeight() * letters.length);
	
		switch (action) {
			// On release the background is cleared, the released slice becomes the selection and
			// the popup letter is hidden.
			case MotionEvent.ACTION_UP :
				setBackgroundResource(R.color.transparent);
				selectedIndex = index;
				invalidate();
				if (letterTextView != null) {
					letterTextView.setVisibility(View.INVISIBLE);
				}
				break;

			default :
				// 触摸时的背景
				setBackgroundResource(2131165953);
				// Moves inside the same slice do nothing, so the listener fires once per letter
				// change.
				if (oldSelected != index) {
					// Indices past either end, from dragging beyond the view, are ignored and the
					// previous selection stays.
					if (index >= 0 && index < letters.length) {
						if (listener != null) {
							listener.onTouchingLetterChanged(letters[index]);
						}
						
						if (letterTextView != null) {
							letterTextView.setText(letters[index]);
							letterTextView.setVisibility(View.VISIBLE);
						}

						selectedIndex = index;
						invalidate();
					}
					
				}
				break;
		}
		// Consuming every event keeps this view receiving the rest of the gesture, including the
		// final ACTION_UP.
		return true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int height = getHeight();
		int width = getWidth();
		// Integer division: a height of 540 gives 20 px per row, and any remainder is left blank
		// at the bottom.
		int singleHeight = height / letters.length;

		for (int i = 0; i < letters.length; i++) {
			// The paint is set up again on each pass because the reset at the end of the loop
			// clears the highlight colour and fake bold.
			paint.setColor(getResources().getColor(R.color.color_default));
			paint.setAntiAlias(true);
			paint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.small_size));
			if (i == selectedIndex) {
				paint.setColor(getResources().getColor(R.color.white));
				paint.setFakeBoldText(true);
			}
			
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// The baseline sits at the bottom of row i, so row 0 draws its baseline at
			// singleHeight.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			paint.reset();
		}
	}

	/**
	 * The view is redrawn only when the word's position differs from the current selection.
	 */
	public void setNewWord(String newWord){
		List<String> list = Arrays.asList(letters);
		if(this.selectedIndex != list.indexOf(newWord)){
			this.selectedIndex = list.indexOf(newWord);
			invalidate();
		}
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener listener) {
		this.touchingLetterListener = listener;
	}

	public void setTextView(TextView letterTextView) {
		this.letterTextView = letterTextView;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
