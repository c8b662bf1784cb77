/*
 * Draws a circular sleep dial: 60 ticks with labels at 3, 6, 9 and 12, a grey full ring, and then
 * either a prompt to bind a watch or, once bound, a gradient progress arc with icons at both ends,
 * the duration and a label with an icon. onDraw recomputes centerCoord and ringRadius from the
 * width before calling the helpers, which read those fields, so the helpers depend on that order.
 * Every constructor runs initBitmaps to create the bitmaps and PointFs the helpers dereference.
 * setBandState switches between the bound and unbound layouts; progressAngle only decides whether
 * the arc is drawn, while progressSweep sets its length.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.talrenix.qianshanjy.R;

public class SleepCircleView extends View {
	/**
	 * 进度虚线圈宽度
	 */
	public float borderWidth = 26;

	/**
	 * 变量说明 centerCoord : 视图中心点 ringRadius : 睡眠虚线圈的半径
	 * startAngle: 睡眠虚线圈起始角度,0°为右水平方向，顺时针增大，逆时针为负。 sweepAngle : 最大睡眠虚线圈扇形的角度
	 * startBitmap : 睡眠虚线圈和时间轴之间的图标 knobBitmap：睡眠虚线圈末端图标
	 * sleepIconBitmap：在昨日睡眠文案之下的图标 startPoint： startBitmap的中心点所在的位置
	 * knobPoint：knobBitmap的中心点所在的位置
	 */
	public float centerCoord;
	public float ringRadius;
	/**
	 * -90 puts the start at the top of the dial.
	 */
	public float startAngle = -90;
	public float sweepAngle = 360;
	public Bitmap startBitmap;
	public Bitmap knobBitmap;
	public Bitmap sleepIconBitmap;

	public PointF startPoint;
	public PointF knobPoint;
	public float margin = 6;

	/**
	 * 昨日睡眠进度，大于0时才画出进度扇形
	 */
	public float progressAngle = (float) 0;
	/**
	 * 进度扇形扫过的角度
	 */
	public float progressSweep = 0;

	/**
	 * Recomputed by drawTickRing on every draw.
	 */
	public float tickRadius;
	public float tickGap = 6;

	public long sleepDuration;
	public boolean bandBound = false;

	/**
	 * @param borderWidth
	 *            the borderWidth to set
	 */
	public void setBorderWidth(float borderWidth) {
		this.borderWidth = borderWidth;
	}

	/**
	 * @return the borderWidth
	 */
	public float getBorderWidth() {
		return borderWidth;
	}

	public void setBandState(boolean bandBound) {
		this.bandBound = bandBound;
		this.invalidate();
	}

	/**
	 * 将dp转换为与之相等的px
	 */
	public final int dpToPx(float dp) {
		float density = getContext().getResources().getDisplayMetrics().density;
		// Rounds half away from zero: 4 dp at density 2.75 gives 11.0 + 0.5, truncated to 11; -4
		// dp gives -11.5, truncated to -11.
		return (int) (dp >= 0 ? (dp * density + 0.5f) : (dp * density - 0.5f));
	}

	/**
	 * 画出渐变色的进度扇形及两端图标
	 * 
	 * @param canvas
	 */
	public final void drawSweepArc(Canvas canvas, RectF ovalRect) {
		Paint pt = new Paint();
		pt.setStrokeJoin(Paint.Join.ROUND);
		pt.setStyle(Paint.Style.STROKE);
		pt.setAntiAlias(true);

		pt.setStrokeWidth(borderWidth);

		float centerValue = centerCoord;// 坐标原点
		int arcColors[] = new int[] {
				getResources().getColor(R.color.alpha_blue_30),
				getResources().getColor(R.color.alpha_blue_60) };
		// 颜色数组对应的渐变位置
		float[] arcPos = new float[] { progressSweep / 720, progressSweep / 360 };
		SweepGradient mSweepGradient = new SweepGradient(centerValue,
				centerValue, arcColors, arcPos);
		Matrix matrix = new Matrix();
		// Rotating the gradient makes its zero position line up with startAngle instead of the 3
		// o'clock direction.
		matrix.setRotate(startAngle, centerValue, centerValue);
		mSweepGradient.setLocalMatrix(matrix);
		pt.setShader(mSweepGradient);
		canvas.drawArc(ovalRect, startAngle, progressSweep, false, pt);
		
		Paint bitmapPaint = new Paint(Paint.DITHER_FLAG);
		// The start icon is placed on the ring at startAngle.
		startPoint.x = (float) (centerCoord + (ringRadius * Math.cos(Math.PI * startAngle / 180)));
		startPoint.y = (float) (centerCoord + (ringRadius * Math.sin(Math.PI * startAngle / 180)));
		canvas.drawBitmap(startBitmap,  startPoint.x - startBitmap.getWidth() / 2, startPoint.y - startBitmap.getHeight() / 2, bitmapPaint);
		
		// The knob is placed at the end of the arc, startAngle + progressSweep.
		knobPoint.x = (float) (centerCoord + (ringRadius * Math.cos(Math.PI * (startAngle + progressSweep) / 180)));
		knobPoint.y = (float) (centerCoord + (ringRadius * Math.sin(Math.PI * (startAngle + progressSweep) / 180)));
		canvas.drawBitmap(knobBitmap,  knobPoint.x - knobBitmap.getWidth() / 2, knobPoint.y - knobBitmap.getHeight() / 2, bitmapPaint);
	}

	/**
	 * 画刻度
	 * 
	 * @param canvas
	 */
	public final void drawTickRing(Canvas canvas, RectF ovalRect) {

		Paint paint = new Paint();
		paint.setColor(getResources().getColor(R.color.alpha_light_gray));
		int ringWidth = dpToPx(4);
		// Ticks sit inside the ring, inset by a full startBitmap width plus margin so they clear
		// the icons centred on the ring.
		tickRadius = centerCoord - startBitmap.getWidth() - margin;
		float textRadius = tickRadius - ringWidth
				- tickGap;

		PointF startPoint = new PointF();
		PointF endPoint = new PointF();
		Paint tickTextPaint = new Paint();
		tickTextPaint.setTextSize(dpToPx(10));
		tickTextPaint.setTextAlign(Align.CENTER);
		tickTextPaint.setAntiAlias(true);
		tickTextPaint.setColor(getResources().getColor(R.color.sleep_text_gray));

		Rect textRect = new Rect();

		// There are 60 ticks, 6 degrees apart, and i = 0 points to 3 o'clock.
		for (int i = 0; i < 60; i++) {
			startPoint.x = centerCoord + (float) Math.cos(i * 6 * Math.PI / 180)
					* tickRadius;
			startPoint.y = centerCoord + (float) Math.sin(i * 6 * Math.PI / 180)
					* tickRadius;
			endPoint.x = centerCoord + (float) Math.cos(i * 6 * Math.PI / 180)
					* (tickRadius - ringWidth);
			endPoint.y = centerCoord + (float) Math.sin(i * 6 * Math.PI / 180)
					* (tickRadius - ringWidth);
			// Every fifth tick is a 4 dp hour mark; the rest are 1 dp.
			if (i % 5 == 0) {
				paint.setStrokeWidth(dpToPx(4));

				if (i % 15 == 0) {
					String tick = new String();
					if (i == 0) {
						tick = "3";
					} else {
						// Labels appear at i = 0, 15, 30 and 45: for example, i = 15 gives 15/5 +
						// 3 = 6, and i = 45 gives 12.
						tick = ((i / 5) + 3) > 12 ? String.valueOf(((i / 5) - 9)) : String.valueOf((i / 5) + 3);
					}
					tickTextPaint.getTextBounds(tick, 0, tick.length(), textRect);
					// Each label is pulled inward by its own width and height so it stays inside
					// the ticks; adding half the height roughly centres it vertically on its
					// angle.
					canvas.drawText(tick, centerCoord + (float) Math.cos(i * 6 * Math.PI / 180)
							* (textRadius - textRect.width()), centerCoord + (float) Math.sin(i * 6 * Math.PI / 180)
							* (textRadius - textRect.height()) + textRect.height() / 2, tickTextPaint);
				}

			} else {
				paint.setStrokeWidth(dpToPx(1));
			}

			canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);
		}
		
		// 睡眠虚线圈
		Paint paint1 = new Paint();
		paint1.setColor(getResources().getColor(R.color.alpha_gray));
		paint1.setStrokeJoin(Paint.Join.ROUND);
		paint1.setStrokeCap(Paint.Cap.ROUND);
		paint1.setStyle(Paint.Style.STROKE);
		paint1.setAntiAlias(true);
		
		paint1.setStrokeWidth(borderWidth);
		// The grey background ring is drawn before the progress arc, so the arc paints over it.
		canvas.drawArc(ovalRect, startAngle, sweepAngle, false,
				paint1);
	}

	/**
	 * 请手环点击绑定
	 * 
	 * @param canvas
	 *            画图类，在此类中画不同的图
	 * @param centerValue
	 *            画图坐标原点
	 */
	public final void drawBindHint(Canvas canvas, float centerValue) {
		String textBind = "立即绑定手表";
		String textDesc = "查看睡眠情况";

		// 立即绑定的配置
		Paint pt = new Paint();
		pt.setTextSize(dpToPx(16));
		pt.setTextAlign(Align.CENTER);
		pt.setAntiAlias(true);
		pt.setColor(getResources().getColor(R.color.white));
		// 立即绑定的文字的高度 单位是像素
		Rect textBoundRect = new Rect();
		pt.getTextBounds(textBind, 0, textBind.length(), textBoundRect);
		int bindTextHeight = textBoundRect.height();
		// The first line's baseline is just above the vertical middle, and the description is
		// drawn one text height below the middle.
		canvas.drawText(textBind, centerValue, (this.getHeight() / 2)
				- (bindTextHeight / 2) + dpToPx(2), pt);

		// 查看睡眠情况的配置
		pt.setTextSize(dpToPx(16));
		pt.setColor(getResources().getColor(R.color.sleep_text_gray));
		// 查看睡眠情况 单位是像素
		canvas.drawText(textDesc, centerValue, (this.getHeight() / 2)
				+ bindTextHeight + dpToPx(2), pt);

	}

	/**
	 * 画昨天睡眠
	 * 
	 * @param canvas
	 *            画布句柄
	 * @param centerValue
	 *            坐标原点
	 */
	public final void drawYesterdayLabel(Canvas canvas, float centerValue) {
		String textLabel = "昨日睡眠";
		Paint pt = new Paint();
		pt.setTextSize(dpToPx(14));
		pt.setTextAlign(Align.CENTER);
		pt.setAntiAlias(true);
		pt.setColor(getResources().getColor(R.color.sleep_text));
		canvas.save();

		Rect textBoundRect = new Rect();
		pt.getTextBounds(textLabel, 0, textLabel.length(), textBoundRect);
		int labelHeight = textBoundRect.height();
		// 昨日睡眠
		canvas.drawText(textLabel, centerValue, (this.getHeight() / 2)
				- (labelHeight) - dpToPx(15), pt);
		// 睡眠图标
		canvas.drawBitmap(sleepIconBitmap, centerValue
				- sleepIconBitmap.getWidth() / 2, (this.getHeight() / 2)
				+ labelHeight + dpToPx(20), pt);
	}

	/**
	 * 画出睡眠时长
	 * 
	 * @param canvas
	 */
	public final void drawDuration(Canvas canvas, float centerValue) {

		Paint paintInt = new Paint();
		paintInt.setTextAlign(Align.CENTER);
		paintInt.setAntiAlias(true);
		paintInt.setTextSize(dpToPx(30));
		paintInt.setColor(getResources().getColor(R.color.white));

		Paint paintUnit = new Paint();
		paintUnit.setTextAlign(Align.CENTER);
		paintUnit.setAntiAlias(true);
		paintUnit.setTextSize(dpToPx(12));
		paintUnit.setColor(getResources().getColor(R.color.white));
		// 将时长算出来
		int hour = (int) (sleepDuration / 3600);
		int minute = (int) ((sleepDuration % 3600) / 60);

		Rect floatPartRect = new Rect();
		Rect numberRect = new Rect();
		Rect textRect = new Rect();
		paintInt.getTextBounds("00", 0, 2,
		numberRect);
		int numberRectWidth = numberRect.width();
		paintUnit.getTextBounds("小",0,"小".length(), textRect);
		// Estimated width of the whole line: two "00" widths, three unit-character widths and 12
		// dp of spacing, used to centre it on centerValue.
		int totalWidth = numberRectWidth  + numberRectWidth
				+ textRect.width() * 3 + dpToPx(12);
		String hourText = String.format("%02d", hour);
		canvas.drawText(hourText, centerValue - totalWidth / 2 + numberRectWidth / 2,
				(this.getHeight() / 2) + (numberRect.height()) / 2, paintInt);

		// Hours are centred in the first digit slot, with "小时" set just after it and nudged 1 dp
		// up.
		canvas.drawText("小时", centerValue - totalWidth / 2 + numberRectWidth
				+ textRect.width() + dpToPx(2),
				(this.getHeight() / 2) + (numberRect.height()) / 2 - dpToPx(1),
				paintUnit);

		String minuteText = String.format("%02d", minute);
		canvas.drawText(minuteText, centerValue - totalWidth / 2
				+ numberRectWidth
				+ numberRectWidth / 2
				+ floatPartRect.width()
				/ 4
				+ textRect.width() * 2
				+ dpToPx(6),
				(this.getHeight() / 2) + (numberRect.height()) / 2, paintInt);

		canvas.drawText("分", centerValue - totalWidth / 2 + numberRectWidth
				+ numberRectWidth
				+ textRect.width() * 2
				+ dpToPx(4) + textRect.width(),
				(this.getHeight() / 2) + (numberRect.height() / 2) - dpToPx(1),
				paintUnit);

	}

	/**
	 * Every constructor decodes the bitmaps, so they exist before the first draw.
	 */
	public SleepCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBitmaps();
	}

	//在构造方法中各种解码方法 
	public SleepCircleView(Context context) {
		super(context);
		initBitmaps();
	}

	public SleepCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBitmaps();
	}

	/**
	 * Positions and bitmaps live in fields that the drawing helpers read and write on each frame.
	 */
	public final void initBitmaps(){
		startPoint = new PointF();
		knobPoint = new PointF();
		startBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.alarm);
		knobBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.knob);
		
		sleepIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.clock_icon);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Both x and y use this value, so the dial is sized from the width and centred on it.
		centerCoord = getWidth() / 2;
		// Insetting the ring by half the icon width keeps the icons centred on the ring inside the
		// view bounds.
		ringRadius = centerCoord - startBitmap.getWidth() / 2;

		RectF ovalRect = new RectF(startBitmap.getWidth()/2, startBitmap.getWidth()/2, 
				centerCoord * 2 - startBitmap.getWidth()/2, centerCoord * 2 - startBitmap.getWidth()/2);

		drawTickRing(canvas, ovalRect);
		if (bandBound) {
			// The dial is drawn first, so the arc, text and icons appear on top of it.
			if(progressAngle > 0){//当progressAngle > 0是才画出明圈
				drawSweepArc(canvas, ovalRect);
			}
			drawDuration(canvas, centerCoord);
			drawYesterdayLabel(canvas, centerCoord);
		} else {
			drawBindHint(canvas, centerCoord);
		}
	}

}
