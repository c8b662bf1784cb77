/*
 * A custom Android view that draws two blood pressure series as smoothed curves over a time axis.
 * It can be dragged sideways and a point can be tapped to select it. The constructor reads styled
 * attributes and builds the paints. onLayout derives the origin, point spacing and scroll bounds
 * from the view size and text metrics. onTouchEvent moves xinit within [minXinit, maxXinit] or
 * sets selectedIndex, then invalidates. onDraw renders labels, curves, fills, graded circles and
 * time/date rows. When xCoords is non-empty, xCoordValues must hold at least two lists, each at
 * least as long as xCoords.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.talrenix.qianshanjy.R;

import java.util.ArrayList;
import java.util.List;

import app.util.DateUtils;

/**
 * 血压曲线图：绘制收缩压、舒张压两条曲线，可横向拖动、点击选中某个点。
 */
public class LineCharView2HomeOld extends View {

	/**
	 * linePaint is shared and reconfigured while each curve is filled, then restored. The six
	 * colour-named fill paints grade systolic points by level.
	 */
	public Paint bluePaint, cyanPaint, limePaint, orangePaint, pinkPaint, darkRedPaint,
	redPaint, circleStrokePaint, fillPaint, areaPaint, valueTextPaint, labelPaint,
	linePaint, xyPaint, greenPaint;

	public int xori; // 坐标轴原点X坐标

	/**
	 * Set in onLayout to leave two text rows plus 8dp below the plot for the time and date labels.
	 */
	public int yori; // 坐标轴原点Y坐标

	public int xylinecolor;// X,Y轴线条颜色

	public int xylinewidth; // X,Y轴线的宽度

	public int xytextcolor; // X,Y轴文本颜色

	public int xytextsize; // X,Y轴文本尺寸

	public int bgColor;// 默认的背景色

	/**
	 * Each entry is a timestamp formatted by DateUtils, and the list size sets how many points are
	 * drawn.
	 */
	public List<Long> xCoords;// X坐标对应的参数

	/**
	 * Index 0 is the diastolic series and index 1 the systolic one, each parallel to xCoords.
	 */
	public List<List<Integer>> xCoordValues;// X坐标对应曲线的值，是一个二维数组

	/**
	 * The attribute value here is replaced in onLayout so that six gaps fit the visible width.
	 */
	public int interval;// x坐标值的间隔单元格大小

	public int viewWidth;

	public int viewHeight;

	public float density;

	/** X轴坐标初始的位置 **/
	public int xinit;

	/**
	 * Rightmost allowed xinit, equal to the unscrolled start position, so the chart cannot be
	 * dragged right past its first point.
	 */
	public int maxXinit;

	/**
	 * Leftmost allowed xinit. It uses the point count at the last changed layout: width 1080, xori
	 * 80, 20 points, interval 157 gives 1080-80-3140 = -2140.
	 */
	public int minXinit;

	public int linecolor;

	public float lastX = 0;

	/**
	 * Compared with the ACTION_UP x to tell a tap from a drag.
	 */
	public float downX = 0;

	/**
	 * -1 means nothing is selected; taps may store indices outside the point range, which then
	 * match no point.
	 */
	public int selectedIndex = -1;

	// 纵轴每一格代表的数值
	public int valueScale = 40;

	/**
	 * Computed with integer division before the float assignment, so fractions are lost.
	 */
	public float valueStep;

	public int lineWidth;

	public int pointRadius;

	/**
	 * Text widths are estimated as character count times this width of "A".
	 */
	public float charWidth;

	public int textHeight;

	/**
	 * Attributes are read by raw index into R.styleable.LineChar: 0 background, 1 interval, 2 line
	 * colour, 3 axis colour, 4 axis width, 5 text colour, 6 text size.
	 */
	public LineCharView2HomeOld(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.LineChar);

		density = getContext().getResources().getDisplayMetrics().density;
		xylinecolor = typedArray.getColor(3, Color.rgb(0x61, 0xce, 0xdf));
		xylinewidth = typedArray.getInt(4, 1);
		xytextcolor = typedArray.getColor(5, Color.rgb(0x66, 0x66, 0x66));
		xytextsize = typedArray.getLayoutDimension(6, 20);
		linecolor = typedArray.getColor(2, Color.rgb(0x61, 0xce, 0xdf));
		interval = typedArray.getLayoutDimension(1, 100);
		bgColor = typedArray.getColor(0, Color.WHITE);

		// The int cast truncates, so a density of 2.75 gives a 2 px line.
		lineWidth = (int) (1 * density);

		Color.rgb(0x61, 0xce, 0xdf);

		pointRadius = (int) (3 * density);

		// 回收属性
		typedArray.recycle();

		// The lists start empty, so touches are ignored and only the unit label is drawn until
		// data is added.
		xCoords = new ArrayList<Long>();
		xCoordValues = new ArrayList<List<Integer>>();

		xyPaint = new Paint();
		xyPaint.setAntiAlias(true);
		xyPaint.setColor(xylinecolor);
		xyPaint.setStrokeWidth(xylinewidth);
		xyPaint.setTextSize(xytextsize);

		greenPaint = new Paint();
		greenPaint.setAntiAlias(true);
		greenPaint.setStrokeWidth(xylinewidth);
		greenPaint.setTextSize(xytextsize);
		greenPaint.setColor(Color.rgb(65,187,27));

		// 画线的画笔
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Style.STROKE);
		linePaint.setStrokeWidth(lineWidth);
		linePaint.setColor(Color.WHITE);

		bluePaint = new Paint();
		bluePaint.setAntiAlias(true);
		bluePaint.setStyle(Style.FILL);
		bluePaint.setStrokeWidth(density * 1);
		bluePaint.setColor(Color.rgb(0x1b, 0xad, 0xc4));

		cyanPaint = new Paint();
		cyanPaint.setAntiAlias(true);
		cyanPaint.setStyle(Style.FILL);
		cyanPaint.setStrokeWidth(density * 1);
		cyanPaint.setColor(Color.rgb(0x46, 0xdb, 0xd2));

		limePaint = new Paint();
		limePaint.setAntiAlias(true);
		limePaint.setStyle(Style.FILL);
		limePaint.setStrokeWidth(density * 1);
		limePaint.setColor(Color.rgb(0x92, 0xe2, 0x1b));

		orangePaint = new Paint();
		orangePaint.setAntiAlias(true);
		orangePaint.setStyle(Style.FILL);
		orangePaint.setStrokeWidth(density * 1);
		orangePaint.setColor(Color.rgb(0xff, 0xbb, 0x51));

		pinkPaint = new Paint();
		pinkPaint.setAntiAlias(true);
		pinkPaint.setStyle(Style.FILL);
		pinkPaint.setStrokeWidth(density * 1);
		pinkPaint.setColor(Color.rgb(0xf9, 0x83, 0x83));

		redPaint = new Paint();
		redPaint.setAntiAlias(true);
		redPaint.setStyle(Style.FILL);
		redPaint.setStrokeWidth(density * 1);
		redPaint.setColor(Color.rgb(0xf6, 0x68, 0x68));

		darkRedPaint = new Paint();
		darkRedPaint.setAntiAlias(true);
		darkRedPaint.setStyle(Style.FILL);
		darkRedPaint.setStrokeWidth(density * 1);
		darkRedPaint.setColor(Color.rgb(0xee, 0x51, 0x47));

		// 画可点击圆的画笔
		circleStrokePaint = new Paint();
		circleStrokePaint.setAntiAlias(true);
		circleStrokePaint.setStyle(Style.STROKE);
		circleStrokePaint.setStrokeWidth(lineWidth);

		circleStrokePaint.setColor(Color.WHITE);

		// 画可点击圆填充内容的画笔
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Style.FILL);
		fillPaint.setColor(Color.rgb(0x1b, 0xad, 0xc4));
		fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

		// 画选中后圆中的值的画笔
		valueTextPaint = new Paint();
		valueTextPaint.setAntiAlias(true);
		valueTextPaint.setStyle(Style.FILL);
		valueTextPaint.setColor(Color.WHITE);
		valueTextPaint.setTextSize(xytextsize);

		// 单位和日期文字的画笔
		labelPaint = new Paint();
		labelPaint.setAntiAlias(true);
		labelPaint.setStyle(Style.FILL);
		labelPaint.setColor(Color.parseColor("#a8d9e3"));
		// Labels are drawn 4 px smaller than values.
		labelPaint.setTextSize(xytextsize - 4);

		areaPaint = new Paint();
		areaPaint.setAntiAlias(true);
		areaPaint.setStyle(Style.FILL);
		areaPaint.setColor(Color.parseColor("#60d7e3e6"));
		areaPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

	}


	/**
	 * Steps run in this order so later ones paint over earlier ones: curves and circles cover the
	 * axis labels.
	 */
	@Override
	public void onDraw(Canvas canvas) {

		// 先画X,Y轴
		drawAxisLabels(canvas);

		// 高亮点
		highlightPoint(canvas, selectedIndex);

		// 绘制折线
		drawCurves(canvas);

		// 绘制格网
		drawGrid(canvas);

	}

	public final void highlightPoint(Canvas canvas, int indext) {
		// The initial -1 selection skips this.
		if (indext < 0) {
			return;
		}

		int x = xinit + indext * interval;
		RectF r = new RectF(x - 15 * density, yori - 8 * valueStep, x + 15
				* density, yori);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		// Only recomputes on a bounds change, so minXinit does not follow data added after layout.
		if (changed) {

			viewWidth = getWidth();
			viewHeight = getHeight();
			// 动态根据字符串所占空间的宽度计算坐标原点位置
			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setTextSize(xytextsize);
			charWidth = p.measureText("A");

			// Reserves about six characters left of the axis: charWidth 12 and width 1 give 6+72+2
			// = 80.
			xori = (int) (6 + charWidth * 6 + 2 * xylinewidth);

			Rect targetRect = new Rect();
			xyPaint.getTextBounds("0", 0, 1, targetRect);

			textHeight = targetRect.height();

			yori = (int) (viewHeight - textHeight * 2 - 2 * xylinewidth - 8 * density);

			// For example, yori 500 and textHeight 20 give 490/8 = 61.
			valueStep = (yori - textHeight / 2) / 8;

			xinit = xori + pointRadius / 2;

			// Six gaps show seven points after reserving four characters on the right:
			// (1080-8-80-48)/6 = 157.
			interval = (int) ((viewWidth - pointRadius - xori - charWidth * 4) / 6);

			minXinit = viewWidth - xori - xCoords.size() * interval;

			maxXinit = xinit;
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returning false leaves the gesture unconsumed when there is no data.
		if (xCoordValues == null || xCoordValues.size() == 0 || xCoordValues.get(0).size() == 0){
			return false;
		}
		// Scrolling and tap selection are enabled only when the points overflow the plot width.
		// With interval 157 and plot width 944, seven points (942) are ignored and eight (1099)
		// are handled.
		if ((xCoordValues.get(0).size() - 1) * interval <=  (int) (viewWidth - pointRadius  - xori - charWidth * 4)) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			downX = event.getX();
			break;

		case MotionEvent.ACTION_MOVE:
			// lastX advances on every move, so each event applies only the delta since the
			// previous one.
			float diffX = event.getX() - lastX;
			lastX = event.getX();
			if (xinit + diffX > maxXinit) {
				xinit = maxXinit;
			} else if (xinit + diffX < minXinit) {

				xinit = minXinit;

			} else {
				// The cast drops fractional movement on each event.
				xinit = (int) (xinit + diffX);
			}
			// 移动了X的偏移量的值后需要重绘
			invalidate();

			break;
		case MotionEvent.ACTION_UP:
			// Only an exact-same-x release counts as a tap, so any drag ends without selecting.
			if (downX == event.getX()) {
				// Rounds to the nearest column: x 400, xinit 80, interval 157 gives 320/157 =
				// 2.04, so index 2. The result is not clamped.
				selectedIndex = Math.round((event.getX() - xinit) / interval);
				invalidate();
			}

			break;
		default:
			break;
		}

		return true;

	}

	/**
	 * Draws systolic (i=1) first, then diastolic, so diastolic lies on top. Paths need at least
	 * two points, while circles are drawn for any count.
	 */
	public final void drawCurves(Canvas canvas) {

		Log.i("xinit", xinit + "");
		// 绘制收缩压跟舒张压
		for (int i = 1; i >= 0; i--) {

			if (xCoords.size() >= 2) {

				Path path = new Path();
				int x = 0, y = 0;
				int lastx = 0;
				path.reset();

				x = xinit;

				lastx = x;
				y = (int) valueToY(xCoordValues.get(i).get(0));

				float x1 = 0;
				float x2 = 0;
				float x3 = 0;
				float y1 = 0;
				float y2 = 0;
				float y3 = 0;

				path.moveTo(x, y);

				y1 = (valueToY(xCoordValues.get(i).get(1)));

				y1 = (valueToY(xCoordValues.get(i).get(0)));

				path.cubicTo(lastx, y1, lastx, y1, lastx, y1);

				int m = 0;
				// Each interior point j gets a cubic from point j-1. The control y values follow
				// neighbouring slopes: with y 200, 180, 160, 170 at j-2..j+1, y1 =
				// 180+(160-200)*0.2 = 172 and y2 = 160-(170-180)*0.2 = 162.
				for (int j = 1, lenth = xCoords.size() - 1; j < lenth; j++) {

					// m is 1 for the first segment and 2 afterwards, placing the first control
					// point 0.2 or 0.4 of an interval right of the previous point.
					m = (j - ((j == 1) ? 0 : (j - 2)));
					x1 = lastx + m * interval * 0.2f;
					y1 = valueToY(xCoordValues.get(i).get(j - 1))
							+ (valueToY(xCoordValues.get(i).get(j)) - (valueToY(xCoordValues
									.get(i)
									.get((j == 1) ? 0 : (j - 2))))) * 0.2f;

					m = 2;
					x2 = xinit + j * interval - m * interval * 0.2f;
					y2 = valueToY(xCoordValues.get(i).get(j))
							- (valueToY(xCoordValues.get(i).get(j + 1)) - (valueToY(xCoordValues
									.get(i).get(j - 1)))) * 0.2f;

					x3 = (xinit + j * interval);
					y3 = (valueToY(xCoordValues.get(i).get(j)));
					path.cubicTo(x1, y1, x2, y2, x3, y3);

					lastx = (int) x3;

				}

				// m is 2 when there are at least three points and 1 for exactly two, matching the
				// interior segments' control offset.
				m = xCoords.size() - 1
						- (xCoords.size() >= 3 ? (xCoords.size() - 3)
								: (xCoords.size() - 2));

				x1 = lastx + m * interval * 0.2f;
				y1 = valueToY(xCoordValues.get(i).get(xCoords.size() - 2))
						+ (valueToY(xCoordValues.get(i).get(xCoords.size() - 1)) - valueToY(xCoordValues
								.get(i)
								.get((xCoords.size() >= 3 ? (xCoords.size() - 3)
										: (xCoords.size() - 2))))) * 0.2f;

				// The last control point uses only the slope from the second-to-last point, since
				// no later point exists.
				m = 1;
				x2 = xinit + (xCoords.size() - 1) * interval - m * interval * 0.2f;
				y2 = valueToY(xCoordValues.get(i).get(xCoords.size() - 1))
						- (valueToY(xCoordValues.get(i).get(xCoords.size() - 1)) - (valueToY(xCoordValues
								.get(i).get((xCoords.size() - 2))))) * (0.2f);

				x3 = xinit + (xCoords.size() - 1) * interval;

				y3 = valueToY(xCoordValues.get(i).get(xCoords.size() - 1));

				path.cubicTo(x1, y1, x2, y2, x3, y3);

				// 绘制线条
				canvas.drawPath(path, linePaint);

				// 绘制背景
				linePaint.setStrokeWidth(0);
				path.lineTo((xCoords.size() - 1) * 0.2f + xinit, yori);

				// The fill copies the curve and adds a vertical segment from each point down to
				// the baseline before closing.
				Path pathY2 = new Path();

				pathY2.reset();
				pathY2.addPath(path);

				for (int j = 0; j < xCoords.size(); j++) {
					// 垂直线
					pathY2.moveTo(xinit + j * interval,(valueToY(xCoordValues.get(i).get(j))));
					pathY2.lineTo(xinit + j * interval, yori);
				}
				pathY2.lineTo((xCoords.size() - 1) * 0.2f + xinit, yori);
				pathY2.close();


				linePaint.setStyle(Style.FILL);
				linePaint.setStrokeWidth(0);
				linePaint.setAlpha(0x25);
				if (i == 0) {
					linePaint.setColor(Color.rgb(0x95, 0xff, 0xe5));
					// setColor also replaces the alpha set just above, so the alpha must be set
					// again after it.
					linePaint.setAlpha(50);
				}
				canvas.drawPath(pathY2, linePaint);

				// 恢复原始的画笔
				if (i == 0) {
					linePaint.setColor(Color.WHITE);
				}

				linePaint.setStrokeWidth(lineWidth);
				linePaint.setStyle(Style.STROKE);
				linePaint.setAlpha(0xFF);

				// Only the systolic pass draws 1 px drop lines from each point to the baseline.
				if (i == 1) {
					linePaint.setStrokeWidth(1);
					for (int j = 0; j < xCoords.size(); j++) {
						// 垂直线
						canvas.drawLine(xinit + j * interval,(valueToY(xCoordValues.get(i).get(j))),xinit + j * interval,yori, linePaint);
					}
					linePaint.setStrokeWidth(lineWidth);
				}
			}

			// 画空心圆，选中的点同时显示其数值
			for (int j = 0; j < xCoords.size(); j++) {
				// Index 0 never shows its value text, even when selected. Diastolic text sits
				// below the point and systolic text above it.
				if (j == selectedIndex && selectedIndex != 0) {
					float x_data = xinit + j * interval;
					canvas.drawCircle(x_data,
							(valueToY(xCoordValues.get(i).get(j))),
							pointRadius, circleStrokePaint);
					if (i == 0) {
						String textValue = "" + String.valueOf(xCoordValues.get(i).get(j));
						canvas.drawText(textValue, x_data - textValue.length()
										* charWidth / 2,
								(valueToY(xCoordValues.get(i).get(j)))
										+ pointRadius + textHeight + 6,
								valueTextPaint);
					} else if (i == 1) {
						String textValue = "" + String.valueOf(xCoordValues.get(i).get(j));
						canvas.drawText(textValue, x_data - textValue.length()
										* charWidth / 2, (valueToY(xCoordValues.get(i).get(j)))
										- textHeight + 6,
								valueTextPaint);
					}
				} else {
					canvas.drawCircle(interval * j + xinit,
							(valueToY(xCoordValues.get(i).get(j))), pointRadius,
							circleStrokePaint);
				}
			}

			// 按血压等级给圆点着色
			for (int j = 0; j < xCoords.size(); j++) {
				float x1 = interval * j + xinit;
				// 高压值
				int value1 = xCoordValues.get(1).get(j);
				int value2 = xCoordValues.get(0).get(j);
				Paint paint = null;
				if (value1 < 180 && value2 < 110) {
					if (value1 < 160 && value2 < 100) {
						if (value1 < 140 && value2 < 90) {
							if (value1 <= 120 && value2 <= 80) {
								if (value1 < 90 || value2 < 60) {
									paint = cyanPaint;
								} else {
									paint = limePaint;
								}
							} else {
								paint = orangePaint;
							}
						} else {
							paint = pinkPaint;
						}
					} else {
						paint = redPaint;
					}
				} else {
					paint = darkRedPaint;
				}

				// The fill radius is 0.5dp smaller than the outline, leaving a white ring.
				// Diastolic points are always blue.
				if (i == 0) {
					// 舒张压曲线的圆用蓝色
					canvas.drawCircle(x1, valueToY(xCoordValues.get(i).get(j)),
							pointRadius - 0.5f * density, bluePaint);
				} else {
					canvas.drawCircle(x1, valueToY(xCoordValues.get(i).get(j)),
							pointRadius - 0.5f * density, paint);
				}
			}
		}

		// The time goes under every point, and the date only where it differs from the previous
		// point's date.
		for (int i = 0; i < xCoords.size(); i++) {

			float x1 = interval * i + xinit;

			// 绘制X轴坐标

			long xCoord = xCoords.get(i);
			String timeText = DateUtils.formatTime(xCoord);
			String dateText = DateUtils.formatRelativeShortDate(xCoord);
			// Measured with xyPaint but drawn with valueTextPaint; both use xytextsize, so the
			// centring matches.
			float x = x1 - xyPaint.measureText(timeText) / 2;
			float y = yori + textHeight + 2 * xylinewidth + 3 * density;
			canvas.drawText(timeText, x, y, valueTextPaint);

			if (i == 0
					|| (i > 0 && !DateUtils.formatRelativeShortDate(
							xCoords.get(i - 1)).equals(dateText))) {
				x = x1 - labelPaint.measureText(dateText) / 2;
				y = yori + textHeight * 2 + 2 * xylinewidth + 6 * density;
				canvas.drawText(dateText, x, y, labelPaint);
			}
		}

	}

	/**
	 * Clamps to [40, 280] and maps 0..320 onto yori..textHeight/2 using integer math. With yori
	 * 500 and textHeight 20, the value 120 gives 500-58800/320 = 500-183 = 317.
	 */
	public final float valueToY(int value) {

		if (value > valueScale * 7) {
			value = valueScale * 7;
		}

		if (value < valueScale) {
			value = valueScale;
		}

		return (yori - value * (yori - textHeight / 2) / (valueScale * 8));

	}

	public final void drawGrid(Canvas canvas) {
	}

	public final void drawAxisLabels(Canvas canvas) {
		// drawAxisLabels draws the first value of both series only when both series are
		// non-empty.
		canvas.drawText("(mmHg) ",
				xori - 5 * charWidth - xylinewidth - 6,
				yori - textHeight / 2, labelPaint);

		if (xCoordValues.size() < 2 || xCoordValues.get(0).isEmpty() || xCoordValues.get(1).isEmpty()) {
			return;
		}

		// Each series' first value is right-aligned left of the axis at its own point's height,
		// offset by half the text height to centre it.
		String ymaxText = "" + String.valueOf(xCoordValues.get(0).get(0));
		canvas.drawText(ymaxText,
				xori - (charWidth * ymaxText.length()) - 12 - xylinewidth,
				valueToY(xCoordValues.get(0).get(0)) + textHeight / 2, valueTextPaint);


		String yMax2 = "" + String.valueOf(xCoordValues.get(1).get(0));
		canvas.drawText(yMax2,
				xori - (charWidth * yMax2.length()) - 12 - xylinewidth,
				valueToY(xCoordValues.get(1).get(0)) + textHeight / 2, valueTextPaint);
	}

	public int getBgColor() {
		return bgColor;
	}

	public int getInterval() {
		return interval;
	}

	public int getLinecolor() {
		return linecolor;
	}

	public int getMaxXinit() {
		return maxXinit;
	}

	public int getMinXinit() {
		return minXinit;
	}

	/**
	 * Returns the field itself, so mutating it changes what the next draw shows.
	 */
	public List<List<Integer>> getX_coord_values() {
		return xCoordValues;
	}

	public List<Long> getX_coords() {
		return xCoords;
	}

	public int getXinit() {
		return xinit;
	}

	public int getXori() {
		return xori;
	}

	public int getXylinecolor() {
		return xylinecolor;
	}

	public int getXylinewidth() {
		return xylinewidth;
	}

	public int getXytextcolor() {
		return xytextcolor;
	}

	public int getXytextsize() {
		return xytextsize;
	}

	/**
	 *
	 * @Description: 获取Y轴坐标
	 * @return
	 */
	public int getYori() {
		return yori;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	/**
	 * onLayout overwrites this whenever the bounds change.
	 */
	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setLinecolor(int linecolor) {
		this.linecolor = linecolor;
	}

	/**
	 * onTouchEvent clamps drags to this value until the next changed layout overwrites it.
	 */
	public void setMaxXinit(int maxXinit) {
		this.maxXinit = maxXinit;
	}

	public void setMinXinit(int minXinit) {
		this.minXinit = minXinit;
	}

	/**
	 * Not clamped here; touch moves clamp only relative to the new value.
	 */
	public void setXinit(int xinit) {
		this.xinit = xinit;
	}

	public void setXori(int xori) {
		this.xori = xori;
	}

	public void setXylinecolor(int xylinecolor) {
		this.xylinecolor = xylinecolor;
	}

	public void setXylinewidth(int xylinewidth) {
		this.xylinewidth = xylinewidth;
	}

	public void setXytextcolor(int xytextcolor) {
		this.xytextcolor = xytextcolor;
	}

	public void setXytextsize(int xytextsize) {
		this.xytextsize = xytextsize;
	}

	/***
	 * 设置y轴坐标
	 * 
	 * @param yori
	 */
	public void setYori(int yori) {
		// valueToY reads yori directly, but valueStep keeps its value from the last layout.
		this.yori = yori;
	}

}
