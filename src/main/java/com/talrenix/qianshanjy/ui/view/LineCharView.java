/*
 * Draws a horizontally scrollable chart of paired readings in mmHg: a high series and a low series
 * over shared times, shown as lines with a tinted fill, markers coloured by threshold bands, and
 * time and date labels under the baseline. onLayout, and setData again, derive the left gutter
 * xOri, the baseline yOri, the column spacing interval and the scroll origin xInit with its
 * bounds, and onDraw reads those fields. Drags and flings shift xInit between minXinit and
 * maxXinit and redraw, and a tap sets selectedIndex. Chart type 5 places readings on a 39-slot
 * time grid that setDataWithTimes builds.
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
import java.util.List;

import app.util.DateUtils;
import util.StringUtils;

public class LineCharView extends View {
    /**
     * Creates none of the paints, lists or scroller that the attribute constructor below sets up.
     */
    public LineCharView(Context context) {
        super(context);
    }

    /**
     * Shared layout state: xOri is the width of the left label gutter, yOri the baseline y,
     * interval the spacing between columns, xInit the x of column 0 that scrolling moves between
     * minXinit and maxXinit, and width and height the view size captured during layout.
     */
    public int textHeight, xyLineColor, bgColor, xyLineWidth, xyTextColor, xyTextSize, lineColor, interval, minXinit, maxXinit, xInit, yOri, xOri, width, height, startHour, endHour;
    /**
     * Time of each reading, one per column; for chart types other than 5 the position in this list
     * is also the column index.
     */
    public List<Long> xCoords;
    /**
     * Two series parallel to xCoords: index 0 is read as the low value of each reading and index 1
     * as the high value.
     */
    public List<List<Integer>> valueLists;
    public Paint selectedTextPaint;
    public Paint yLabelPaint;
    public Paint greenTextPaint;
    public Paint axisPaint;
    public Paint thickGreenPaint;
    /**
     * Size of one marker bitmap, used to centre icons on a column and to lift the top icon clear
     * of its point.
     */
    public int iconHeight, iconWidth;
    public Paint xLabelPaint;
    /**
     * Fill colours for the six threshold bands, from lowPaint up to highestPaint; drawChart
     * switches them to stroke for a moment and then restores fill.
     */
    public Paint lowPaint, normalPaint, warnPaint, highPaint, higherPaint, highestPaint;
    public Paint redTextPaint;
    public Paint linePaint, whitePointPaint, greenPointPaint, backgroundPaint, shadowPaint;
    public Bitmap bitmap;
    /**
     * Obtained on the first touch event and recycled in startFling, so each gesture that reaches a
     * fling gets a fresh one.
     */
    public VelocityTracker velocityTracker;
    public Scroller scroller;
    public int pointRadius;

    /**
     * X where the finger went down; a release within 20 px of it counts as a tap.
     */
    public float touchDownX = 0;
    public Paint redStrokePaint;
    public Paint whiteStrokePaint;
    /**
     * One seventh of the plot height; the axis line, unit and value labels are placed at multiples
     * of it above yOri.
     */
    public float yStep;
    /**
     * Width of the letter A at the axis text size, used as an average character width to
     * right-align and centre numbers.
     */
    public float textWidth;
    public float density;
    /**
     * Selects placement and labels: 5 uses the 39-slot time grid, 4 month-and-day labels, 3
     * weekday labels, and 1 adds a date row.
     */
    public int chartType;
    /**
     * Column of the highlighted reading, or -1 for none; setData clears it before looking at the
     * new data.
     */
    public int selectedIndex = -1;

    /**
     * Reused on every draw and reset before each series, so segments from one series do not carry
     * into the next.
     */
    public Path curvePath = new Path();
    public Path fillPath = new Path();

    /**
     * Scroller x at the last fling step; computeScroll turns the change in getCurrX into a shift
     * of xInit.
     */
    public float lastScrollX = 0;

    public int defaultLineColor;
    public int lineWidth;
    public int minFlingVelocity;
    public int maxFlingVelocity;
    public float lastTouchX = 0;

    /**
     * Values written as the two y-axis labels: the largest high value and the smallest low value,
     * or 300 and 20 when there is no data.
     */
    public int maxValue = 0;
    public int minValue = 0;



    /**
     * One time per slot of the 39-column grid used by chart type 5, filled by setDataWithTimes.
     */
    public List<Long> timeStamps;
    public LineCharView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Forces software drawing for this view on API 11 and above.
        if (Build.VERSION.SDK_INT >= 11)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //scroller 滑动
        scroller = new Scroller(getContext());
        // System thresholds in pixels per second that decide whether a release starts a fling and
        // that cap its speed.
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        density = getContext().getResources().getDisplayMetrics().density;

        //获取配置文件属性
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.LineChar);
        // Styled attributes with fallbacks; the interval read here is only a starting value, since
        // onLayout and setData recompute it from the view width.
        xyLineColor = mTypedArray.getColor(R.styleable.LineChar_xyLineColor, Color.GRAY);
        xyLineWidth = mTypedArray.getInt(R.styleable.LineChar_xyLineWidth, 1);
        xyTextColor = mTypedArray.getColor(R.styleable.LineChar_xyTextColor, Color.rgb(213, 223, 224));
        xyTextSize = mTypedArray.getLayoutDimension(R.styleable.LineChar_xyTextSize, 20);
        lineColor = mTypedArray.getColor(R.styleable.LineChar_lineColor, Color.GRAY);
        interval = mTypedArray.getLayoutDimension(R.styleable.LineChar_interval, 100);
        bgColor = mTypedArray.getColor(R.styleable.LineChar_bgColor, Color.WHITE);

        bitmap = BitmapFactory.decodeResource(this.getResources(),
                2131165592);
        bitmap.getWidth();
        bitmap.getHeight();
        // One density-independent pixel, so lines keep the same physical thickness on every screen
        // density.
        lineWidth = (int) (1 * density);
        //检压线颜色
        defaultLineColor = Color.rgb(185, 218, 226);
        // Marker radius of 3 dp; the rings and fills in drawChart add fractions of density to it
        // so that they nest.
        pointRadius = (int) (3 * density);

        // Only the size of this bitmap is kept, as the reference size for placing the marker
        // icons.
        Bitmap bitmapSignatureA = BitmapFactory.decodeResource(getResources(), 2131165717);
        iconWidth = bitmapSignatureA.getWidth();
        iconHeight = bitmapSignatureA.getHeight();
        // Recycled once all attribute reads are done; the TypedArray must not be read after this.
        mTypedArray.recycle();

        xCoords = new ArrayList<>();
        valueLists = new ArrayList<>();
        // Used for grid and axis lines, and its text bounds give textHeight in onLayout and
        // setData.
        axisPaint = new Paint();

        axisPaint.setAntiAlias(true);
        axisPaint.setStrokeWidth(xyLineWidth);
        axisPaint.setTextSize(xyTextSize);
        axisPaint.setColor(xyTextColor);


        xLabelPaint = new Paint();
        xLabelPaint.setAntiAlias(true);
        xLabelPaint.setStrokeWidth(xyLineWidth);
        xLabelPaint.setTextSize(xyTextSize);
        xLabelPaint.setColor(Color.rgb(102, 102, 102));

        yLabelPaint = new Paint();
        yLabelPaint.setAntiAlias(true);
        yLabelPaint.setStrokeWidth(xyLineWidth);
        // The date row uses text 4 px smaller than the axis text.
        yLabelPaint.setTextSize(xyTextSize - 4);
        yLabelPaint.setColor(Color.rgb(153, 153, 153));

        greenTextPaint = new Paint();
        greenTextPaint.setAntiAlias(true);
        greenTextPaint.setStrokeWidth(xyLineWidth);
        greenTextPaint.setTextSize(xyTextSize);
        greenTextPaint.setColor(Color.rgb(65, 187, 27));

        selectedTextPaint = new Paint();
        selectedTextPaint.setAntiAlias(true);
        selectedTextPaint.setStrokeWidth(xyLineWidth);
        // Values of the selected reading are drawn 4 px larger than axis text and in white.
        selectedTextPaint.setTextSize(xyTextSize + 4);
        selectedTextPaint.setColor(Color.WHITE);

        thickGreenPaint = new Paint();
        thickGreenPaint.setAntiAlias(true);
        thickGreenPaint.setStrokeWidth(lineWidth);
        thickGreenPaint.setTextSize(xyTextSize);
        thickGreenPaint.setColor(Color.rgb(65, 187, 27));

        lowPaint = new Paint();
        lowPaint.setAntiAlias(true);
        lowPaint.setStyle(Paint.Style.FILL);
        lowPaint.setStrokeWidth(1 * density);
        lowPaint.setColor(Color.rgb(70, 219, 210));

        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setStrokeWidth(1 * density);
        normalPaint.setColor(Color.rgb(146, 226, 27));

        warnPaint = new Paint();
        warnPaint.setAntiAlias(true);
        warnPaint.setStyle(Paint.Style.FILL);
        warnPaint.setStrokeWidth(1 * density);
        warnPaint.setColor(Color.rgb(255, 187, 81));

        highPaint = new Paint();
        highPaint.setAntiAlias(true);
        highPaint.setStyle(Paint.Style.FILL);
        highPaint.setStrokeWidth(1 * density);
        highPaint.setColor(Color.rgb(249, 131, 131));

        higherPaint = new Paint();
        higherPaint.setAntiAlias(true);
        higherPaint.setStyle(Paint.Style.FILL);
        higherPaint.setStrokeWidth(1 * density);
        higherPaint.setColor(Color.rgb(246, 104, 104));

        highestPaint = new Paint();
        highestPaint.setAntiAlias(true);
        highestPaint.setStyle(Paint.Style.FILL);
        highestPaint.setStrokeWidth(1 * density);
        highestPaint.setColor(Color.rgb(238, 81, 71));

        // Connecting line; drawChart turns it briefly into a translucent fill for the area under
        // each series.
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(defaultLineColor);

        whitePointPaint = new Paint();
        whitePointPaint.setAntiAlias(true);
        whitePointPaint.setStyle(Paint.Style.FILL);
        whitePointPaint.setStrokeWidth(1 * density);
        whitePointPaint.setColor(Color.WHITE);

        greenPointPaint = new Paint();
        greenPointPaint.setAntiAlias(true);
        greenPointPaint.setStyle(Paint.Style.FILL);
        greenPointPaint.setStrokeWidth(1 * density);
        greenPointPaint.setColor(Color.rgb(65, 187, 27));

        redTextPaint = new Paint();
        redTextPaint.setAntiAlias(true);
        redTextPaint.setStyle(Paint.Style.FILL);
        redTextPaint.setStrokeWidth(1 * density);
        redTextPaint.setColor(Color.rgb(249, 119, 119));
        redTextPaint.setTextSize(xyTextSize);

        whiteStrokePaint = new Paint();
        whiteStrokePaint.setAntiAlias(true);
        whiteStrokePaint.setStyle(Paint.Style.STROKE);
        whiteStrokePaint.setStrokeWidth(lineWidth);
        whiteStrokePaint.setColor(Color.WHITE);

        redStrokePaint = new Paint();
        redStrokePaint.setAntiAlias(true);
        redStrokePaint.setStyle(Paint.Style.STROKE);
        redStrokePaint.setStrokeWidth(lineWidth);
        redStrokePaint.setColor(Color.rgb(249, 119, 119));

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.rgb(247,247,247));
        PorterDuffXfermode mode2 = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        backgroundPaint.setXfermode(mode2);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.parseColor("#261badc4"));
        PorterDuffXfermode mode3 = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        shadowPaint.setXfermode(mode3);

    }

    /**
     * Paints in layers: the background and selection hooks, then the chart, then the outer axis
     * lines last so that no fill covers them. drawBackground and drawSelection have empty bodies.
     */
    @Override
    public void onDraw(Canvas canvas) {
        drawBackground(canvas);
        drawSelection(canvas, selectedIndex);
        drawChart(canvas);
        drawAxes(canvas);
    }

    /**
     * Draws the grid columns, both series with their markers, the time labels, and then covers the
     * left gutter and writes the y-axis text. Positions come from xInit, interval, yOri and
     * textHeight of the latest layout, and type 5 also needs timeStamps for timeIndexDiff.
     */
    public final void drawChart(Canvas canvas) {
        //画日历图(纵线）
        if (chartType == 5) {
            // Type 5 draws one grid line per slot of the 39-slot grid when there is data, and
            // seven lines otherwise.
            for (int i = 0; i < (xCoords != null && xCoords.size() != 0 ? 39 : 7); i++) {
                canvas.drawLine(interval * i + xInit, 0, interval * i + xInit, yOri, axisPaint);
            }
        } else {
            // Other types draw at least seven lines so a short chart still shows a full grid; e.g.
            // 4 readings give 7 lines and 12 readings give 12.
            for(int i = 0;i<(xCoords.size() < 7 ? 7 : xCoords.size()); i++){
                canvas.drawLine(interval * i + xInit, 0, interval * i + xInit, yOri, axisPaint);
            }
        }
        //画折线图
        if (chartType == 5) {
            // Series 0 (low) is drawn first and series 1 (high) second, so the high markers and
            // the selected labels end up on top.
            for (int i = 0; i < 2; i++) {
                // A line and a fill need at least two readings; with a single reading only its
                // markers are drawn.
                if (xCoords.size() >= 2) {
                    fillPath.reset();
                    // The fill outline starts on the baseline at column 0, passes through every
                    // point and returns to the baseline under the last point.
                    fillPath.moveTo(xInit, yOri);
                    for (int j = 0; j < xCoords.size(); j++) {
                        if (j < xCoords.size() - 1) {
                            // In type 5 the x of a reading is its slot in timeStamps minus the
                            // slot of the first reading, so gaps keep their time spacing; e.g.
                            // slots 0 and 3 with interval 144 sit 432 px apart.
                            canvas.drawLine(interval * timeIndexDiff(xCoords.get(j), xCoords.get(0)) + xInit, valueToY(valueLists.get(i).get(j)),
                                    interval * timeIndexDiff(xCoords.get(j + 1), xCoords.get(0)) + xInit, valueToY(valueLists.get(i).get(j + 1)), linePaint);
                        }
                        //血压值区域填充
                        fillPath.lineTo(interval * timeIndexDiff(xCoords.get(j), xCoords.get(0)) + xInit, valueToY(valueLists.get(i).get(j)));
                    }

                    fillPath.lineTo(interval * timeIndexDiff(xCoords.get(xCoords.size() - 1), xCoords.get(0)) + xInit, yOri);
                    fillPath.close();

                    // The shared linePaint becomes a fill with alpha 37 of 255 only for this path
                    // and gets its stroke settings back right after, since the next series and the
                    // next frame stroke with it.
                    linePaint.setStyle(Paint.Style.FILL);
                    linePaint.setStrokeWidth(0);
                    linePaint.setAlpha(37);
                    canvas.drawPath(fillPath, linePaint);
                    linePaint.setStrokeWidth(lineWidth);
                    linePaint.setStyle(Paint.Style.STROKE);
                    linePaint.setAlpha(255);
                }

                //画点
                for (int j = 0; j < xCoords.size(); j++) {
                    int coordx = interval * timeIndexDiff(xCoords.get(j), xCoords.get(0)) + xInit;
                    int hValue = valueLists.get(1).get(j);
                    int lValue = valueLists.get(0).get(j);
                    Paint dotPaint;
                    int topIcon, bottomIcon;
                    // Bands are tested from highest down and the first match wins; a reading
                    // enters a band when either value reaches its limit. E.g. 150 over 85 passes
                    // the 180/110 and 160/100 tests but fails 140, so highPaint; 115 over 75 stays
                    // within 120/80 and reaches 90/60, so normalPaint; 85 over 55 falls through to
                    // lowPaint.
                    if(!(hValue < 180 && lValue < 110)){
                        dotPaint = highestPaint; topIcon = 2131165851; bottomIcon = 2131165850;
                    }else if(!(hValue < 160 && lValue < 100)){
                        dotPaint = higherPaint; topIcon = 2131165863; bottomIcon = 2131165862;
                    }else if(!(hValue < 140 && lValue < 90)){
                        dotPaint = highPaint; topIcon = 2131165731; bottomIcon = 2131165729;
                    }else if(!(hValue <= 120 && lValue <= 80)){
                        dotPaint = warnPaint; topIcon = 2131165716; bottomIcon = 2131165715;
                    }else if(hValue >= 90 && lValue >= 60){
                        dotPaint = normalPaint; topIcon = 2131165717; bottomIcon = 2131165714;
                    }else{
                        dotPaint = lowPaint; topIcon = 2131165672; bottomIcon = 2131165671;
                    }
                    // The band paint is shared, so it is stroked here for rings and the dashed
                    // link and set back to fill at the end of the loop body, where the second dot
                    // pass expects fill.
                    dotPaint.setStyle(Paint.Style.STROKE);
                    // Only on the low pass, a dashed vertical link joins the high and low value of
                    // each reading, with 2 dp dashes and 2 dp gaps.
                    if(i == 0) {
                        PathEffect effect = new DashPathEffect(new float[]{2 * density, 2 * density}, 1);
                        dotPaint.setPathEffect(effect);

                        Path path = new Path();
                        path.moveTo(coordx, valueToY(valueLists.get(1).get(j)));
                        path.lineTo(coordx, valueToY(valueLists.get(0).get(j)));
                        canvas.drawPath(path, dotPaint);

                        effect = new PathEffect();
                        dotPaint.setPathEffect(effect);
                    }
                    // The selected reading is decorated only on the high pass, which draws both of
                    // its values, so on the low pass its ring is skipped and then drawn here.
                    if (j == selectedIndex) {
                        if(i == 1) {
                            // The low icon is centred on the column 6 dp below the low point, with
                            // the low value written under it.
                            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), bottomIcon), interval * timeIndexDiff(xCoords.get(selectedIndex), xCoords.get(0)) + xInit - iconWidth / 2, valueToY(valueLists.get(0).get(selectedIndex)) + 6 * density, axisPaint);
                            String value2 = "" + valueLists.get(0).get(j);
                            // Text is centred by subtracting half of its length times the A width,
                            // an estimate of the string width.
                            canvas.drawText(value2, coordx - value2.length() * textWidth / 2 , valueToY(valueLists.get(0).get(j)) + pointRadius + textHeight + 9 * density, selectedTextPaint);
                            canvas.drawCircle(coordx, valueToY(valueLists.get(0).get(j)), pointRadius + density, dotPaint);

                            // The high icon ends 6 dp above the high point, its top at the point
                            // minus iconHeight and that gap, with the high value above the point.
                            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), topIcon), interval * timeIndexDiff(xCoords.get(selectedIndex), xCoords.get(0)) + xInit - iconWidth / 2, valueToY(valueLists.get(1).get(selectedIndex)) - iconHeight - 6 * density, axisPaint);
                            String value1 = "" + valueLists.get(1).get(j);
                            canvas.drawText(value1, coordx - value1.length() * textWidth / 2, valueToY(valueLists.get(1).get(j)) - pointRadius - 2 * density - textHeight, selectedTextPaint);
                            canvas.drawCircle(coordx, valueToY(valueLists.get(1).get(j)), pointRadius + 2 * density, whiteStrokePaint);
                        }
                    } else {
                        // Unselected low points get a band-coloured ring; high points get a white
                        // ring that frames the band-coloured dot drawn by the next loop.
                        if(i == 0) {
                            canvas.drawCircle(coordx, valueToY(valueLists.get(i).get(j)), pointRadius + density, dotPaint);
                        }else{
                            canvas.drawCircle(coordx, valueToY(valueLists.get(i).get(j)), pointRadius + 2 * density, whiteStrokePaint);
                        }
                    }
                    dotPaint.setStyle(Paint.Style.FILL);
                }

                // Second pass fills the dots: white for low points and the band colour for high
                // points, at radii just inside the rings of the first pass, so each ring stays
                // visible around its dot.
                for (int j = 0; j < xCoords.size(); j++) {
                    int coordx = interval * timeIndexDiff(xCoords.get(j), xCoords.get(0)) + xInit;
                    int hValue = valueLists.get(1).get(j);
                    int lValue = valueLists.get(0).get(j);
                    Paint dotPaint;
                    // Same band test as above, repeated to pick the fill colour.
                    if (!(hValue < 180 && lValue < 110)) {
                        dotPaint = highestPaint;
                    } else if (!(hValue < 160 && lValue < 100)) {
                        dotPaint = higherPaint;
                    } else if (!(hValue < 140 && lValue < 90)) {
                        dotPaint = highPaint;
                    } else if (!(hValue <= 120 && lValue <= 80)) {
                        dotPaint = warnPaint;
                    } else if (hValue >= 90 && lValue >= 60) {
                        dotPaint = normalPaint;
                    } else {
                        dotPaint = lowPaint;
                    }
                    if (i == 0) {
                        canvas.drawCircle(coordx, valueToY(valueLists.get(i).get(j)), pointRadius + 0.5f * density, whitePointPaint);
                    } else {
                        canvas.drawCircle(coordx, valueToY(valueLists.get(i).get(j)), pointRadius + 1.5f * density, dotPaint);
                    }
                }
            }
        }else {
            Log.i("xinit", "" + xInit);
            for (int i = 0; i < 2; i++)//画了上横线，下横线
            {
                if (xCoords.size() >= 2) {
                    // Other types place readings by index, column j at xInit + j * interval.
                    int ascendLineX = xInit;

                    curvePath.reset();
                    // The curve starts at the first point; the following cubicTo has all its
                    // control points on that same point, so it adds no visible length.
                    curvePath.moveTo(ascendLineX, (int) valueToY(valueLists.get(i).get(0)));
                    valueToY(valueLists.get(i).get(1));
                    valueToY(valueLists.get(i).get(0));
                    curvePath.cubicTo(ascendLineX, valueToY(valueLists.get(i).get(0)), ascendLineX, valueToY(valueLists.get(i).get(0)),
                            ascendLineX, valueToY(valueLists.get(i).get(0)));
                    // Middle segments put their control points one fifth of the neighbouring
                    // differences away, which smooths the line through each point; e.g. for j = 2
                    // with interval 144, the first control point is 57.6 px right of column 1 and
                    // the second 57.6 px left of column 2.
                    for (int j = 1; j < (xCoords.size() - 1); j++) {
                        //算贝塞尔曲线的参考点位置
                        int prev = j == 1 ? 0 : j - 2;
                        float dx1 = (j - prev) * interval * 0.2f;
                        float dy1 = (valueToY(valueLists.get(i).get(j)) - valueToY(valueLists.get(i).get(prev))) * 0.2f;
                        float dx2 = interval * 2 * 0.2f;
                        float dy2 = (valueToY(valueLists.get(i).get(j + 1)) - valueToY(valueLists.get(i).get(j - 1))) * 0.2f;

                        curvePath.cubicTo(interval * (j - 1) + xInit + dx1, valueToY(valueLists.get(i).get(j - 1)) + dy1,
                                interval * j + xInit - dx2, valueToY(valueLists.get(i).get(j)) - dy2,
                                interval * j + xInit, valueToY(valueLists.get(i).get(j)));
                    }
                    // The segment to the final point is built separately: its first control point
                    // follows from the points before it and its second lies one fifth of an
                    // interval left of the last column.
                    int last = xCoords.size() - 1;
                    int prevIndex = xCoords.size() >= 3 ? xCoords.size() - 3 : xCoords.size() - 2;
                    float cx1 = interval * (xCoords.size() - 2) + xInit + (last - prevIndex) * interval * 0.2f; //第1个参考点x位置
                    float cy1 = valueToY(valueLists.get(i).get(xCoords.size() - 2)) + (valueToY(valueLists.get(i).get(last))
                            - valueToY(valueLists.get(i).get(prevIndex))) * 0.2f;
                    float cx2 = interval * last + xInit - interval * 0.2f; //第2个参考点
                    float cy2 = valueToY(valueLists.get(i).get(last)) - (valueToY(valueLists.get(i).get(last)) - valueToY(valueLists.get(i).get(xCoords.size() - 2))) * 0.2f;
                    curvePath.cubicTo(cx1, cy1, cx2, cy2, interval * last + xInit, valueToY(valueLists.get(i).get(last)));
                    // The curve is stroked before it is extended into the fill outline, so the
                    // extension lines are never stroked.
                    canvas.drawPath(curvePath, linePaint);

                    curvePath.lineTo((xCoords.size() - 1) * 0.2f + xInit, yOri);
                    fillPath.reset();
                    fillPath.addPath(curvePath);
                    fillPath.lineTo(xInit, yOri);
                    for (int j = 0; j < xCoords.size(); j++) {
                        //向下移
                        fillPath.moveTo(interval * j + xInit, valueToY(valueLists.get(i).get(j)));
                        fillPath.lineTo(interval * j + xInit, yOri);
                    }
                    fillPath.lineTo((xCoords.size() - 1) * 0.2f + xInit, yOri);
                    fillPath.close();

                    // Same temporary switch to a translucent fill as in type 5, undone before the
                    // markers are drawn.
                    linePaint.setStyle(Paint.Style.FILL);
                    linePaint.setStrokeWidth(0);
                    linePaint.setAlpha(37);
                    canvas.drawPath(fillPath, linePaint);
                    linePaint.setStrokeWidth(lineWidth);
                    linePaint.setStyle(Paint.Style.STROKE);
                    linePaint.setAlpha(255);
                }
                // Markers repeat the ring, dashed link and selection drawing of type 5, but take x
                // from the reading index.
                for (int j = 0; j < xCoords.size(); j++) {
                    int coordx = interval * j + xInit;
                    int hValue = valueLists.get(1).get(j);
                    int lValue = valueLists.get(0).get(j);
                    Paint dotPaint;
                    int topIcon, bottomIcon;
                    if(!(hValue < 180 && lValue < 110)){
                        dotPaint = highestPaint; topIcon = 2131165851; bottomIcon = 2131165850;
                    }else if(!(hValue < 160 && lValue < 100)){
                        dotPaint = higherPaint; topIcon = 2131165863; bottomIcon = 2131165862;
                    }else if(!(hValue < 140 && lValue < 90)){
                        dotPaint = highPaint; topIcon = 2131165731; bottomIcon = 2131165729;
                    }else if(!(hValue <= 120 && lValue <= 80)){
                        dotPaint = warnPaint; topIcon = 2131165716; bottomIcon = 2131165715;
                    }else if(hValue >= 90 && lValue >= 60){
                        dotPaint = normalPaint; topIcon = 2131165717; bottomIcon = 2131165714;
                    }else{
                        dotPaint = lowPaint; topIcon = 2131165672; bottomIcon = 2131165671;
                    }
                    dotPaint.setStyle(Paint.Style.STROKE);
                    if(i == 0) {
                        PathEffect effect = new DashPathEffect(new float[]{2 * density, 2 * density}, 1);
                        dotPaint.setPathEffect(effect);

                        Path path = new Path();
                        path.moveTo(coordx, valueToY(valueLists.get(1).get(j)));
                        path.lineTo(coordx, valueToY(valueLists.get(0).get(j)));
                        canvas.drawPath(path, dotPaint);

                        effect = new PathEffect();
                        dotPaint.setPathEffect(effect);
                    }
                    if (j == selectedIndex) {
                        if(i == 1) {
                            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), bottomIcon), interval * selectedIndex + xInit - iconWidth / 2, valueToY(valueLists.get(0).get(selectedIndex)) + 6 * density, axisPaint);
                            String value2 = "" + valueLists.get(0).get(j);
                            canvas.drawText(value2, coordx - value2.length() * textWidth / 2 , valueToY(valueLists.get(0).get(j)) + pointRadius + textHeight + 9 * density, selectedTextPaint);
                            canvas.drawCircle(coordx, valueToY(valueLists.get(0).get(j)), pointRadius + density, dotPaint);

                            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), topIcon), interval * selectedIndex + xInit - iconWidth / 2, valueToY(valueLists.get(1).get(selectedIndex)) - iconHeight - 6 * density, axisPaint);
                            String value1 = "" + valueLists.get(1).get(j);
                            canvas.drawText(value1, coordx - value1.length() * textWidth / 2, valueToY(valueLists.get(1).get(j)) - pointRadius - 2 * density - textHeight, selectedTextPaint);
                            canvas.drawCircle(coordx, valueToY(valueLists.get(1).get(j)), pointRadius + 2 * density, whiteStrokePaint);
                        }
                    } else {
                        if(i == 0) {
                            canvas.drawCircle(coordx, valueToY(valueLists.get(i).get(j)), pointRadius + density, dotPaint);
                        }else{
                            canvas.drawCircle(coordx, valueToY(valueLists.get(i).get(j)), pointRadius + 2 * density, whiteStrokePaint);
                        }
                    }
                    dotPaint.setStyle(Paint.Style.FILL);

                }
                // Fills the dots the same way as the second pass of type 5.
                for (int j = 0; j < xCoords.size(); j++) {
                    int coordx = interval * j + xInit;
                    int hValue = valueLists.get(1).get(j);
                    int lValue = valueLists.get(0).get(j);
                    Paint dotPaint;
                    if(!(hValue < 180 && lValue < 110)){
                        dotPaint = highestPaint;
                    }else if(!(hValue < 160 && lValue < 100)){
                        dotPaint = higherPaint;
                    }else if(!(hValue < 140 && lValue < 90)){
                        dotPaint = highPaint;
                    }else if(!(hValue <= 120 && lValue <= 80)){
                        dotPaint = warnPaint;
                    }else if(hValue >= 90 && lValue >= 60){
                        dotPaint = normalPaint;
                    }else{
                        dotPaint = lowPaint;
                    }
                    if(i == 0) {
                        canvas.drawCircle(coordx, valueToY(valueLists.get(i).get(j)), pointRadius + 0.5f * density, whitePointPaint);
                    }else{
                        canvas.drawCircle(coordx, valueToY(valueLists.get(i).get(j)), pointRadius + 1.5f * density, dotPaint);
                    }
                }
            }
            // With no readings, a message is drawn near column 3, shifted left by half of nine
            // widths of one character as an estimate of its width, and one character height above
            // the vertical middle.
            if (xCoords == null || xCoords.size() == 0) {
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStrokeWidth(this.xyLineWidth);
                paint.setTextSize(this.density * 15);
                paint.setColor(Color.rgb(153, 153, 153));
                Rect bounds = new Rect();
                paint.getTextBounds("您", 0, 1, bounds);
                String text = getContext().getString(2131493564);
                canvas.drawText(text, xInit + interval * 3 - (paint.measureText("您") * 9) / 2, height / 2 - bounds.height(), paint);
            }
        }
        //置顶层，防止线条覆盖白色
        RectF rect = new RectF(0f, 0f, (float) xOri, (float) height);
        RectF rectL = new RectF(0f, (float) yOri, (float) width, (float) height);
        RectF rectT = new RectF(0f, 0f , (float) width, (float) yOri - yStep * 7);
        //日期
        if (chartType == 5 && timeStamps != null && timeStamps.size() > 0) {
            for (int i = 0; i < 39; i++) {
                int coordx = interval * i + xInit;
                String hour = DateUtils.formatTime(timeStamps.get(i));
                // Each time label is centred on its column by its measured width, one text row
                // below the baseline.
                canvas.drawText(hour, coordx - axisPaint.measureText(hour) / 2, yOri + textHeight + xyLineWidth * 2 + 3 * density, xLabelPaint);

                String firstDate = DateUtils.formatRelativeShortDate(timeStamps.get(i));
                // The date is written at the first slot and wherever its text differs from the
                // previous slot, so each date appears once, under its first column.
                if (i == 0 || (i > 0 && !DateUtils.formatRelativeShortDate(timeStamps.get(i - 1)).equals(firstDate)))
                    canvas.drawText(firstDate, coordx - yLabelPaint.measureText(firstDate) / 2, yOri + textHeight * 2 + xyLineWidth * 2 + 6 * density, yLabelPaint);
            }
        }else {
            for (int i = 0; i < xCoords.size(); i++) {
                int coordx = interval * i + xInit;
                long longTime = xCoords.get(i);
                String hour;
                // Labels use DateUtils.formatMonthDayDot for type 4, formatWeekday for type 3, and
                // formatTime for type 2 or any other value.
                if (chartType == 2) {
                    hour = DateUtils.formatTime(longTime);
                } else if (chartType == 4) {
                    hour = DateUtils.formatMonthDayDot(longTime);
                } else if (chartType == 3) {
                    hour = DateUtils.formatWeekday(longTime);
                } else {
                    hour = DateUtils.formatTime(longTime);
                }
                canvas.drawText(hour, coordx - axisPaint.measureText(hour) / 2, yOri + textHeight + xyLineWidth * 2 + 3 * density, xLabelPaint);
                String firstDate = DateUtils.formatRelativeShortDate(longTime);
                // Only type 1 adds the date row, with the same first-of-each-date rule as type 5.
                if (chartType == 1 && (i == 0 || (i > 0 && !DateUtils.formatRelativeShortDate(xCoords.get(i - 1)).equals(firstDate))))
                    canvas.drawText(firstDate, coordx - yLabelPaint.measureText(firstDate) / 2, yOri + textHeight * 2 + xyLineWidth * 2 + 6 * density, yLabelPaint);
            }
        }
        // backgroundPaint is white only for the gutter cover and goes back to the light grey right
        // after.
        backgroundPaint.setColor(Color.WHITE);
        canvas.drawRect(rect,backgroundPaint);
        backgroundPaint.setColor(Color.rgb(247,247,247));
        //写单位
        canvas.drawText("mmHg", xOri - textWidth * 4 - xyLineWidth, yOri - yStep * 6 - textHeight / 2, yLabelPaint);
        //画纵线
        canvas.drawLine(width - xyLineWidth, yOri - yStep * 8, width - xyLineWidth, yOri, axisPaint);
        //画横线
        canvas.drawLine(0, yOri, width, yOri, axisPaint);
        //写纵轴数值
        try {
            String max = "" + maxValue;
            canvas.drawText(max, xOri - textWidth * max.length(), yOri - yStep * 5 - textHeight, xLabelPaint);
            String min = "" + minValue;
            canvas.drawText(min, xOri - textWidth * min.length(), yOri - yStep + textHeight, xLabelPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a value to a y pixel: clamps it to 50..230, then scales so 280 units span the plot
     * height, in integer arithmetic that truncates before the float return. E.g. yOri 700 and
     * textHeight 20 give a span of 690; 120 maps to 700 - 82800 / 280 = 700 - 295 = 405, and 300
     * is clamped to 230 and maps to 700 - 566 = 134.
     */
    public final float valueToY(int value) {
        int max = 230, min = 50;
        if(value > max)
            value = max;
        if(value < min)
            value = min;
        return yOri - (value) * (yOri - textHeight / 2) / 280;
    }

    /**
     * Draws lines along the top and bottom edges of the view, the right-hand axis eight steps up
     * from the baseline, and the baseline itself.
     */
    public final void drawAxes(Canvas canvas) {
        //画横线
        canvas.drawLine(0, 0, width, 0, axisPaint);
        canvas.drawLine(0, height - xyLineWidth, width, height - xyLineWidth, axisPaint);
        //画纵线
        canvas.drawLine(width - xyLineWidth, yOri - yStep * 8, width - xyLineWidth, yOri, axisPaint);
        //画横线
        canvas.drawLine(0, yOri, width, yOri, axisPaint);
    }

    /**
     * Empty hook, called first in onDraw.
     */
    public final void drawBackground(Canvas canvas) {
    }

    /**
     * Slot distance between two times in timeStamps; e.g. slot 5 against slot 0 gives 5. A time
     * not in the list counts as index -1, and timeStamps must be non-null.
     */
    public final int timeIndexDiff(long time1, long time2) {
        return timeStamps.indexOf(time1) - timeStamps.indexOf(time2);
    }

    /**
     * Empty hook, called in onDraw before the chart is drawn.
     */
    public final void drawSelection(Canvas canvas, int indexNearX) {

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Layout fields are recomputed only when the bounds changed; setData repeats the same
        // steps, so data set before or after layout both end up with current metrics.
        if (changed) {//调整坐标
            width = getWidth();
            height = getHeight();
            Paint p = new Paint();

            p.setAntiAlias(true);
            p.setTextSize(xyTextSize);
            textWidth = p.measureText("A");
            // The gutter is five A widths plus 6 px plus two line widths; e.g. an A width of 12
            // and line width 1 give 60 + 6 + 2 = 68.
            xOri = (int) (textWidth * 5 + 6 + xyLineWidth * 2);
            Rect bounds = new Rect();
            axisPaint.getTextBounds("0", 0, 1, bounds);
            textHeight = bounds.height();
            // The baseline leaves room below it for two text rows, two line widths and 15 dp; e.g.
            // height 600, textHeight 20, line width 1 and density 3 give 600 - 40 - 2 - 45 = 513.
            yOri = (int) (height - textHeight - textHeight - xyLineWidth * 2 - 15 * density);
            // Integer division happens before the float conversion: (513 - 10) / 7 gives 71.
            yStep = (yOri - textHeight / 2) / 7;
            // Seven columns fill the visible width; e.g. (1080 - 68) / 7 = 144 with the remainder
            // dropped, so column 0 starts at 72 + 68 = 140.
            interval = (width - xOri) / 7;
            xInit = interval / 2 + xOri;
            // minXinit is the smallest allowed xInit, the visible width minus the span to the last
            // column: the slot at index 38 for type 5, e.g. 1012 - 38 * 144 = -4460, or the last
            // reading otherwise, e.g. 1012 - 9 * 144 = -284 for ten readings. maxXinit is the
            // unscrolled position.
            if(chartType == 5)
                minXinit = width - xOri - interval * 38;
            else if (xCoords != null)
                minXinit = width - xOri - (xCoords.size() - 1) * interval;
            maxXinit = xInit;

            this.setBackgroundColor(Color.WHITE);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Drag, fling and tap are handled only while there are readings; otherwise it returns
        // false and the touch passes on to the parent.
        if (xCoords != null && xCoords.size() != 0) {
            // Type 5 also needs the slot grid, because taps are mapped through timeStamps.
            if (chartType == 5 && (timeStamps == null || timeStamps.size() == 0 || xCoords == null ||xCoords.size() == 0)){
                return false;
            }
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new touch stops a running fling so the chart holds still under the finger.
                    if (!scroller.isFinished()) {
                        scroller.forceFinished(true);
                    }
                    lastTouchX = event.getX();
                    // lastScrollX is synced with the scroller because the next fling starts from
                    // it.
                    lastScrollX = scroller.getCurrX();
                    touchDownX = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Dragging is refused when all columns already fit the visible width; e.g. 5
                    // readings at 144 px need 720 px, less than 1012, so the event returns false.
                    if (chartType == 5) {
                        int widthtmp = interval * 39;
                        if (widthtmp <= width - xOri)
                            return false;
                    } else {
                        int widthtmp = interval * valueLists.get(0).size();
                        if (widthtmp <= width - xOri)
                            return false;
                    }

                    // The finger delta since the previous event moves xInit, clamped so column 0
                    // never moves right of its start and the last column never moves left of its
                    // end position.
                    float movedX = event.getX() - lastTouchX;
                    lastTouchX = event.getX();

                    lastScrollX = scroller.getCurrX();
                    if (xInit + movedX > maxXinit) {
                        xInit = maxXinit;
                    } else if (xInit + movedX < minXinit) {
                        xInit = minXinit;
                    } else
                        xInit = (int) (xInit + movedX);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (chartType == 5) {
                        // A release within 20 px of the down point is a tap, and its column is the
                        // rounded distance from xInit in intervals; e.g. x 430 with xInit 140 and
                        // interval 144 gives 290 / 144 ≈ 2.01, so column 2.
                        if (event.getX() - 20 < touchDownX && touchDownX < event.getX() + 20) {
                            if (Math.round((event.getX() - xInit) / interval) < 39) {
                                int indexX = Math.round((event.getX() - xInit) / interval);
                                if (indexX < 0)
                                    return false;
                                // The tapped slot becomes a reading index through its time; a slot
                                // without a reading leaves the selection as it was.
                                int coordIndex = xCoords.indexOf(timeStamps.get(indexX));
                                if (coordIndex < 0)
                                    return false;
                                selectedIndex = coordIndex;
                                invalidate();
                            }
                        }
                    } else {
                        if (event.getX() - 20 < touchDownX && touchDownX < event.getX() + 20) {
                            // Other types select the column directly when it is below the reading
                            // count, and redraw only when it changed.
                            if (Math.round((event.getX() - xInit) / interval) < xCoords.size()) {
                                if (Math.round((event.getX() - xInit) / interval) != selectedIndex) {
                                    selectedIndex = Math.round((event.getX() - xInit) / interval);
                                    invalidate();
                                }
                            }
                        }
                    }
                    // After the tap check, a fling starts only when the chart is wider than the
                    // view, the same test as for dragging.
                    if (chartType == 5) {
                        int widthtmp = interval * 39;
                        if (widthtmp <= width - xOri)
                            return false;
                    } else {
                        int widthtmp = interval * valueLists.get(0).size();
                        if (widthtmp <= width - xOri)
                            return false;
                    }
                    lastScrollX = scroller.getCurrX();
                    startFling(event);
                    break;
                default:
                    break;
            }
            return true;
        }else {
            return false;
        }
    }

    /**
     * 启动惯性滑动
     */
    public final void startFling(MotionEvent event) {
        // Velocity is in pixels per second and capped at the system maximum; below the minimum no
        // fling starts, but the tracker is still released.
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        float xVelocity = velocityTracker.getXVelocity();
        if (Math.abs(xVelocity) >= minFlingVelocity) {
            // The scroller runs on its own unbounded x, starting at lastScrollX with half the
            // release speed, because the limits are applied to xInit in computeScroll.
            scroller.fling((int) lastScrollX, 0, (int) xVelocity / 2, 0, Integer.MIN_VALUE, Integer
                    .MAX_VALUE, 0, 0);
        }
        // Recycled and cleared so that the next gesture obtains a fresh tracker.
        velocityTracker.recycle();
        velocityTracker = null;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (xCoords != null && xCoords.size() != 0) {
            // No movement when the content fits the view, the same width test as in onTouchEvent.
            if (chartType == 5) {
                int widthtmp = interval * 39;
                if (widthtmp <= width - xOri)
                    return;
            } else {
                int widthtmp = interval * valueLists.get(0).size();
                if (widthtmp <= width - xOri)
                    return;
            }
            if (scroller.computeScrollOffset()) {
                Log.d("getCurrX", scroller.getCurrX() + "");
                float movedX = scroller.getCurrX() - lastScrollX;
                lastScrollX = scroller.getCurrX();
                // xInit is clamped at either bound, while the scroller keeps advancing its own x.
                if (xInit + movedX > maxXinit) {
                    xInit = maxXinit;
                    scroller.forceFinished(false);
                } else if (xInit + movedX < minXinit) {
                    xInit = minXinit;
                    scroller.forceFinished(false);
                } else {
                    xInit = (int) (xInit + movedX);

                }

                invalidate();
            }
        }

    }

    /**
     * Stores the lists by reference, recomputes the layout metrics as onLayout does, then the
     * y-axis extremes, and redraws. The given selectedIndex is applied only when there is data.
     */
    public void setData(List<Long> xCoords, List<List<Integer>> valueLists, int chartType, int selectedIndex) {
        this.chartType = chartType;
        this.valueLists = valueLists;
        this.xCoords = xCoords;
        this.selectedIndex = -1;
        // width and height come from the view, so before the first layout they are 0 and the
        // metrics are redone in onLayout.
        width = getWidth();
        height = getHeight();
        Paint p = new Paint();

        p.setAntiAlias(true);
        p.setTextSize(xyTextSize);
        textWidth = p.measureText("A");
        xOri = (int) (textWidth * 5 + 6 + xyLineWidth * 2);
        Rect bounds = new Rect();
        axisPaint.getTextBounds("0", 0, 1, bounds);
        textHeight = bounds.height();
        yOri = (int) (height - textHeight - textHeight - xyLineWidth * 2 - 15 * density);
        yStep = (yOri - textHeight / 2) / 7;
        interval = (width - xOri) / 7;
        xInit = interval / 2 + xOri;
        if(chartType == 5)
            minXinit = width - xOri - interval * 38;
        else if (xCoords != null)
            minXinit = width - xOri - (xCoords.size() - 1) * interval;
        maxXinit = xInit;

        this.setBackgroundColor(Color.WHITE);

        // With no readings the axis labels fall back to 300 and 20 and the selection stays at -1.
        if (xCoords == null || xCoords.size() == 0) {
            invalidate();
            maxValue = 300;
            minValue = 20;
            return;
        }
        this.selectedIndex = selectedIndex;
        // maxValue scans series 1 starting from 0 and minValue scans series 0 starting from its
        // first element; e.g. highs 130, 145, 120 and lows 85, 78, 90 give 145 and 78. Series 0
        // must hold at least one element here.
        maxValue = 0;
        minValue = valueLists.get(0).get(0);
        for (int i = 0; i < valueLists.get(1).size(); i++) {
            if (valueLists.get(1).get(i) > maxValue)
                maxValue = valueLists.get(1).get(i);
        }
        for (int i = 0; i < valueLists.get(0).size(); i++) {
            if (valueLists.get(0).get(i) < minValue)
                minValue = valueLists.get(0).get(i);
        }
        invalidate();
    }

    /**
     * Builds the 39-slot time grid for type 5 after setData, starting at the first reading's time.
     * Any earlier grid is cleared first; if times is empty or shorter than 18 characters nothing
     * else happens, not even setData.
     */
    public void setDataWithTimes(List<Long> xCoords, List<List<Integer>> valueLists, int chartType, int selectedIndex, String times){
        if(timeStamps != null)
            timeStamps.clear();
        if(StringUtils.isNotEmpty(times) && times.length()>= 18) {
            setData(xCoords, valueLists, chartType, selectedIndex);
            if (xCoords != null && xCoords.size() != 0) {
                // The first two characters give startHour and the next two give endHour; e.g.
                // times beginning 0820 give 8 and 20.
                startHour = Integer.valueOf(times.substring(0, 2));
                endHour = Integer.valueOf(times.substring(2, 4));
                timeStamps = new ArrayList<>();
                long time = xCoords.get(0);
                // A slot follows the previous one by 30 minutes when the hour from the first two
                // characters of DateUtils.formatTime lies in startHour..endHour-1, else by 60
                // minutes; with 8 and 20, a slot at 19:30 is followed by 20:00 and then 21:00.
                for (int i = 0; i < 39; i++) {
                    timeStamps.add(time);
                    String hour = DateUtils.formatTime(time);
                    if (startHour <= (Integer.valueOf(hour.substring(0, 2))) && Integer.valueOf(hour.substring(0, 2)) < endHour)//起止时段内每半小时一个点，其余每小时一个点
                        time = time + 30 * 60 * 1000;
                    else
                        time = time + 60 * 60 * 1000;
                }
            }
        }
    }


    /**
     * Plain accessors for attribute and layout fields; getX_coord_values and getX_coords return
     * the stored lists themselves, so changes made through them show on the next draw.
     */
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
        return maxXinit;
    }

    public int getMinXinit() {
        return minXinit;
    }

    public List<List<Integer>> getX_coord_values() {
        return valueLists;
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

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
    /**
     * The setters only store values and do not redraw; interval, xInit, xOri, yOri and the xInit
     * bounds are overwritten by the next onLayout with changed bounds or by setData.
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setLinecolor(int linecolor) {
        this.lineColor = linecolor;
    }

    public void setMaxXinit(int maxXinit) {
        this.maxXinit = maxXinit;
    }

    public void setMinXinit(int minXinit) {
        this.minXinit = minXinit;
    }

    public void setXinit(int xinit) {
        this.xInit = xinit;
    }

    public void setXori(int xori) {
        this.xOri = xori;
    }

    public void setXylinecolor(int xylinecolor) {
        this.xyLineColor = xylinecolor;
    }

    /**
     * Changes the positions computed from the line width in onLayout, setData and drawChart, but
     * the paints keep the stroke width they got in the constructor.
     */
    public void setXylinewidth(int xylinewidth) {
        this.xyLineWidth = xylinewidth;
    }

    public void setXytextcolor(int xytextcolor) {
        this.xyTextColor = xytextcolor;
    }

    /**
     * The paints keep the text size set in the constructor, so a new size here only changes the A
     * width measured in onLayout and setData.
     */
    public void setXytextsize(int xytextsize) {
        this.xyTextSize = xytextsize;
    }

    public void setYori(int yori) {
        this.yOri = yori;
    }
}
