/*
 * Draws a horizontally scrollable chart of paired readings in mmHg across six periods of the day.
 * It plots a lower and an upper series, each as a smoothed curve over a shaded area, and joins
 * each pair with a dashed vertical line coloured by a six-band classification. setData stores the
 * period keys and the two reading lists, rebuilds the six-slot display order xOrder starting at
 * the first period, recomputes the layout metrics it shares with onLayout, and finds the value
 * labels; onDraw then renders from those fields. The horizontal position lives in xInit, which
 * computeScroll moves along a Scroller fling started from onTouchEvent, and a tap selects the
 * reading under the finger. Every x position depends on xOrder, which is created only in setData.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.talrenix.qianshanjy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineCharView2Trend extends View {

    public int xyLineColor;//xy轴线颜色
    public int xyLineWidth;//xy轴线宽度
    public int xyTextColor;//xy轴文字颜色
    public int xyTextSize;//xy轴文字大小
    public int lineColor;//线的颜色
    public int bgColor;//背景颜色
    public int xOri;//x原点位置

    public int yOri;//y原点位置

    /**
     * Width of one period column in pixels. onLayout and setData set it to one sixth of the width
     * past xOri, replacing the value read from attributes.
     */
    public int interval;
    public int strokeWidth;
    public int gridColor;
    public int pointRadius;
    /**
     * Pixels per chart step, computed as (yOri - textHeight/2)/7 in integer arithmetic. Axes, the
     * unit and the value labels sit at multiples of it above yOri.
     */
    public float yScale;
    public Bitmap bitmap;
    /**
     * Scroll bounds for xInit: minXInit is width - xOri - 6*interval and maxXInit is the starting
     * xInit. For a 1080 pixel width the range is 0 to 90.
     */
    public int minXInit;
    public int maxXInit;
    /**
     * Screen x of the first reading's column centre; every point and label is placed relative to
     * it.
     */
    public int xInit;

    /**
     * Period keys 0 to 5 of the readings, in the order given to setData. Index i here matches
     * index i of each list in yValues.
     */
    public List<Integer> xValues;
    /**
     * Two reading lists: index 0 is the lower series and index 1 the upper series, each one entry
     * per key in xValues.
     */
    public List<List<Integer>> yValues;
    /**
     * Six period keys starting at the first reading's period and wrapping from 5 to 0, for example
     * [4, 5, 0, 1, 2, 3]; a key's position in this list is its column.
     */
    public List<Integer> xOrder;
    public Paint axisPaint;
    public Paint labelPaint;
    public Paint subLabelPaint;
    public Paint greenTextPaint;
    public Paint valueTextPaint;
    public Paint huxAanxing;
    public Paint huxianLayout;
    public Paint normalLayout;
    public Paint xnxLayout;
    public Paint xgzLayout;
    public Paint lowBlood;

    public Paint lineChartxnx;
    public Paint fill;
    public Paint lineChartxgz;
    public Paint niaotang;
    public Paint magentaLayout;
    public Paint xyTextSizeLayout;
    public Paint lineVavChartxnx;
    public Paint lineVavChartxgz;
    public Paint greenStrokePaint;
    public float charWidth;
    public int bitmapWidth;
    public int bitmapHeight;
    public int textHeight;

    /**
     * Label text per period key 0 to 5: periodNames holds the period name and periodRanges its
     * hour range, both filled in the constructor.
     */
    public Map<Integer, String> periodNames;
    public Map<Integer, String> periodRanges;

    public VelocityTracker velocityTracker;
    public Scroller scroller;
    public int minFlingVelocity;
    public int maxFlingVelocity;
    /**
     * Scroller x seen at the previous computeScroll frame; the change since then is what gets
     * added to xInit.
     */
    public float lastScrollX = 0.0F;
    public float downX = 0;
    public float density;
    /**
     * Index into xValues of the highlighted reading, or -1 for none.
     */
    public int selectedIndex = -1;
    public int width;
    public int height;
    /**
     * Largest upper reading and smallest lower reading, drawn as text at the left. setData fills
     * them, or sets 300 and 20 when there is no data.
     */
    public int maxValue = 0;
    public int minValue = 0;
    public Path curvePath;
    public Path fillPath;

    public LineCharView2Trend(Context context) {
        this(context, null);
        curvePath = new Path();
        fillPath = new Path();
    }

    public LineCharView2Trend(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Renders this view in a software layer on API 11 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);

        }

        curvePath = new Path();
        fillPath = new Path();
        scroller = new Scroller(getContext());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        density = getContext().getResources().getDisplayMetrics().density;
        //初始化配置数据
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineChar);
        // These indices are positions in the R.styleable.LineChar array, so they must follow the
        // order in which that styleable declares its attributes. Each default applies when the
        // attribute is absent.
        xyLineColor = typedArray.getColor(3, Color.GRAY);
        xyLineWidth = typedArray.getInt(4, 1);
        xyTextColor = typedArray.getColor(5, Color.rgb(213, 223, 224));
        xyTextSize = typedArray.getLayoutDimension(6, 20);
        lineColor = typedArray.getColor(2, Color.GRAY);
        // This is only a starting value; onLayout and setData overwrite interval.
        interval = typedArray.getLayoutDimension(1, 100);
        bgColor = typedArray.getColor(0, Color.WHITE);
        bitmap = BitmapFactory.decodeResource(getResources(), 2131165592);
        bitmap.getWidth();
        bitmap.getHeight();
        // Stroke width and point radius are given in density-independent units and converted to
        // pixels; for example, 3 * 3.0 gives a 9 pixel radius on a density-3 screen.
        strokeWidth = (int) (1 * density);
        gridColor = Color.rgb(185, 218, 226);
        pointRadius = (int) (3 * this.density);
        // Only the size of this drawable is kept. bitmapWidth and bitmapHeight centre and offset
        // the selection icons around a point in drawCurves.
        Bitmap bitmapPig = BitmapFactory.decodeResource(getResources(), 2131165717);
        bitmapWidth = bitmapPig.getWidth();
        bitmapHeight = bitmapPig.getHeight();
        typedArray.recycle();

        //初始化数据集合
        xValues = new ArrayList<>();

        yValues = new ArrayList<>();




        // Axis and grid lines use axisPaint. Its text size also measures the period range labels
        // that labelPaint draws, which works because both use xyTextSize.
        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setStrokeWidth(xyLineWidth);
        axisPaint.setTextSize(xyTextSize);
        axisPaint.setColor(xyTextColor);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setStrokeWidth(xyLineWidth);
        labelPaint.setTextSize(xyTextSize);
        labelPaint.setColor(Color.rgb(0x66, 0x66, 0x66));

        subLabelPaint = new Paint();
        subLabelPaint.setAntiAlias(true);
        subLabelPaint.setStrokeWidth(xyLineWidth);
        // Sub-labels are 4 pixels smaller than xyTextSize, and the value text below is 4 pixels
        // larger.
        subLabelPaint.setTextSize(xyTextSize - 4);
        subLabelPaint.setColor(Color.rgb(0x99, 0x99, 0x99));

        greenTextPaint = new Paint();
        greenTextPaint.setAntiAlias(true);
        greenTextPaint.setStrokeWidth(xyLineWidth);
        greenTextPaint.setTextSize(xyTextSize);
        greenTextPaint.setColor(Color.rgb(0x41, 0xbb, 0x1b));

        valueTextPaint = new Paint();
        valueTextPaint.setAntiAlias(true);
        valueTextPaint.setStrokeWidth(xyLineWidth);
        valueTextPaint.setTextSize(xyTextSize + 4);
        valueTextPaint.setColor(Color.WHITE);

        greenStrokePaint = new Paint();
        greenStrokePaint.setAntiAlias(true);
        greenStrokePaint.setStrokeWidth(strokeWidth);
        greenStrokePaint.setTextSize(xyTextSize);
        greenStrokePaint.setColor(Color.rgb(0x41, 0xbb, 0x1b));

        // The six fill paints from here down to lowBlood are the band colours picked per reading
        // in drawCurves, from huxAanxing for the lowest band to lowBlood for the highest.
        huxAanxing = new Paint();
        huxAanxing.setAntiAlias(true);
        huxAanxing.setStyle(Paint.Style.FILL);
        huxAanxing.setStrokeWidth(density * 1);//设置空心的边框宽度
        huxAanxing.setColor(Color.rgb(70, 219, 210));//设置画笔的颜色

        huxianLayout = new Paint();
        huxianLayout.setAntiAlias(true);
        huxianLayout.setStyle(Paint.Style.FILL);
        huxianLayout.setStrokeWidth(density * 1);//设置空心的边框宽度
        huxianLayout.setColor(Color.rgb(146, 226, 27));//设置画笔的颜色

        normalLayout = new Paint();
        normalLayout.setAntiAlias(true);
        normalLayout.setStyle(Paint.Style.FILL);
        normalLayout.setStrokeWidth(density * 1);//设置空心的边框宽度
        normalLayout.setColor(Color.rgb(255, 187, 81));//设置画笔的颜色

        xnxLayout = new Paint();
        xnxLayout.setAntiAlias(true);
        xnxLayout.setStyle(Paint.Style.FILL);
        xnxLayout.setStrokeWidth(density * 1);//设置空心的边框宽度
        xnxLayout.setColor(Color.rgb(0xf9, 0x83, 0x83));//设置画笔的颜色

        xgzLayout = new Paint();
        xgzLayout.setAntiAlias(true);
        xgzLayout.setStyle(Paint.Style.FILL);
        xgzLayout.setStrokeWidth(density * 1);//设置空心的边框宽度
        xgzLayout.setColor(Color.rgb(0xf6, 0x68, 0x68));//设置画笔的颜色

        lowBlood = new Paint();
        lowBlood.setAntiAlias(true);
        lowBlood.setStyle(Paint.Style.FILL);
        lowBlood.setStrokeWidth(density * 1);//设置空心的边框宽度
        lowBlood.setColor(Color.rgb(0xee, 0x51, 0x47));//设置画笔的颜色

        // lineChartxnx strokes each curve. Temporarily switched to a low-alpha fill, it also
        // shades the area under the curve.
        lineChartxnx = new Paint();
        lineChartxnx.setAntiAlias(true);
        lineChartxnx.setStyle(Paint.Style.STROKE);
        lineChartxnx.setStrokeWidth(strokeWidth);
        lineChartxnx.setColor(gridColor);

        // Paints the white centres of the lower-series points.
        fill = new Paint();
        fill.setAntiAlias(true);
        fill.setStyle(Paint.Style.FILL);
        fill.setStrokeWidth(density * 1);
        fill.setColor(Color.WHITE);

        lineChartxgz = new Paint();
        lineChartxgz.setAntiAlias(true);
        lineChartxgz.setStyle(Paint.Style.FILL);
        lineChartxgz.setStrokeWidth(density * 1);//设置空心的边框宽度
        lineChartxgz.setColor(Color.rgb(0x41, 0xbb, 0x1b));//设置画笔的颜色

        niaotang = new Paint();
        niaotang.setAntiAlias(true);
        niaotang.setStyle(Paint.Style.FILL);
        niaotang.setStrokeWidth(density * 1);//设置空心的边框宽度
        niaotang.setColor(Color.rgb(0xf9, 0x77, 0x77));//设置画笔的颜色
        niaotang.setTextSize(xyTextSize);

        // Despite its name, this paint strokes white rings around the upper-series points.
        magentaLayout = new Paint();
        magentaLayout.setAntiAlias(true);
        magentaLayout.setStyle(Paint.Style.STROKE);
        magentaLayout.setStrokeWidth(strokeWidth);
        magentaLayout.setColor(Color.WHITE);

        xyTextSizeLayout = new Paint();
        xyTextSizeLayout.setAntiAlias(true);
        xyTextSizeLayout.setStyle(Paint.Style.STROKE);
        xyTextSizeLayout.setStrokeWidth(strokeWidth);
        xyTextSizeLayout.setColor(Color.rgb(0xf9, 0x77, 0x77));//设置画笔的颜色

        // Paints the left margin in drawCurves, where its colour is switched to white and then
        // restored afterwards.
        lineVavChartxnx = new Paint();
        lineVavChartxnx.setAntiAlias(true);
        lineVavChartxnx.setStyle(Paint.Style.FILL);
        lineVavChartxnx.setColor(Color.rgb(0xf7, 0xf7, 0xf7));
        lineVavChartxnx.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        lineVavChartxgz = new Paint();
        lineVavChartxgz.setAntiAlias(true);
        lineVavChartxgz.setStyle(Paint.Style.FILL);
        lineVavChartxgz.setColor(Color.parseColor("#261badc4"));
        lineVavChartxgz.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // Keys 0 to 5 number the six periods of a day in time order, from the midnight period at 0
        // to the evening period at 5. setData and drawCurves step through them modulo 6.
        periodNames = new HashMap<>();
        periodRanges = new HashMap<>();
        int key = 1;
        String value = "6:00~8:00";
        periodRanges.put(key, value);
        key = 1;
        value = "早晨";
        periodNames.put(key, value);
        key = 2;
        value = "8:00~12:00";
        periodRanges.put(key, value);
        key = 2;
        value = "上午";
        periodNames.put(key, value);
        key = 3;
        value = "12:00~14:00";
        periodRanges.put(key, value);
        key = 3;
        value = "中午";
        periodNames.put(key, value);
        key = 4;
        value = "14:00~18:00";
        periodRanges.put(key, value);
        key = 4;
        value = "下午";
        periodNames.put(key, value);
        key = 5;
        value = "18:00~24:00";
        periodRanges.put(key, value);
        key = 5;
        value = "晚上";
        periodNames.put(key, value);
        key = 0;
        value = "00:00~6:00";
        periodRanges.put(key, value);
        key = 0;
        value = "凌晨";
        periodNames.put(key, value);


    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Metrics are recomputed only when the bounds change. setData repeats the same
        // computation, so data set after layout uses the current sizes.
        if (changed) {
            width = this.getWidth();
            height = this.getHeight();
            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(xyTextSize);
            // The width of "A" approximates one character when centring numbers and right-aligning
            // the value labels.
            charWidth = textPaint.measureText("A");
            xOri = 0;

            Rect targetRect = new Rect();
            axisPaint.getTextBounds("0", 0, "0".length(), targetRect);
            textHeight = targetRect.height();


            // The baseline yOri leaves room below it for two label rows plus 15dp. For example,
            // height 700, textHeight 20, xyLineWidth 1 and density 3 give 700 - 40 - 2 - 45 = 613.
            yOri = (int) (height - 2 * textHeight - xyLineWidth * 2 - density * 15);
            // Integer division happens before the float store: (613 - 10)/7 gives 86.
            yScale = (yOri - textHeight / 2) / 7;


            // Six columns fill the width, and xInit puts the first column centre half a column in.
            // For example, width 1080 gives interval 180 and xInit 90.
            interval = (width - xOri) / 6;
            xInit = xOri + interval / 2;
            // Because interval is rounded down, 6*interval never exceeds the width past xOri, so
            // minXInit is 0 to 5 pixels here.
            minXInit = width - xOri - interval * 6;
            maxXInit = xInit;
            this.setBackgroundColor(Color.WHITE);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Draws a top border across the full width and a vertical line at the right edge, from eight
     * yScale steps above the baseline down to it.
     */
    public final void drawAxes(Canvas canvas) {
        canvas.drawLine(0, 0, width, 0, this.axisPaint);
        canvas.drawLine(width - xyLineWidth, yOri - 8 * yScale, width - xyLineWidth, yOri, this.axisPaint);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Runs on each frame while the Scroller is active; with no data there is nothing to
        // scroll.
        if (yValues != null && yValues.size() != 0) {
            // Scrolling applies only when six columns are wider than the drawable width. Layout
            // and setData make interval one sixth of that width, rounded down, so this test holds
            // only after interval is enlarged, for example through setInterval.
            if (interval * 6 > width - xOri) {
                if (this.scroller.computeScrollOffset()) {
                    Log.d("getCurrX", scroller.getCurrX() + "");
                    // The Scroller reports an absolute position, so the step is the difference
                    // from the previous frame. For example, lastScrollX 0 and getCurrX -30 move
                    // xInit from 90 to 60, if 60 is within bounds.
                    float scrollDistance = (float) this.scroller.getCurrX() - this.lastScrollX;
                    this.lastScrollX = (float) this.scroller.getCurrX();
                    // A step past either bound pins xInit to that bound instead of moving it.
                    if ((float) xInit + scrollDistance > (float) maxXInit) {
                        xInit = maxXInit;
                        scroller.forceFinished(false);
                    } else if ((float) xInit + scrollDistance < (float) minXInit) {
                        xInit = minXInit;
                        scroller.forceFinished(false);
                    } else {
                        xInit = (int) ((float) xInit + scrollDistance);
                    }
                    // The redraw calls computeScroll again, which keeps the animation stepping
                    // until computeScrollOffset returns false.
                    this.invalidate();
                }
            }
        }
    }

    //两个时段在显示顺序中的位置之差
    public final int indexOfXValue(int period, int phase) {
        // Both keys are looked up in xOrder, so the result is how many columns the first key lies
        // right of the second. With xOrder [3, 4, 5, 0, 1, 2], indexOfXValue(0, 3) is 3 - 0 = 3. A
        // key missing from xOrder counts as position -1.
        int result = xOrder.indexOf(period) - xOrder.indexOf(phase);
        return result;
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

    /**
     * Returns the reading lists set by setData, not the period keys.
     */
    public List<List<Integer>> getX_coord_values() {
        return yValues;
    }

    /**
     * Returns the period keys set by setData.
     */
    public List<Integer> getX_coords() {
        return xValues;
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


    /**
     * These setters only assign the field. Paints built in the constructor keep their old values,
     * and onLayout and setData recompute interval, xInit, xOri, yOri, minXInit and maxXInit.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setLinecolor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setMaxXinit(int maxXInit) {
        this.maxXInit = maxXInit;
    }

    public void setMinXinit(int minXInit) {
        this.minXInit = minXInit;
    }

    public void setXinit(int xInit) {
        this.xInit = xInit;
    }

    public void setXori(int xOri) {
        this.xOri = xOri;
    }

    public void setXylinecolor(int xyLineColor) {
        this.xyLineColor = xyLineColor;
    }

    public void setXylinewidth(int xyLineWidth) {
        this.xyLineWidth = xyLineWidth;
    }

    public void setXytextcolor(int xyTextColor) {
        this.xyTextColor = xyTextColor;
    }

    public void setXytextsize(int xyTextSize) {
        this.xyTextSize = xyTextSize;
    }

    public void setYori(int yOri) {
        this.yOri = yOri;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Later calls paint over earlier ones, so drawAxes must stay last to keep the axis lines
        // above the curves and shading. drawEmptyBackground and drawHighlight draw nothing.
        this.drawEmptyBackground(canvas);
        //注意顺序
        this.drawHighlight(canvas, selectedIndex);
        this.drawCurves(canvas);
        this.drawAxes(canvas);


    }
    /**
     * Each pass of the outer loop draws one series: j 0 is the lower list and j 1 the upper list.
     * A point's x is xInit plus interval times its column offset from the first reading, so a
     * missing period leaves an empty column. After both passes it draws the period labels, the
     * left margin, the unit, the baseline and the value labels.
     */
    public final void drawCurves(Canvas canvas) {
        for (int i = 1; i < 6; i++) {
            // Five fixed vertical grid lines at multiples of interval. They do not follow xInit,
            // so when unscrolled they fall halfway between column centres.
            canvas.drawLine(i * interval, 0, i * interval, yOri, axisPaint);
        }
        for (int j = 0; j < 2; j++) {
            // A curve needs at least two readings; with fewer, only the links, points and labels
            // are drawn.
            if (!(xValues.size() < 2)) {
                curvePath.reset();
                curvePath.moveTo(xInit, (int) valueToY(yValues.get(j).get(0)));
                int period = indexOfXValue(xValues.get(1), xValues.get(0));
                float y0 = valueToY(yValues.get(j).get(1));
                float y1 = valueToY(yValues.get(j).get(0));
                // This segment starts and ends at the first point, so it adds no visible length.
                curvePath.cubicTo(xInit, valueToY(yValues.get(j).get(0)), xInit, valueToY(yValues.get(j).get(0)), xInit, valueToY(yValues.get(j).get(0)));
                int diff = xValues.size() - 1;

                // The loop adds segments ending at points 1 through size-2; the segment to the
                // last point follows after the loop.
                for (int i = 1; i < diff; i++) {
                    // The segment from point i-1 to point i leaves i-1 along 0.2 times the step
                    // from point i-2 to i, and reaches i along 0.2 times the step from i-1 to i+1.
                    // For i == 1 there is no earlier point, so the step from 0 to 1 is used. For
                    // example, columns 0, 1 and 2 with interval 180 give controlX2 = 0.2*180*2 =
                    // 72 pixels.
                    float controlX1 = i == 1 ? (interval * 0.2f * indexOfXValue(xValues.get(1), xValues.get(0))) : (interval * 0.2f * indexOfXValue(xValues.get(i), xValues.get(i - 2)));
                    float controlY1 = (valueToY(yValues.get(j).get(i)) - valueToY(yValues.get(j).get(i == 1 ? 0 : i - 2))) * 0.2f;
                    float controlX2 = (interval * 0.2f * indexOfXValue(xValues.get(i + 1), xValues.get(i - 1)));
                    float controlY2 = (valueToY(yValues.get(j).get(i + 1)) - valueToY(yValues.get(j).get(i - 1))) * 0.2f;
                    curvePath.cubicTo(
                            xInit + interval * indexOfXValue(xValues.get(i - 1), xValues.get(0)) + controlX1, valueToY(yValues.get(j).get(i - 1)) + controlY1,
                            xInit + interval * indexOfXValue(xValues.get(i), xValues.get(0)) - controlX2, valueToY(yValues.get(j).get(i)) - controlY2,
                            xInit + interval * indexOfXValue(xValues.get(i), xValues.get(0)), valueToY(yValues.get(j).get(i)));

                }
                float lastpoint_controlX1;
                float lastpoint_controlY1;
                float lastpoint_controlX2;
                float lastpoint_controlY2;

                // At point size-2, the last segment's outgoing tangent uses points size-3 and
                // size-1, or points 0 and 1 when there are only two readings. Its incoming tangent
                // at the last point uses size-2 and size-1, since no point follows.
                if (xValues.size() < 3) {
                    lastpoint_controlX1 = indexOfXValue(xValues.get(xValues.size() - 1), xValues.get(xValues.size() - 2)) * interval * 0.2f;
                    lastpoint_controlY1 = (valueToY(yValues.get(j).get(xValues.size() - 1)) - valueToY(yValues.get(j).get(xValues.size() - 2))) * 0.2f;
                    lastpoint_controlX2 = indexOfXValue(xValues.get(xValues.size() - 1), xValues.get(xValues.size() - 2)) * interval * 0.2f;
                    lastpoint_controlY2 = (valueToY(yValues.get(j).get(xValues.size() - 1)) - valueToY(yValues.get(j).get(xValues.size() - 2))) * 0.2f;
                } else {
                    lastpoint_controlX1 = indexOfXValue(xValues.get(xValues.size() - 1), xValues.get(xValues.size() - 3)) * interval * 0.2f;
                    lastpoint_controlY1 = (valueToY(yValues.get(j).get(xValues.size() - 1)) - valueToY(yValues.get(j).get(xValues.size() - 3))) * 0.2f;
                    lastpoint_controlX2 = indexOfXValue(xValues.get(xValues.size() - 1), xValues.get(xValues.size() - 2)) * interval * 0.2f;
                    lastpoint_controlY2 = (valueToY(yValues.get(j).get(xValues.size() - 1)) - valueToY(yValues.get(j).get(xValues.size() - 2))) * 0.2f;

                }
                curvePath.cubicTo(xInit + interval * indexOfXValue(xValues.get(xValues.size() - 2), xValues.get(0)) + lastpoint_controlX1,
                        valueToY(yValues.get(j).get(xValues.size() - 2)) + lastpoint_controlY1,
                        xInit + interval * indexOfXValue(xValues.get(xValues.size() - 1), xValues.get(0)) - lastpoint_controlX2,
                        valueToY(yValues.get(j).get(xValues.size() - 1)) - lastpoint_controlY2,
                        xInit + interval * indexOfXValue(xValues.get(xValues.size() - 1), xValues.get(0)),
                        valueToY(yValues.get(j).get(xValues.size() - 1)));
                // The curve is stroked before the path is extended, so the extension below is
                // shaded but not outlined.
                canvas.drawPath(curvePath, lineChartxnx);
                // Drops the path to the baseline yOri, at an x of xInit plus 0.2 times the last
                // reading's column offset, so the copy made next can close along the baseline.
                curvePath.lineTo(xInit + indexOfXValue(xValues.get(xValues.size() - 1), xValues.get(0)) * 0.2f, yOri);
                fillPath.reset();
                fillPath.addPath(curvePath);
                // From the baseline, the outline returns to the first column. Each reading then
                // adds a separate vertical subpath from its point down to the baseline.
                fillPath.lineTo(xInit, yOri);
                for (int i = 0; i < xValues.size(); i++) {
                    fillPath.moveTo(xInit + indexOfXValue(xValues.get(i), xValues.get(0)) * interval, valueToY(yValues.get(j).get(i)));
                    fillPath.lineTo(xInit + indexOfXValue(xValues.get(i), xValues.get(0)) * interval, yOri);
                }
                fillPath.lineTo(xInit + indexOfXValue(xValues.get(xValues.size() - 1), xValues.get(0)) * 0.2f, yOri);


                fillPath.close();
                // The shading reuses the curve paint as a fill at alpha 37 of 255. Stroke style,
                // width and full alpha are then restored, because the next pass strokes with the
                // same paint.
                lineChartxnx.setStyle(Paint.Style.FILL);
                lineChartxnx.setStrokeWidth(0);
                lineChartxnx.setAlpha(37);

                canvas.drawPath(fillPath, lineChartxnx);
                lineChartxnx.setStrokeWidth(strokeWidth);
                lineChartxnx.setStyle(Paint.Style.STROKE);
                lineChartxnx.setAlpha(255);

            }
// 绘制虚线柱子。
            for (int i = 0; i < xValues.size(); i++) {
                int cur_xvalue = xInit + interval * indexOfXValue(xValues.get(i), xValues.get(0));
                int cur_yvalue_max = yValues.get(1).get(i);
                int cur_yvalue_min = yValues.get(0).get(i);

                Paint currentPaint = null;
                int currentIcon = 0;
                int currentIcon_down = 0;


                // Bands are tested from highest to lowest and the first match wins. For example,
                // 150 over 85 matches the third test through the upper value, and 130 over 85
                // matches the fourth. 100 over 55 fails the fifth because the lower value is under
                // 60, so it falls to the last.
                if (cur_yvalue_max >= 180 || cur_yvalue_min >= 110) {//重度
                    currentPaint = lowBlood;
                    // The icon ids are drawable resources. For a selected reading, the _down icon
                    // goes below the lower point and the other icon above the upper point.
                    currentIcon_down = 2131165850;
                    currentIcon = 2131165851;
                } else if (cur_yvalue_max >= 160 || cur_yvalue_min >= 100) {//中度
                    currentPaint = xgzLayout;
                    currentIcon_down = 2131165862;
                    currentIcon = 2131165863;

                } else if (cur_yvalue_max >= 140 || cur_yvalue_min >= 90) {//轻度
                    currentPaint = xnxLayout;
                    currentIcon = 2131165731;
                    currentIcon_down = 2131165729;

                } else if (cur_yvalue_max > 120 || cur_yvalue_min > 80) {//正常高值
                    currentPaint = normalLayout;
                    currentIcon_down = 2131165715;
                    currentIcon = 2131165716;

                } else if (cur_yvalue_max >= 90 && cur_yvalue_min >= 60) {//正常
                    currentPaint = huxianLayout;
                    currentIcon_down = 2131165714;
                    currentIcon = 2131165717;
                } else {//低压
                    currentPaint = huxAanxing;
                    currentIcon_down = 2131165671;
                    currentIcon = 2131165672;
                }


                // Band paints switch to stroke for the dashed link and rings, then back to fill at
                // the end of this loop, because the node loop below fills with the same paints.
                currentPaint.setStyle(Paint.Style.STROKE);//设置为空心
                if (j == 0) {
                    // Only on the lower-series pass: a line of 2dp dashes and 2dp gaps joins the
                    // upper and lower readings, then the path effect is replaced with a plain one.
                    PathEffect effects = new DashPathEffect(new float[]{density * 2, density * 2}, 1);//虚线的宽度和间隔
                    currentPaint.setPathEffect(effects);
                    Path path = new Path();
                    path.moveTo(cur_xvalue, valueToY(yValues.get(1).get(i)));
                    path.lineTo(cur_xvalue, valueToY(yValues.get(0).get(i)));
                    canvas.drawPath(path, currentPaint);//绘制虚线路径
                    currentPaint.setPathEffect(new PathEffect());
                }
                // The selection is drawn only on the upper-series pass, after both curves exist,
                // so its icons and text lie above both shadings.
                if (i == selectedIndex) {
                    if (j == 1) {
                        // The icon is decoded from resources each time it is drawn. It is centred
                        // using the constructor's bitmapWidth and placed 6dp below the lower
                        // point.
                        canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), currentIcon_down),
                                xInit + interval * indexOfXValue(xValues.get(selectedIndex), xValues.get(0)) - bitmapWidth / 2,
                                valueToY(yValues.get(0).get(selectedIndex)) + 6 * density, axisPaint);

                        String downText = "" + yValues.get(0).get(i);
                        // Text x approximates centring as half the character count times
                        // charWidth. The value sits under the icon, below the lower point.
                        canvas.drawText(downText, cur_xvalue - downText.length() * charWidth / 2, valueToY(yValues.get(0).get(i)) + pointRadius + (textHeight + 9 * density), valueTextPaint);//数字需要跟着矩形移动
                        canvas.drawCircle(cur_xvalue, valueToY(yValues.get(0).get(i)), pointRadius + density, currentPaint);

                        canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), currentIcon),
                                xInit + interval * indexOfXValue(xValues.get(selectedIndex), xValues.get(0)) - bitmapWidth / 2,
                                valueToY(yValues.get(1).get(selectedIndex)) - bitmapHeight - 6 * density, axisPaint);

                        String upText = "" + yValues.get(1).get(i);
                        canvas.drawText(upText, cur_xvalue - upText.length() * charWidth / 2, valueToY(yValues.get(1).get(i)) - pointRadius - 2 * density - textHeight, valueTextPaint);
                        canvas.drawCircle(cur_xvalue, valueToY(yValues.get(1).get(i)), pointRadius + 2 * density, magentaLayout);

                    }
                } else {
                    // Unselected readings get a ring in the band colour around the lower point on
                    // the first pass, and a white ring around the upper point on the second.
                    if (j == 0) {
                        canvas.drawCircle(cur_xvalue, valueToY(yValues.get(j).get(i)), pointRadius + density, currentPaint);
                    } else {
                        canvas.drawCircle(cur_xvalue, valueToY(yValues.get(j).get(i)), pointRadius + 2 * density, magentaLayout);//空白填充

                    }
                }


                currentPaint.setStyle(Paint.Style.FILL);//设置实心

            }
            //绘制节点
            for (int i = 0; i < xValues.size(); i++) {
                // This loop runs after the rings of the same pass, so its dots sit on top: a white
                // centre inside each lower ring, and a dot in the band colour on each upper point,
                // chosen with the same tests as above.
                int cur_xvalue = xInit + interval * indexOfXValue(xValues.get(i), xValues.get(0));
                int cur_yvalue_max = yValues.get(1).get(i);
                int cur_yvalue_min = yValues.get(0).get(i);

                Paint currentPaint = null;

                if (cur_yvalue_max >= 180 || cur_yvalue_min >= 110) {//重度
                    currentPaint = lowBlood;
                } else if (cur_yvalue_max >= 160 || cur_yvalue_min >= 100) {//中度
                    currentPaint = xgzLayout;
                } else if (cur_yvalue_max >= 140 || cur_yvalue_min >= 90) {//轻度
                    currentPaint = xnxLayout;
                } else if (cur_yvalue_max > 120 || cur_yvalue_min > 80) {//正常高值
                    currentPaint = normalLayout;
                } else if (cur_yvalue_max >= 90 && cur_yvalue_min >= 60) {//正常
                    currentPaint = huxianLayout;

                } else {//低压
                    currentPaint = huxAanxing;

                }
                if (j == 0) {
                    canvas.drawCircle(cur_xvalue, valueToY(yValues.get(j).get(i)), pointRadius + 0.5f * density, fill);
                } else {

                    canvas.drawCircle(cur_xvalue, valueToY(yValues.get(j).get(i)), pointRadius + 1.5f * density, currentPaint);

                }
            }
        }
        // leftRect covers the margin left of xOri and is painted white below.
        RectF leftRect = new RectF(0, 0, xOri, height);
        RectF bottomRect = new RectF(0, yOri, width, height);
        RectF topRect = new RectF(0, 0, width, yOri - 7 * yScale);

        // Labels start at the first reading's period, or at period 0 with no data, and step
        // through six keys wrapping after 5. For example, a first period of 4 labels the columns
        // 4, 5, 0, 1, 2, 3, matching xOrder.
        int currentX = 0;
        if (xValues != null && xValues.size() != 0) {
            currentX = xValues.get(0);
        }
        for (int i = 0; i < 6; i++) {
            int cname = xInit + interval * i;
            String text = periodRanges.get(currentX);
            // Each column gets its hour range on the first row and its period name on the second,
            // both centred on the column x.
            canvas.drawText(text, cname - axisPaint.measureText(periodRanges.get(currentX)) / 2, yOri + textHeight + xyLineWidth * 2 + 3 * density, labelPaint);
            canvas.drawText(periodNames.get(currentX), cname - (subLabelPaint.measureText(periodNames.get(currentX))) / 2, yOri + 2 * textHeight + xyLineWidth * 2 + 6 * density, subLabelPaint);

            currentX = currentX + 1;
            if (currentX == 6) {
                currentX = 0;
            }
        }
        lineVavChartxnx.setColor(Color.WHITE);
        canvas.drawRect(leftRect, lineVavChartxnx);
        lineVavChartxnx.setColor(Color.rgb(0xf7, 0xf7, 0xf7));


        // Unit label left of xOri, six yScale steps above the baseline.
        canvas.drawText("mmHg", xOri - 4 * charWidth - xyLineWidth, yOri - 6 * yScale - textHeight / 2, subLabelPaint);
        canvas.drawLine(width - xyLineWidth, yOri - 8 * yScale, width - xyLineWidth, yOri, axisPaint);
        // Baseline across the full width, drawn after the labels and shading.
        canvas.drawLine(0, yOri, width, yOri, axisPaint);

        // maxValue and minValue are drawn at fixed heights, five and one yScale steps above the
        // baseline, rather than at their valueToY positions. They are right-aligned to xOri using
        // the charWidth estimate.
        try {
            String maxValueText = "" + maxValue;
            canvas.drawText(maxValueText, xOri - charWidth * maxValueText.length() , yOri - 5 * yScale - textHeight, labelPaint);
            String minValueText = "" + minValue;
            canvas.drawText(minValueText, xOri - charWidth * minValueText.length() , yOri - 1.0f * yScale + textHeight, labelPaint);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //将数值限制在范围内后换算成y坐标
    public final float valueToY(int value) {
        // Values are clamped to 50..230 and then scaled against 280, the sum of both limits, in
        // integer arithmetic. With yOri 613 and textHeight 20, 140 maps to 613 - 603*140/280 = 613
        // - 301 = 312, and 230 maps to 613 - 495 = 118.
        int limitV = 50;
        int limitH = 230;
        if (value > limitH) {
            value = limitH;
        }
        if (value < limitV) {
            value = limitV;
        }
        float y = this.yOri - (this.yOri - this.textHeight / 2) * value / (limitH + limitV);
        return y;
    }



    public final void drawEmptyBackground(Canvas canvas) {
    }

    public final void drawHighlight(Canvas canvas, int selIndex) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data, touches are not consumed.
        if (yValues == null || yValues.size() == 0) {
            return false;
        } else {
            // The tracker is kept across the events of a gesture and released in startFling.
            if (this.velocityTracker == null) {
                this.velocityTracker = VelocityTracker.obtain();
            }
            this.velocityTracker.addMovement(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new touch stops a running fling. lastScrollX takes the scroller's current
                    // x, so the next fling's deltas start from where the chart stopped.
                    if (!this.scroller.isFinished()) {
                        this.scroller.forceFinished(true);
                    }
                    float downPositionX = event.getX();
                    this.lastScrollX = (float) this.scroller.getCurrX();
                    this.downX = event.getX();

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A release within 20 pixels of the press counts as a tap.
                    if (event.getX() - 20 < downX && downX < event.getX() + 20) {

                        // The column is the rounded number of intervals from xInit. For example, x
                        // 400, xInit 90 and interval 180 give 310/180 = 1.72, so column 2. xOrder
                        // maps the column to a period key, and indexOf maps the key to a reading
                        // index. When no reading falls in that period, selectedIndex is left at -1
                        // and the event is not consumed, with no redraw.
                        if ((Math.round((event.getX() - xInit) / interval)) < 6) {
                            selectedIndex = Math.round((event.getX() - xInit) / interval);
                            selectedIndex = xValues.indexOf(xOrder.get(selectedIndex));

                            if (selectedIndex < 0) {
                                return false;
                            } else {
                                this.invalidate();
                            }
                        }

                    }
                    // Flings start only when the chart is wider than the view, using the same test
                    // as computeScroll; otherwise the release is not consumed.
                    if (interval * 6 > width - xOri) {

                        lastScrollX = (float) this.scroller.getCurrX();
                        this.startFling(event);
                        break;
                    }
                    return false;
            }

            // Returning true, including for ACTION_DOWN and for moves, keeps this view receiving
            // the gesture. Moves only feed the velocity tracker and never scroll the chart
            // directly.
            return true;
        }
    }

    public final void startFling(MotionEvent event) {
        // Velocity is in pixels per second, capped at maxFlingVelocity, and a release slower than
        // the system minimum starts no fling. The fling runs at half the measured speed from
        // lastScrollX with x unbounded, since computeScroll clamps xInit itself. The tracker is
        // then recycled and cleared, so the next gesture obtains a new one.
        this.velocityTracker.computeCurrentVelocity(1000, (float) this.maxFlingVelocity);
        float initVelocity = this.velocityTracker.getXVelocity();
        if (Math.abs(initVelocity) >= (float) this.minFlingVelocity) {
            this.scroller.fling((int) this.lastScrollX, 0, (int) initVelocity / 2, 0, 0x80000000, 2147483647, 0, 0);
        }

        this.velocityTracker.recycle();
        this.velocityTracker = null;
    }


    /**
     * Expects y_coord_values to hold a lower list at 0 and an upper list at 1, each with one value
     * per key in x_coords, and expects keys in 0..5 so that they are found in xOrder. The
     * selectedIndex argument is applied only when there is data.
     */
    public void setData(List<Integer> x_coords, List<List<Integer>> y_coord_values, int selectedIndex) {
        this.yValues = y_coord_values;
        this.xValues = x_coords != null ? x_coords : new ArrayList<Integer>();
        this.selectedIndex = -1;

        // The same metrics as onLayout are recomputed here from the current size, which is 0
        // before the view is laid out; onLayout recomputes them on the first size change.
        width = this.getWidth();
        height = this.getHeight();
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(xyTextSize);
        charWidth = textPaint.measureText("A");
        this.xOri = 0;

        Rect targetRect = new Rect();
        axisPaint.getTextBounds("0", 0, "0".length(), targetRect);
        textHeight = targetRect.height();
        yOri = (int) (height - 2 * textHeight - xyLineWidth * 2 - density * 15);
        yScale = (yOri - textHeight / 2) / 7;

        interval = (width - xOri) / 6;

        xInit = xOri +  interval / 2;

        // xOrder is rebuilt from the first key, wrapping from 5 to 0; with no keys it starts at 0.
        xOrder = new ArrayList<>();
        int i = 0;
        if (x_coords != null && x_coords.size() > 0)
            i = x_coords.get(0);
        for (int j = 0; j < 6; j++) {
            xOrder.add(i);
            i++;
            if (i == 6)
                i = 0;
        }

        minXInit = width - xOri - interval * 6;
        maxXInit = xInit;
        this.setBackgroundColor(Color.WHITE);
        // With no keys, the selection stays -1 and the value labels become 300 and 20. Setting
        // them after invalidate still works, because invalidate only schedules the next onDraw.
        if ((x_coords == null || x_coords.size() == 0)) {
            this.invalidate();
            maxValue = 300;
            minValue = 20;
            return;
        }
        this.selectedIndex = selectedIndex;
        maxValue = 0;
        // maxValue scans the upper list starting from 0, and minValue scans the lower list
        // starting from its first entry. For example, upper [130, 145] and lower [85, 92] give 145
        // and 85.
        minValue = y_coord_values.get(0).get(0);
        for (int k = 0; k <  y_coord_values.get(1).size(); k++) {
            if ( y_coord_values.get(1).get(k) > maxValue)
                maxValue =  y_coord_values.get(1).get(k);
        }
        for (int k = 0; k <  y_coord_values.get(0).size(); k++) {
            if ( y_coord_values.get(0).get(k) < minValue)
                minValue =  y_coord_values.get(0).get(k);
        }

        this.invalidate();



    }

}
