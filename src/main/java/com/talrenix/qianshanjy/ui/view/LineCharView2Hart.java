/*
 * A horizontally scrollable line chart: setData or setDataWithTimes store parallel lists of
 * timestamps and integer values, work out the layout geometry and scroll bounds, and onDraw paints
 * grid lines, the series, point markers, time labels and the left label strip. Every point's
 * screen x comes from xInit plus a slot number times interval, and xInit is moved by drags and by
 * Scroller flings, always held between minXInit and maxXInit. Chart type 5 places points on a
 * fixed 39-slot time axis that setDataWithTimes builds, using each timestamp's position in
 * timeLabels; other types put point i in slot i and draw a smoothed cubic curve. A tap on a slot
 * sets selectedIndex, and drawChart highlights that point. Points are coloured by band: above 100,
 * below 60, or in between.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.talrenix.qianshanjy.R;

import java.util.ArrayList;
import java.util.List;

import app.util.DateUtils;
import util.StringUtils;

/**
 * 折线图自定义view
 *
 */

public class LineCharView2Hart extends View {
	public int xyLineColor;    //xy轴的颜色
	public int xyLineWidth;    //xy轴的宽度
	public int xyTextColor;    //xy轴值的颜色
	public int xyTextSize; //xy轴值的字体大小
	public int xOri;   //x原点的位置x轴和y轴的交点
	public int yOri;   //y原点的位置x轴和y轴的交点
	public int bgColor;    //背景颜色
	public int lineColor;  //折线的颜色
	public Paint linePaint;
	public Paint normalPointPaint;
	public Paint highPointPaint;
	public Paint lowPointPaint;
	public Paint whitePointPaint;
	public Paint selectedNormalPaint;
	public Paint selectedHighPaint;
	public Paint selectedLowPaint;
	public Paint selectedRingPaint;
	public Paint bgPaint;
	public Paint xLabelPaint;
	public Paint yLabelPaint;
	public Paint valuePaint;
	public int chartLineColor;
	public int pointRadius;
	public int strokeWidth;
	public int bitmapWidth;
	public int bitmapHeight;
	public Path curvePath = new Path();
	public Path fillPath = new Path();
	public float density;

	public int width;
	public int height;
	/**
	 * Set by setData from the data, or to 180 and 20 when there is no data; they are only printed
	 * as left-side labels and play no part in the valueToY scaling.
	 */
	public int maxValue = 0;
	public int minValue = 0;
	/**
	 * Screen x of slot 0. Each point is drawn at xInit + slot * interval. It starts at xOri +
	 * interval / 2, and scrolling keeps it within [minXInit, maxXInit].
	 */
	public int xInit;
	/**
	 * A quarter of the plot height from textHeight / 2 down to yOri, used only to place the unit
	 * and min/max text.
	 */
	public float yStep;  //y轴的显示的值之间的间隔

	public int textHeight; //x轴显示值的高度
	/**
	 * onLayout and setData overwrite this with (width - xOri) / 7, so seven slots fill the visible
	 * plot; the attribute value only lasts until then.
	 */
	public int interval;   //x轴显示值之间的间隔
	public int chartType;  //图表类型 0:日总数 1:日均值 2:日最大，3:日最小 4.原始数据 5.周四周五
	public List<Integer> xCoordValues; //所有点纵坐标的值
	public List<Long> xCoords;     //每个点横坐标的值

	public VelocityTracker velocityTracker;
	/**
	 * Last x read from the Scroller. computeScroll applies only the change since this value to
	 * xInit, so the scroller's absolute position does not matter.
	 */
	public float scrollLastX = 0;
	public float lastTouchX = 0;
	/**
	 * Compared with the x at ACTION_UP; a finger that moved less than 20 px either way counts as a
	 * tap that selects a point.
	 */
	public float downX = 0;
	/**
	 * Lowest allowed xInit, set to width - xOri - interval * (n - 1). At that value the last point
	 * sits at x = width - xOri. For example, width 700, xOri 70, interval 90 and 10 points give
	 * -180, and the last point lands at -180 + 810 = 630.
	 */
	public int minXInit;
	public int maxXInit;
	/**
	 * -1 means nothing is selected; otherwise this is an index into xCoords and xCoordValues.
	 */
	public int selectedIndex = -1;
	public Scroller scroller;  //辅助滚动类，处理飞滚动
	public int minFlingVelocity;   //认为是飞滚的最小速度
	public int maxFlingVelocity;   //飞滚的最大速度
	public Paint axisPaint;
	public Paint highlightPaint;//高亮区

	public float charWidth;//字符宽度

	/**
	 * The 39 timestamps of the type-5 axis, built by setDataWithTimes; entry i is the timestamp of
	 * slot i.
	 */
	public java.util.List<Long> timeLabels;
	/**
	 * Together with endHour, sets the hour range [startHour, endHour) in which timeLabels advance
	 * by 30 minutes instead of 60.
	 */
	public int startHour;
	public int endHour;


	/**
	 * Only the attribute-set constructor creates the paints, scroller and lists that onDraw,
	 * onTouchEvent and setData use.
	 */
	public LineCharView2Hart(Context context) {
		super(context);
	}

	public LineCharView2Hart(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
		scroller = new Scroller(getContext());
		ViewConfiguration configuration = ViewConfiguration
				.get(context);
		// Fling thresholds scaled for screen density; fling() uses them to cap the measured
		// velocity and to ignore slow releases.
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

		density = getContext().getResources().getDisplayMetrics().density;//获取屏幕参数

		// Attribute reads fall back to the given defaults when a value is missing; the array is
		// recycled once all values have been read.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineChar);

		xyLineColor = a.getColor(R.styleable.LineChar_xy_line_color, Color.GRAY);
		xyLineWidth = a.getInt(R.styleable.LineChar_xy_line_width, 1);
		xyTextColor = a.getColor(R.styleable.LineChar_xy_text_color, Color.rgb(213, 223, 224));
		// getLayoutDimension returns the attribute as pixels, or 20 when it is absent.
		xyTextSize = a.getLayoutDimension(R.styleable.LineChar_xy_text_size, 20);
		lineColor = a.getColor(R.styleable.LineChar_line_color, Color.GRAY);
		interval = a.getLayoutDimension(R.styleable.LineChar_interval, 100);
		bgColor = a.getColor(R.styleable.LineChar_bg_color, Color.WHITE);

		// Converts 1 dp and 3 dp to whole pixels; at density 2 this gives a 2 px stroke and a 6 px
		// point radius.
		strokeWidth = (int) (1.0f * density);
		chartLineColor = Color.rgb(185, 218, 226);
		pointRadius = (int) (3 * density);

		//用正常值标签图的尺寸作为标签图的尺寸
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), 2131165717);
		// These sizes are used to centre the selection bitmap horizontally over a point and to sit
		// it 4 dp above it.
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		a.recycle();
		xCoords = new ArrayList<>();
		xCoordValues = new ArrayList<>();

		axisPaint = new Paint();
		axisPaint.setAntiAlias(true);
		axisPaint.setColor(xyTextColor);
		axisPaint.setStrokeWidth(xyLineWidth);
		axisPaint.setTextSize(xyTextSize);

		xLabelPaint = new Paint();
		xLabelPaint.setAntiAlias(true);
		xLabelPaint.setStrokeWidth(1);
		xLabelPaint.setTextSize(xyTextSize);
		xLabelPaint.setColor(Color.rgb(102, 102, 102));

		yLabelPaint = new Paint();
		yLabelPaint.setAntiAlias(true);
		yLabelPaint.setStrokeWidth(xyLineWidth);
		yLabelPaint.setTextSize(xyTextSize - 4);
		yLabelPaint.setColor(Color.rgb(153, 153, 153));

		valuePaint = new Paint();
		valuePaint.setAntiAlias(true);
		valuePaint.setStrokeWidth(xyLineWidth);
		valuePaint.setTextSize(xyTextSize + 4);
		valuePaint.setColor(Color.WHITE);

		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(strokeWidth);
		linePaint.setColor(chartLineColor);

		normalPointPaint = new Paint();
		normalPointPaint.setAntiAlias(true);
		normalPointPaint.setStyle(Paint.Style.STROKE);
		normalPointPaint.setStrokeWidth(strokeWidth);
		// The three band colours set here are reused by the matching selected fill paints below,
		// so a selected point's fill matches its ring colour.
		normalPointPaint.setColor(getContext().getResources().getColor(2131034160));

		highPointPaint = new Paint();
		highPointPaint.setAntiAlias(true);
		highPointPaint.setStyle(Paint.Style.STROKE);
		highPointPaint.setStrokeWidth(strokeWidth);
		highPointPaint.setColor(getContext().getResources().getColor(2131034164));

		lowPointPaint = new Paint();
		lowPointPaint.setAntiAlias(true);
		lowPointPaint.setStyle(Paint.Style.STROKE);
		lowPointPaint.setStrokeWidth(strokeWidth);
		lowPointPaint.setColor(getContext().getResources().getColor(2131034161));

		whitePointPaint = new Paint();
		whitePointPaint.setAntiAlias(true);
		whitePointPaint.setStyle(Paint.Style.FILL);
		whitePointPaint.setStrokeWidth(1.0f * density);
		whitePointPaint.setColor(Color.WHITE);

		selectedNormalPaint = new Paint();
		selectedNormalPaint.setAntiAlias(true);
		selectedNormalPaint.setStyle(Paint.Style.FILL);
		selectedNormalPaint.setStrokeWidth(1.0f * density);
		selectedNormalPaint.setColor(getContext().getResources().getColor(2131034160));

		selectedHighPaint = new Paint();
		selectedHighPaint.setAntiAlias(true);
		selectedHighPaint.setStyle(Paint.Style.FILL);
		selectedHighPaint.setStrokeWidth(1.0f * density);
		selectedHighPaint.setColor(getContext().getResources().getColor(2131034164));

		selectedLowPaint = new Paint();
		selectedLowPaint.setAntiAlias(true);
		selectedLowPaint.setStyle(Paint.Style.FILL);
		selectedLowPaint.setStrokeWidth(1.0f * density);
		selectedLowPaint.setColor(getContext().getResources().getColor(2131034161));

		whitePointPaint = new Paint();
		whitePointPaint.setAntiAlias(true);
		whitePointPaint.setStyle(Paint.Style.FILL);
		whitePointPaint.setStrokeWidth(1.0f * density);
		whitePointPaint.setColor(Color.WHITE);

		selectedRingPaint = new Paint();
		selectedRingPaint.setAntiAlias(true);
		selectedRingPaint.setStyle(Paint.Style.STROKE);
		selectedRingPaint.setStrokeWidth(strokeWidth);
		selectedRingPaint.setColor(Color.WHITE);

		bgPaint = new Paint();
		bgPaint.setAntiAlias(true);
		bgPaint.setStyle(Paint.Style.FILL);
		bgPaint.setColor(Color.rgb(247, 247, 247));
		bgPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

		highlightPaint = new Paint();
		highlightPaint.setAntiAlias(true);
		highlightPaint.setStyle(Paint.Style.FILL);
		highlightPaint.setColor(Color.parseColor("#267dcb19"));
		highlightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
	}

	/**
	 * Number of timeLabels slots from x2 to x1, so x1 is drawn at xInit + distance * interval.
	 * With timeLabels [t0, t1, t2], indexDistance(t2, t0) is 2. List.indexOf gives -1 for a
	 * timestamp that is not present. Needs timeLabels to be non-null, which is why only the type-5
	 * drawing path calls it.
	 */
	public final int indexDistance(long x1, long x2) {
		return timeLabels.indexOf(x1) - timeLabels.indexOf(x2);
	}

	/**
	 * Draws a top line, a bottom edge, a right border and the baseline at yOri. onDraw calls it
	 * last, so these lines sit on top of the series and the strip.
	 */
	public final void drawAxes(Canvas canvas) {
		//绘制x轴
		canvas.drawLine(0, 0, width, 0, axisPaint);
		canvas.drawLine(0, height - xyLineWidth, width, height - xyLineWidth, axisPaint);
		//绘制y轴
		canvas.drawLine(width - xyLineWidth, textHeight / 2 + 0, width - xyLineWidth, yOri, axisPaint);
		canvas.drawLine(0, yOri, width, yOri, axisPaint);
	}

	//滚动
	@Override
	public void computeScroll() {
		super.computeScroll();
		// Nothing scrolls when all slots fit. Type 5 always has 39 slots, other types have one per
		// point. For example, with a plot 630 wide, interval 90 and 7 points, 630 <= 630 and the
		// method returns.
		if (xCoordValues == null || xCoordValues.size() == 0) {
			return;
		}
		if (chartType == 5) {
			if (interval * 39 <= width - xOri) {
				return;
			}
		} else {
			if ((interval * xCoordValues.size()) <= width - xOri) {
				return;
			}
		}
		// While a fling runs, each frame adds the scroller's step to xInit and clamps it at the
		// bounds; invalidate() leads to another draw, and so another computeScroll, until the
		// scroller stops.
		if (scroller.computeScrollOffset()) {
			//   offset代表滚动距离
			float offset = (scroller.getCurrX() - scrollLastX);
			scrollLastX = scroller.getCurrX();
			if ((xInit + offset) > maxXInit) {
				xInit = maxXInit;
				scroller.forceFinished(false);
			} else if ((xInit + offset) < minXInit) {
				xInit = minXInit;
				scroller.forceFinished(false);
			} else {
				xInit = (int) (xInit + offset);
			}
			invalidate();
		}
	}

	public int getBgColor() {
		return bgColor;
	}

	public int getInterval() {
		return interval;
	}

	public int getLinecolor() {
		return lineColor;
	}

	public int getMaxXinit() {
		return maxXInit;
	}

	public int getMinXinit() {
		return minXInit;
	}

	public List<Integer> getX_coord_values() {
		return xCoordValues;
	}

	public List<Long> getX_coords() {
		return xCoords;
	}

	public int getXinit() {
		return xInit;
	}

	public int getXori() {
		return xOri;
	}

	public int getXylinecolor() {
		return xyLineColor;
	}

	public int getXylinewidth() {
		return xyLineWidth;
	}

	public int getXytextcolor() {
		return xyTextColor;
	}

	public int getXytextsize() {
		return xyTextSize;
	}

	public int getYori() {
		return yOri;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Drawing order matters: the chart and its masking strip first, then the axis lines over
		// them.
		drawGrid(canvas);

		drawChart(canvas);

		drawAxes(canvas);
	}

	public final void drawGrid(Canvas canvas) {
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Geometry is recomputed only when the bounds changed, using the same formulas as setData.
		// xOri leaves room for about five characters of left labels, and yOri leaves room for two
		// text rows plus 15 dp. For example, width 700 and charWidth 12 give xOri = 6 + 60 + 2 =
		// 68, interval = 632 / 7 = 90 and xInit = 113.
		if (changed) {
			width = getWidth();
			height = getHeight();
			Paint pp = new Paint();
			pp.setAntiAlias(true);
			pp.setTextSize(xyTextSize);
			charWidth = pp.measureText("A");
			xOri = (int) (6 + charWidth * 5 + xyLineWidth * 2);
			Rect r = new Rect();
			axisPaint.getTextBounds("0", 0, 1, r);
			textHeight = r.height();
			// For example, height 400, textHeight 20, line width 1 and density 2 give yOri = 400 -
			// 40 - 2 - 30 = 328. yStep is then (328 - 10) / 4 = 79, because the division is done
			// in integers before the result is stored in the float.
			yOri = (int) (height - textHeight * 2 - xyLineWidth * 2 - 15 * density);
			yStep = (yOri - textHeight / 2) / 4;

			interval = (width - xOri) / 7;
			xInit = xOri + interval / 2;

			if (chartType == 5) {
				// Type 5 always spans 39 slots, so the left bound puts slot 38 at width - xOri.
				minXInit = width - xOri - interval * 38;
			} else {
				minXInit = width - xOri - interval * (xCoords.size() - 1);//这里是左滑减少了折线横坐标的变化范围
			}
			maxXInit = xInit;

			setBackgroundColor(Color.WHITE);
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no data the view consumes no touches and does not scroll.
		if (xCoordValues == null || xCoordValues.size() == 0) {
			return false;
		}

		// The tracker is obtained lazily here and released in fling() on every up or cancel that
		// reaches the fling step.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Touching down stops any running fling. scrollLastX is re-read so the next
				// scroller deltas start from zero.
				if (!scroller.isFinished()) {
					scroller.forceFinished(true);
				}
				lastTouchX = event.getX();
				downX = event.getX();
				scrollLastX = scroller.getCurrX();
				break;
			case MotionEvent.ACTION_MOVE:
				// Dragging is ignored, and the event not consumed, when all slots already fit;
				// this is the same test as in computeScroll.
				if (chartType == 5) {
					if (interval * 39 <= width - xOri) {
						return false;
					}
				} else {
					if ((interval * xCoordValues.size()) <= width - xOri) {
						return false;
					}
				}

				// Moves xInit by the finger's movement since the last MOVE, clamped so the series
				// cannot be pulled beyond its ends.
				float offset = event.getX() - lastTouchX;
				lastTouchX = event.getX();

				if ((xInit + offset) > maxXInit) {
					xInit = maxXInit;
				} else if ((xInit + offset) < minXInit) {
					xInit = minXInit;
				} else {
					xInit = (int) (xInit + offset);
				}
				invalidate();
				return true;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (chartType == 5) {
					// The tapped slot is round((x - xInit) / interval). For example, xInit 113,
					// interval 90 and a tap at x = 300 give 187 / 90 ≈ 2.08, which rounds to slot
					// 2. For type 5 the slot's timestamp is then looked up in xCoords; slots
					// without a data point leave the selection unchanged.
					if ((event.getX() - 20 < downX) && (downX < event.getX() + 20) && (Math.round((event.getX() - xInit) / interval) < 39)) {
						int curr = Math.round((event.getX() - xInit) / interval);
						if (curr < 0 || timeLabels == null || curr >= timeLabels.size()) {
							return false;
						}
						curr = xCoords.indexOf(timeLabels.get(curr));
						if (curr < 0) {//如果找不到这个时间戳的index
							return false;
						} else {
							selectedIndex = curr;
							invalidate();
						}
					}
				} else {
					// For other types the slot number is the data index. The selection is only
					// updated when it changes, which avoids a needless redraw.
					if ((event.getX() - 20 < downX) && (downX < event.getX() + 20) && (Math.round((event.getX() - xInit) / interval) < xCoords.size()) && (Math.round((event.getX() - xInit) / interval) != selectedIndex)) {
						selectedIndex = Math.round((event.getX() - xInit) / interval);
						invalidate();
					}
				}

				if (chartType == 5) {
					if (interval * 39 <= width - xOri) {
						return false;
					}
				} else {
					if ((interval * xCoordValues.size()) <= width - xOri) {
						return false;
					}
				}

				// A fling is only started when there is room to scroll. scrollLastX is reset so
				// computeScroll measures the new fling's deltas from its start.
				scrollLastX = scroller.getCurrX();
				fling(event);//根据滑动的速率飞滑
				break;
		}
		return true;
	}

	/**
	 * Maps a value linearly onto a fixed 0–200 scale, from yOri (0) up to textHeight / 2 (200),
	 * after pinning it to [46, 135]. Integer arithmetic is used: with yOri 328 and textHeight 20,
	 * 100 maps to 328 - 31800 / 200 = 169, and 150 is pinned to 135, giving 328 - 214 = 114.
	 */
	public final float valueToY(int v) {
		//保证值在合适的范围
		if (v > 135) {
			v = 135;
		}
		if (v < 46) {
			v = 46;
		}
		return yOri - (v) * (yOri - textHeight / 2) / 200;
	}

	public final void drawChart(Canvas canvas) {
		if (chartType != 5) {
			// Non-type-5 charts draw at least seven vertical lines, so the visible width is
			// gridded even with few points; type 5 draws one line for each of the 39 slots.
			for (int i = 0; i < (xCoords.size() >= 7 ? xCoords.size() : 7); i++) {
				canvas.drawLine(xInit + i * interval, 0, xInit + i * interval, yOri, axisPaint);
			}
		} else {
			for (int i = 0; i < 39; i++) {
				canvas.drawLine(xInit + i * interval, 0, xInit + i * interval, yOri, axisPaint);
			}
		}

		if (chartType == 5) {
			//填充区域
			if (xCoords.size() >= 2) {
				fillPath.reset();
				fillPath.moveTo(xInit, yOri);
				for (int i = 0; i < xCoords.size(); i++) {
					if (i < xCoords.size() - 1) {
						canvas.drawLine(xInit + indexDistance(xCoords.get(i), xCoords.get(0)) * interval, valueToY(xCoordValues.get(i)),
								xInit + indexDistance(xCoords.get(i + 1), xCoords.get(0)) * interval, valueToY(xCoordValues.get(i + 1)), linePaint);
					}
					fillPath.lineTo(xInit + indexDistance(xCoords.get(i), xCoords.get(0)) * interval, valueToY(xCoordValues.get(i)));
				}
				fillPath.lineTo(xInit + indexDistance(xCoords.get(xCoords.size() - 1), xCoords.get(0)) * interval, yOri);
				fillPath.close();
				// linePaint is shared. It is switched to a translucent fill (alpha 37) for the
				// area and then put back to an opaque stroke, so later line drawing is unaffected.
				linePaint.setStyle(Paint.Style.FILL);
				linePaint.setStrokeWidth(0);
				linePaint.setAlpha(37);
				canvas.drawPath(fillPath, linePaint);
				linePaint.setStrokeWidth(strokeWidth);
				linePaint.setStyle(Paint.Style.STROKE);
				linePaint.setAlpha(255);
				linePaint.setStrokeWidth(1);
				linePaint.setStrokeWidth(strokeWidth);
			}

			// First marker pass: band-coloured rings for unselected points. The selected point
			// instead gets a bitmap chosen by its band, a white ring and its value printed above
			// it.
			for (int i = 0; i < xCoords.size(); i++) {
				int x = xInit + indexDistance(xCoords.get(i), xCoords.get(0)) * interval;
				if (i == selectedIndex) {
					if (selectedIndex >= 0) {
						//按值的高低选择标签图
						int recId;
						if (xCoordValues.get(selectedIndex) > 100) {
							recId = 2131165863;
						} else if (xCoordValues.get(selectedIndex) < 60) {
							recId = 2131165716;
						} else {
							recId = 2131165717;
						}
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(), recId);
						canvas.drawBitmap(bitmap, xInit + indexDistance(xCoords.get(selectedIndex), xCoords.get(0)) * interval - bitmapWidth / 2,
								valueToY(xCoordValues.get(selectedIndex)) - bitmapHeight - 4 * density, axisPaint);
					}
					canvas.drawCircle(x, valueToY(xCoordValues.get(i)), pointRadius + density, selectedRingPaint);
					String thisValueStr = "" + String.valueOf(xCoordValues.get(i));
					// Centres the text using the width of "A" times the number of characters,
					// which is an estimate rather than a measured width.
					canvas.drawText(thisValueStr, x - thisValueStr.length() * charWidth / 2.0f, valueToY(xCoordValues.get(i)) - textHeight - pointRadius, valuePaint);
				} else if (xCoordValues.get(i) > 100) {
					canvas.drawCircle(x, valueToY(xCoordValues.get(i)), pointRadius + density, highPointPaint);
				} else if (xCoordValues.get(i) < 60) {
					canvas.drawCircle(x, valueToY(xCoordValues.get(i)), pointRadius + density, lowPointPaint);
				} else {
					canvas.drawCircle(x, valueToY(xCoordValues.get(i)), pointRadius + density, normalPointPaint);
				}
			}

			// Second marker pass: a disc slightly smaller than the ring (pointRadius + 0.5 dp
			// against + 1 dp) drawn over each ring. It is band-coloured for the selected point and
			// white otherwise, so the ring shows as an outline. At density 2 and radius 6 the ring
			// is 8 px and the disc 7 px.
			for (int i = 0; i < xCoords.size(); i++) {
				int x = xInit + indexDistance(xCoords.get(i), xCoords.get(0)) * interval;
				if (i == selectedIndex) {
					if (xCoordValues.get(i) > 100) {
						canvas.drawCircle(x, valueToY(xCoordValues.get(i)), pointRadius + density * 0.5f, selectedHighPaint);
					} else if (xCoordValues.get(i) < 60) {
						canvas.drawCircle(x, valueToY(xCoordValues.get(i)), pointRadius + density * 0.5f, selectedLowPaint);
					} else {
						canvas.drawCircle(x, valueToY(xCoordValues.get(i)), pointRadius + density * 0.5f, selectedNormalPaint);
					}
				} else {
					canvas.drawCircle(x, valueToY(xCoordValues.get(i)), pointRadius + density * 0.5f, whitePointPaint);
				}
			}

		} else {
			//贝塞尔曲线
			if (xCoords.size() >= 2) {
				curvePath.reset();
				curvePath.moveTo(xInit, (int) (valueToY(xCoordValues.get(0))));
				valueToY(xCoordValues.get(1));
				valueToY(xCoordValues.get(0));
				curvePath.cubicTo(xInit, (int) valueToY(xCoordValues.get(0)), xInit, (int) valueToY(xCoordValues.get(0)),
						xInit, (int) valueToY(xCoordValues.get(0)));
				for (int i = 1; i < xCoords.size() - 1; i++) {
					// Segment i runs from point i-1 to point i. Its first control point follows
					// the chord from point i-2 (point 0 when i is 1) to point i, and its second
					// follows the chord from point i-1 to point i+1, each scaled by 0.2, which
					// smooths the bends.
					float ax = (i - (i == 1 ? 0 : i - 2)) * interval * 0.2f;
					float ay = (valueToY(xCoordValues.get(i)) - valueToY(xCoordValues.get((i == 1 ? 0 : i - 2)))) * 0.2f;
					float bx = interval * 2 * 0.2f;
					float by = (valueToY(xCoordValues.get(i + 1)) - valueToY(xCoordValues.get(i - 1))) * 0.2f;
					curvePath.cubicTo(xInit + interval * (i - 1) + ax, valueToY(xCoordValues.get(i - 1)) + ay,
							xInit + interval * i - bx, valueToY(xCoordValues.get(i)) - by, xInit + interval * i, valueToY(xCoordValues.get(i)));
				}

				// The last segment ends at the final point. With exactly two points both control
				// points lie on the chord, so the result is a straight line.
				int x0 = (xCoords.size() - 1);
				float ax = (x0 - (xCoords.size() - (xCoords.size() >= 3 ? 3 : 2))) * interval * 0.2f;
				float ay = (valueToY(xCoordValues.get(xCoords.size() - 1)) - valueToY(xCoordValues.get(xCoords.size() - (xCoords.size() >= 3 ? 3 : 2)))) * 0.2f;
				float bx = interval * 0.2f;
				float by = (valueToY(xCoordValues.get(xCoords.size() - 1)) - valueToY(xCoordValues.get((xCoords.size() - 2)))) * 0.2f;
				curvePath.cubicTo(xInit + interval * (xCoords.size() - 2) + ax, valueToY(xCoordValues.get(xCoords.size() - 2)) + ay,
						xInit + interval * (xCoords.size() - 1) - bx, valueToY(xCoordValues.get(xCoords.size() - 1)) - by, xInit + interval * (xCoords.size() - 1), valueToY(xCoordValues.get(xCoords.size() - 1)));
				// The curve is stroked before the path is extended further for the fill.
				canvas.drawPath(curvePath, linePaint);
				linePaint.setStrokeWidth(0);

				curvePath.lineTo(xInit + (xCoords.size() - 1) * 0.2f
						, yOri);

				// The fill reuses the curve outline plus vertical lines from each point down to
				// yOri, and is painted translucent with the same temporary change to linePaint as
				// in the type-5 branch.
				fillPath.reset();
				fillPath.addPath(curvePath);
				fillPath.lineTo(xInit, yOri);
				for (int i = 0; i < xCoords.size(); i++) {
					fillPath.moveTo(xInit + interval * i, (int) (valueToY(xCoordValues.get(i))));
					fillPath.lineTo(xInit + interval * i, yOri);
				}
				fillPath.lineTo(xInit + (xCoords.size() - 1) * 0.2f
						, yOri);
				fillPath.close();
				linePaint.setStyle(Paint.Style.FILL);
				linePaint.setStrokeWidth(0);
				linePaint.setAlpha(37);
				canvas.drawPath(fillPath, linePaint);
				linePaint.setStrokeWidth(strokeWidth);
				linePaint.setStyle(Paint.Style.STROKE);
				linePaint.setAlpha(255);
				linePaint.setStrokeWidth(1);
				linePaint.setStrokeWidth(strokeWidth);
			}
			// The marker passes match the type-5 ones, except that point i is placed directly at
			// slot i.
			for (int i = 0; i < xCoords.size(); i++) {
				int x = interval * i + xInit;
				if (i == selectedIndex) {
					if (selectedIndex >= 0) {
						//按值的高低选择标签图
						int recId;
						if (xCoordValues.get(selectedIndex) > 100) {
							recId = 2131165863;
						} else if (xCoordValues.get(selectedIndex) < 60) {
							recId = 2131165716;
						} else {
							recId = 2131165717;
						}
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(), recId);
						canvas.drawBitmap(bitmap, interval * selectedIndex + xInit - bitmapWidth / 2, valueToY(xCoordValues.get(selectedIndex)) - bitmapHeight - 4 * density, axisPaint);
					}
					canvas.drawCircle(x, valueToY(xCoordValues.get(i)), pointRadius + density, selectedRingPaint);
					String thisValueStr = "" + String.valueOf(xCoordValues.get(i));
					canvas.drawText(thisValueStr, x - thisValueStr.length() * charWidth / 2.0f, valueToY(xCoordValues.get(i)) - textHeight - pointRadius, valuePaint);
				} else if (xCoordValues.get(i) > 100) {
					canvas.drawCircle(x, valueToY(xCoordValues.get(i)), pointRadius + density, highPointPaint);
				} else if (xCoordValues.get(i) < 60) {
					canvas.drawCircle(x, valueToY(xCoordValues.get(i)), pointRadius + density, lowPointPaint);
				} else {
					canvas.drawCircle(x, valueToY(xCoordValues.get(i)), pointRadius + density, normalPointPaint);
				}
			}

			for (int i = 0; i < xCoords.size(); i++) {
				int x = interval * i + xInit;
				if (i == selectedIndex) {
					if (xCoordValues.get(i) > 100) {
						canvas.drawCircle(x, valueToY(xCoordValues.get(i)), pointRadius + density * 0.5f, selectedHighPaint);
					} else if (xCoordValues.get(i) < 60) {
						canvas.drawCircle(x, valueToY(xCoordValues.get(i)), pointRadius + density * 0.5f, selectedLowPaint);
					} else {
						canvas.drawCircle(x, valueToY(xCoordValues.get(i)), pointRadius + density * 0.5f, selectedNormalPaint);
					}
				} else {
					canvas.drawCircle(x, valueToY(xCoordValues.get(i)), pointRadius + density * 0.5f, whitePointPaint);
				}
			}
		}

		// With no data, a message from string resources is printed near slot 3, in the middle of
		// the seven visible slots. It is centred on the assumption that the text spans about nine
		// wide characters.
		if (xCoords == null || xCoords.size() == 0) {
			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setStrokeWidth(xyLineWidth);
			p.setTextSize(15 * density);
			p.setColor(Color.rgb(153, 153, 153));
			Rect r = new Rect();
			p.getTextBounds("您", 0, 1, r);
			canvas.drawText(getContext().getString(2131493574), xInit + interval * 3 - p.measureText("您") * 9.0f / 2.0f, height / 2 - r.height(), p);
		}
		//绘制矩形遮盖象限
		RectF rectLeft = new RectF(0, 0, xOri, height);
		RectF rectBottom = new RectF(0, yOri, width, height);
		RectF rectRight = new RectF(0, 0, width, textHeight / 2);
		// Every type-5 slot gets a time label. The second-row date is printed only at slot 0 and
		// wherever the date differs from the previous slot's, so it marks each change of day. This
		// relies on timeLabels holding all 39 entries, which setDataWithTimes always builds.
		if (chartType == 5 && timeLabels != null && timeLabels.size() > 0) {
			for (int i = 0; i < 39; i++) {
				int x = interval * i + xInit;
				String str = DateUtils.formatTime(timeLabels.get(i));
				canvas.drawText(str, x - axisPaint.measureText(str) / 2, yOri + textHeight + xyLineWidth * 2 + 3 * density, xLabelPaint);

				str = DateUtils.formatRelativeShortDate(timeLabels.get(i));
				if (i == 0 || ((i > 0) && !DateUtils.formatRelativeShortDate(timeLabels.get(i - 1)).equals(str))) {
					canvas.drawText(str, x - yLabelPaint.measureText(str) / 2, yOri + textHeight * 2 + xyLineWidth * 2 + 6 * density, yLabelPaint);
				}
			}
		} else {
			// Other types label each point with a format chosen by chartType; types 2, 0 and 1 all
			// use the time format. The second-row date is drawn only for type 1.
			for (int i = 0; i < xCoords.size(); i++) {
				int x = interval * i + xInit;
				long xValue = xCoords.get(i);
				String str = "";
				if (chartType == 2) {
					str = DateUtils.formatTime(xValue);
				} else if (chartType == 4) {
					str = DateUtils.formatMonthDayDot(xValue);
				} else if (chartType == 3) {
					str = DateUtils.formatWeekday(xValue);
				} else {
					str = DateUtils.formatTime(xValue);
				}
				canvas.drawText(str, x - axisPaint.measureText(str) / 2, yOri + textHeight + xyLineWidth * 2 + 3 * density, xLabelPaint);
				str = DateUtils.formatRelativeShortDate(xValue);
				if (chartType == 1 && (i == 0 || ((i > 0) && !DateUtils.formatRelativeShortDate(xCoords.get(i - 1)).equals(str)))) {
					canvas.drawText(str, x - yLabelPaint.measureText(str) / 2, yOri + textHeight * 2 + xyLineWidth * 2 + 6 * density, yLabelPaint);
				}
			}
		}

		// The strip left of xOri is painted white after the series and labels, so anything
		// scrolled past the left edge is hidden behind the label area. bgPaint's grey is then
		// restored.
		bgPaint.setColor(Color.WHITE);
		canvas.drawRect(rectLeft, bgPaint);
		bgPaint.setColor(Color.rgb(247, 247, 247));
		canvas.drawText("次/分钟", xOri - charWidth * 3 - xyLineWidth, yOri - yStep * 3 - textHeight / 2, yLabelPaint);
		//绘制y轴
		canvas.drawLine(width - xyLineWidth, textHeight / 2 + 0, width - xyLineWidth, yOri, axisPaint);
		canvas.drawLine(0, yOri, width, yOri, axisPaint);
		// The max and min labels are right-aligned to xOri using charWidth times their length, at
		// fixed heights derived from yStep rather than from valueToY.
		String maxStr = "" + maxValue;
		canvas.drawText(maxStr, xOri - charWidth * maxStr.length() - 0, yOri - yStep * 2 - textHeight, xLabelPaint);
		String minStr = "" + minValue;
		canvas.drawText(minStr, xOri - charWidth * minStr.length() - 0, yOri - yStep + textHeight, xLabelPaint);
	}
	//计算飞滚速度

	public final void fling(MotionEvent event) {
		// Velocity is measured in pixels per second and capped at maxFlingVelocity. A release
		// slower than minFlingVelocity starts no fling.
		velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
		float xVelocity = velocityTracker.getXVelocity();

		if (Math.abs(xVelocity) >= minFlingVelocity) {
			// The fling uses half the velocity and an unbounded range; computeScroll clamps xInit
			// itself, so the scroller's own position needs no limits.
			scroller.fling((int) scrollLastX, 0, (int) xVelocity / 2, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
		}

		// The tracker is released and cleared, so the next touch obtains a fresh one.
		velocityTracker.recycle();
		velocityTracker = null;
	}

	public void setBgColor(int c) {
		bgColor = c;
	}

	public void setInterval(int i) {
		interval = i;
	}

	public void setLinecolor(int c) {
		lineColor = c;
	}

	public void setMaxXinit(int m) {
		maxXInit = m;
	}

	public void setMinXinit(int m) {
		minXInit = m;
	}

	/**
	 * @param xc   x坐标
	 * @param xcv  x坐标对应的值
	 * @param type 数据类型 0:日总数 1:日均值 2:日最大，3:日最小
	 */
	public void setData(List<Long> xc, List<Integer> xcv, int type, int nowIndex) {
		// Fails with IllegalArgumentException when the two lists differ in length. The given lists
		// are stored as they are, and each index pairs a timestamp with its value.
		chartType = type;
		if (xcv.size() != xc.size()) {
			throw new IllegalArgumentException("坐标和值的个数要一致");
		}
		xCoordValues = xcv;
		xCoords = xc;
		selectedIndex = -1;
		// Geometry is taken from the current view size. If this runs before the view has been laid
		// out, width and height are 0, and the values stay wrong until onLayout runs with changed
		// bounds.
		width = getWidth();
		height = getHeight();
		Paint pp = new Paint();
		pp.setAntiAlias(true);
		pp.setTextSize(xyTextSize);
		charWidth = pp.measureText("A");
		xOri = (int) (6 + charWidth * 5 + xyLineWidth * 2);
		Rect r = new Rect();
		axisPaint.getTextBounds("0", 0, 1, r);
		textHeight = r.height();
		yOri = (int) (height - textHeight * 2 - xyLineWidth * 2 - 15 * density);
		yStep = (yOri - textHeight / 2) / 4;
		interval = (width - xOri) / 7;
		xInit = xOri + interval / 2;
		if (chartType == 5) {
			minXInit = width - xOri - interval * 38;
		} else {
			minXInit = width - xOri - interval * (xCoords.size() - 1);//这里是左滑减少了折线横坐标的变化范围
		}
		maxXInit = xInit;

		setBackgroundColor(Color.WHITE);

		// With no points, the selection stays -1 and the labels fall back to 180 and 20.
		if (xCoords == null || xCoords.size() == 0) {
			invalidate();
			maxValue = 180;
			minValue = 20;
			return;
		}
		maxValue = 0;
		minValue = xCoordValues.get(0);
		// nowIndex becomes the initial selection. The scan then finds the extremes for the labels,
		// with maxValue starting from 0 and minValue from the first value.
		selectedIndex = nowIndex;
		for (int i = 0; i < xCoordValues.size(); i++) {
			if (xCoordValues.get(i) > maxValue) {
				maxValue = xCoordValues.get(i);
			}
			if (xCoordValues.get(i) < minValue) {
				minValue = xCoordValues.get(i);
			}
		}
		invalidate();
	}

	public void setDataWithTimes(List<Long> xc, List<Integer> xcv, int type, int nowIndex, String timesStr) {
		// Clears the previous labels. It then returns, changing nothing else, when timesStr is
		// empty or shorter than 18 characters.
		if (timeLabels != null) {
			timeLabels.clear();
		}
		if (!StringUtils.isNotEmpty(timesStr) || timesStr.length() < 18) {
			return;
		}
		setData(xc, xcv, type, nowIndex);
		if (xc == null || xc.size() == 0) {
			return;
		}

		// Only the first four characters are read, as a two-digit start hour and a two-digit end
		// hour; non-digits there throw NumberFormatException.
		startHour = Integer.valueOf(timesStr.substring(0, 2));
		endHour = Integer.valueOf(timesStr.substring(2, 4));

		timeLabels = new ArrayList<>();
		// Builds the 39 slots from the first data timestamp, reading the first two characters of
		// DateUtils.formatTime as the hour. The step is 30 minutes inside [startHour, endHour) and
		// 60 minutes outside it. For example, with hours 8 and 20, a first label at 07:00 is
		// followed by 08:00, 08:30, 09:00 and so on.
		long tl = xc.get(0);
		for (int i = 0; i < 39; i++) {
			timeLabels.add(tl);
			String str = DateUtils.formatTime(tl);
			tl += startHour <= Integer.valueOf(str.substring(0, 2)) && Integer.valueOf(str.substring(0, 2)) < endHour ? 1800000l : 3600000l;//半个小时的毫秒数
		}
	}

	public void setXinit(int x) {
		xInit = x;
	}

	public void setXori(int x) {
		xOri = x;
	}

	public void setXylinecolor(int c) {
		xyLineColor = c;
	}

	public void setXylinewidth(int w) {
		xyLineWidth = w;
	}

	public void setXytextcolor(int c) {
		xyTextColor = c;
	}

	public void setXytextsize(int s) {
		xyTextSize = s;
	}

	public void setYori(int y) {
		yOri = y;
	}
}
