/*
 * Draws a horizontally scrollable two-series blood-pressure chart in mmHg, with one time-stamped
 * column per reading, a smoothed filled curve per series, a dashed bar joining the two values of
 * each column, and colour-coded dots. setData stores the lists, picks the y-range and selects the
 * newest point. onLayout and setData both derive the shared geometry fields (xOri, yOri, yScale,
 * interval, xInit and its scroll limits) from the view size. onDraw then calls drawLines before
 * drawAxes, and computeScroll moves xInit by the Scroller's deltas, clamped to [minXInit,
 * maxXInit].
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
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.talrenix.qianshanjy.R;

import java.util.ArrayList;
import java.util.List;

import app.util.DateUtils;

/**
 * All geometry is in pixels relative to the view: xOri is the width of the left label gutter, yOri
 * is the baseline, and xInit is the x of the first reading, which scrolling shifts.
 */
public class LineCharView2Home extends View {
    public Scroller scroller;
    /**
     * Holds the Scroller's x from the previous computeScroll pass, so each pass moves the chart
     * only by the change since then.
     */
    public float lastScrollX = 0;

    public int selectedIndex = -1;//选中的折线点
    public int textHeight = 0;
    public float density = 0;
    public int minValue = 0;//最小值
    public int maxValue = 0;//最大值
    public Paint whiteDotPaint, higherDotPaint, highDotPaint, normalDotPaint, lowDotPaint, criticalDotPaint, veryHighDotPaint;
    public Paint redFillPaint, greenFillPaint, redStrokePaint, whiteStrokePaint;
    public Paint backgroundPaint;
    public Paint linePaint;
    public Paint shadePaint;
    public Paint axisPaint;// x轴和y轴画笔
    public Paint xyTextPaint;// 底部下面时间和日期文字画笔
    public Paint subTextPaint;// 日期和单位文字画笔
    public Paint valueTextPaint;// 血压值和脉点文字画笔
    public Paint selectedTextPaint;// 选中点文字画笔
    public Paint valueStrokePaint;// 血压值和脉点文字描边画笔

    public Path linePath = new Path();
    public Path areaPath = new Path();
    public int bitmapWidth;
    public int bitmapHeight;

    public int xyLineWidth;//坐标线宽度
    public int xyTextSize;//坐标线文字大小
    public int xOri, yOri;//坐标系横轴起点纵轴起点
    public List<Long> xCoords;//X轴显示的值
    /**
     * Two parallel series indexed by reading: drawLines treats list 0 as the lower value and list
     * 1 as the higher value, and both must have at least as many entries as xCoords.
     */
    public List<List<Integer>> xCoordValues;//Y轴显示的值

    public int xyLineColor;
    public int xyTextColor;
    public int lineColor;//折线颜色
    public int bgColor;//背景颜色
    public int shadeColor;

    public Bitmap topBitmap;

    public int interval;//坐标点间距

    public int strokeWidth; //线条的宽度
    public int pointRadius; //圆点的半径
    public int viewWidth; //视图的宽度
    public int viewHeight; //视图的高度

    public int xInit; //X根据边界初始化X
    /**
     * Left scroll limit for xInit, chosen so the last reading lands at viewWidth - xOri; it is
     * negative once there are more readings than fit.
     */
    public int minXInit; //最小的X
    public int getMaxXinit() {
        return maxXInit;
    }

    public void setMaxXinit(int maxXinit) {
        this.maxXInit = maxXinit;
    }

    public int getMinXinit() {
        return minXInit;
    }

    public void setMinXinit(int minXinit) {
        this.minXInit = minXinit;
    }

    /**
     * Right scroll limit for xInit, set to the unscrolled start position, so the first reading
     * can't move right of where layout placed it.
     */
    public int maxXInit; //最大的X
    public float yScale;//y轴刻度每小格的大小 (yOri - textHeight/2) / 7

    /**
     * Value units per y step; valueToY maps 8 steps onto the plot height, and setData replaces the
     * value from the data's maximum.
     */
    public int valueRange = 40;//y轴坐标区间跨度

    /**
     * Only the attribute-set constructor below creates the scroller, paints, bitmaps and lists, so
     * this one leaves them null.
     */
    public LineCharView2Home(Context context) {
        super(context);
    }

    public LineCharView2Home(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(getContext());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        configuration.getScaledMinimumFlingVelocity();
        configuration.getScaledMaximumFlingVelocity();

        density = getContext().getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LineChar);
        xyLineColor = ta.getColor(R.styleable.LineChar_xyLineColor, Color.GRAY);
        xyLineWidth = ta.getInt(R.styleable.LineChar_xyLineWidth, 1);
        xyTextColor = ta.getColor(R.styleable.LineChar_xyTextColor, Color.rgb(0xd5, 0xdf, 0xe0));
        // Read as a layout dimension, so the size is in pixels and falls back to 20 when the
        // attribute is absent.
        xyTextSize = ta.getLayoutDimension(R.styleable.LineChar_xyTextSize, 20);
        int linecolor = ta.getColor(R.styleable.LineChar_linecolor, Color.GRAY);
        this.lineColor = linecolor;

        // The attribute value only lasts until onLayout or setData recalculates the spacing from
        // the view width.
        interval = ta.getLayoutDimension(R.styleable.LineChar_interval, 100);

        bgColor = ta.getColor(R.styleable.LineChar_bgColor, Color.WHITE);

        topBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pulserate_blur);
        topBitmap.getWidth();
        topBitmap.getHeight();
        //设置笔的宽度和属性
        strokeWidth = (int) (1.0f * density); // 设置画笔宽度
        shadeColor = Color.rgb(0xb9, 0xda, 0xe2);
        pointRadius = (int) (3f * density);
        // Decoded only to read its size; bitmapWidth and bitmapHeight then position every marker
        // bitmap drawn for the selected reading.
        Bitmap graphGreen = BitmapFactory.decodeResource(getResources(), R.drawable.btn_graph_green);
        bitmapWidth = graphGreen.getWidth();
        bitmapHeight = graphGreen.getHeight();
        // Called once every attribute above has been read; the TypedArray must not be used after
        // this.
        ta.recycle();
        //初始化坐标数据
        //x轴
        xCoords = new ArrayList<Long>();
        //y轴
        xCoordValues = new ArrayList<List<Integer>>();
        //坐标轴
        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setStrokeWidth(xyLineWidth);
        axisPaint.setTextSize(xyTextSize);
        axisPaint.setColor(xyTextColor);
        //x轴文字画笔
        xyTextPaint = new Paint();
        xyTextPaint.setAntiAlias(true);// 去除锯齿
        xyTextPaint.setStrokeWidth(xyLineWidth);
        xyTextPaint.setTextSize(xyTextSize);
        xyTextPaint.setColor(Color.rgb(0x66, 0x66, 0x66));
        //日期文字画笔
        subTextPaint = new Paint();
        subTextPaint.setAntiAlias(true);// 去除锯齿
        subTextPaint.setStrokeWidth(xyLineWidth);
        subTextPaint.setTextSize(xyTextSize - 4);
        subTextPaint.setColor(Color.rgb(0x99, 0x99, 0x99));
        //血压值画笔
        valueTextPaint = new Paint();
        valueTextPaint.setAntiAlias(true);// 去除锯齿
        valueTextPaint.setStrokeWidth(xyLineWidth);
        valueTextPaint.setTextSize(xyTextSize);
        valueTextPaint.setColor(Color.rgb(0x41, 0xbb, 0x1b));//默认绿色
        //选中点文字属性
        selectedTextPaint = new Paint();
        selectedTextPaint.setAntiAlias(true);// 去除锯齿
        selectedTextPaint.setStrokeWidth(xyLineWidth);
        selectedTextPaint.setTextSize(xyTextSize + 4);
        selectedTextPaint.setColor(Color.WHITE);//白色字体
        //血压值描边画笔
        valueStrokePaint = new Paint();
        valueStrokePaint.setAntiAlias(true);// 去除锯齿
        valueStrokePaint.setStrokeWidth(strokeWidth);
        valueStrokePaint.setTextSize(xyTextSize);
        valueStrokePaint.setColor(Color.rgb(0x41, 0xbb, 0x1b));

        //6种颜色画笔
        //点：低压0x46db
        lowDotPaint = new Paint();
        lowDotPaint.setAntiAlias(true);// 设置画笔的锯齿效果
        lowDotPaint.setStyle(Paint.Style.FILL);
        lowDotPaint.setStrokeWidth(1.0f * density);
        lowDotPaint.setColor(Color.rgb(70, 219, 210));
        //点：正常 0x92e2
        normalDotPaint = new Paint();
        normalDotPaint.setAntiAlias(true);// 设置画笔的锯齿效果
        normalDotPaint.setStyle(Paint.Style.FILL);
        normalDotPaint.setStrokeWidth(1.0f * density);
        normalDotPaint.setColor(Color.rgb(146, 226, 27));
        //点 偏高 0xffbb
        highDotPaint = new Paint();
        highDotPaint.setAntiAlias(true);// 设置画笔的锯齿效果
        highDotPaint.setStyle(Paint.Style.FILL);
        highDotPaint.setStrokeWidth(1.0f * density);
        highDotPaint.setColor(Color.rgb(255, 187, 81));
        //点 较高 0xf983
        higherDotPaint = new Paint();
        higherDotPaint.setAntiAlias(true);// 设置画笔的锯齿效果
        higherDotPaint.setStyle(Paint.Style.FILL);
        higherDotPaint.setStrokeWidth(1.0f * density);
        higherDotPaint.setColor(Color.rgb(249, 131, 131));
        //点 高 0xf668
        veryHighDotPaint = new Paint();
        veryHighDotPaint.setAntiAlias(true);// 设置画笔的锯齿效果
        veryHighDotPaint.setStyle(Paint.Style.FILL);
        veryHighDotPaint.setStrokeWidth(1.0f * density);
        veryHighDotPaint.setColor(Color.rgb(246, 104, 104));
        //点 极度 0xee51
        criticalDotPaint = new Paint();
        criticalDotPaint.setAntiAlias(true);// 设置画笔的锯齿效果
        criticalDotPaint.setStyle(Paint.Style.FILL);
        criticalDotPaint.setStrokeWidth(1.0f * density);
        criticalDotPaint.setColor(Color.rgb(238, 81, 71));


        //折线（浅蓝）
        linePaint = new Paint();
        linePaint.setAntiAlias(true);// 去除锯齿
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setColor(shadeColor);
        //脉点：白色
        whiteDotPaint = new Paint();
        whiteDotPaint.setAntiAlias(true);// 设置画笔的锯齿效果
        whiteDotPaint.setStyle(Paint.Style.FILL);
        whiteDotPaint.setStrokeWidth(1.0f * density);
        whiteDotPaint.setColor(Color.WHITE);

        //点   正常（绿色）
        greenFillPaint = new Paint();
        greenFillPaint.setAntiAlias(true);// 去除锯齿
        greenFillPaint.setStyle(Paint.Style.FILL);
        greenFillPaint.setStrokeWidth(1.0f * density);
        greenFillPaint.setColor(Color.rgb(65, 187, 27));
        //点   异常(红色
        redFillPaint = new Paint();
        redFillPaint.setAntiAlias(true);// 去除锯齿
        redFillPaint.setStyle(Paint.Style.FILL);
        redFillPaint.setStrokeWidth(1.0f * density);
        redFillPaint.setColor(Color.rgb(249, 119, 119));
        redFillPaint.setTextSize(xyTextSize);
        //白圈
        whiteStrokePaint = new Paint();
        whiteStrokePaint.setAntiAlias(true);// 去除锯齿
        whiteStrokePaint.setStyle(Paint.Style.STROKE);
        whiteStrokePaint.setStrokeWidth(strokeWidth);//设置描边宽度
        whiteStrokePaint.setColor(Color.WHITE);
        //点  异常（红色）描边
        redStrokePaint = new Paint();
        redStrokePaint.setAntiAlias(true);// 去除锯齿
        redStrokePaint.setStyle(Paint.Style.STROKE);
        redStrokePaint.setStrokeWidth(strokeWidth);//设置描边宽度
        redStrokePaint.setColor(Color.rgb(249, 119, 119));

        //背景fill
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);// 去除锯齿
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.rgb(0xf7, 0xf7, 0xf7));
        backgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        //半透明蓝色
        shadePaint = new Paint();
        shadePaint.setAntiAlias(true);// 去除锯齿
        shadePaint.setStyle(Paint.Style.FILL);
        shadePaint.setColor(Color.parseColor("#261badc4"));
        shadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }

    /**
     * 画背景（无内容）
     *
     * @param canvas
     */
    public final void drawBackground(Canvas canvas) {
    }

    /**
     * 画坐标轴
     *
     * @param canvas
     */
    public final void drawAxes(Canvas canvas) {
        //上
        canvas.drawLine(0, 0, this.viewWidth, 0, axisPaint);
        //下
        canvas.drawLine(0, viewHeight - xyLineWidth, this.viewWidth, viewHeight - xyLineWidth, axisPaint);
        //右
        canvas.drawLine(this.viewWidth - xyLineWidth, this.yOri - (yScale * 8), this.viewWidth - xyLineWidth, this.yOri, axisPaint);
        //x轴线宽度充满
        canvas.drawLine(0, this.yOri, this.viewWidth, this.yOri, axisPaint);
    }

    /**
     * 画竖向坐标线、折线、圆点和文字
     *
     * @param canvas
     */
    public final void drawLines(Canvas canvas) {
        // Draws at most 7 vertical grid lines from the top down to the baseline, starting at
        // xInit, so they scroll with the data.
        for (int i = 0; i < (xCoords.size() >= 7 ? 7 : xCoords.size()); i++) {
            canvas.drawLine(xInit + interval * i, 0, xInit + interval * i, yOri, axisPaint);
        }
        //画x轴上折线/圆点
        Log.i("xinit", xInit + "");
        // Pass 0 draws the lower series (list 0), pass 1 the higher series (list 1); the dashed
        // bars and the selected-reading markers are each drawn in one pass only.
        for (int j = 0; j < 2; j++) {
            int bitmapId = 0;
            int topBitmapId = 0;
            // A curve needs two or more readings; with one reading only the dots below are drawn.
            if (this.xCoords.size() >= 2) {
                //画线部分
                linePath.reset();
                // Curve starts at the first reading; the cubicTo after it has every point at that
                // start, so it adds no visible length.
                linePath.moveTo(xInit, (int) valueToY(xCoordValues.get(j).get(0)));
                valueToY(xCoordValues.get(j).get(1));
                valueToY(xCoordValues.get(j).get(0));
                linePath.cubicTo(xInit,
                        valueToY(xCoordValues.get(j).get(0)),
                        xInit,
                        valueToY(xCoordValues.get(j).get(0)),
                        xInit,
                        valueToY(xCoordValues.get(j).get(0)));
                //画线部分
                for (int i = 1; i < this.xCoords.size() - 1; i++) {
                    linePath.cubicTo(xInit + interval * (i - 1) + interval * 0.2f * (i - (i == 1 ? 0 : i - 2)),
                            valueToY(xCoordValues.get(j).get(i - 1)) + 0.2f * (valueToY(xCoordValues.get(j).get(i)) - valueToY(xCoordValues.get(j).get(i == 1 ? 0 : i - 2))),
                            xInit + interval * i - 0.2f * interval * 2,
                            valueToY(xCoordValues.get(j).get(i)) - 0.2f * (valueToY(xCoordValues.get(j).get(i + 1)) - valueToY(xCoordValues.get(j).get(i - 1))),
                            xInit + interval * i,
                            valueToY(xCoordValues.get(j).get(i)));
                }
                // Closing segment to the last reading; when there are only two readings the
                // neighbour index falls back to n-2, so indices stay in range.
                linePath.cubicTo(xInit + interval * (this.xCoords.size() - 2) + interval * 0.2f * ((this.xCoords.size() - 1) - (this.xCoords.size() >= 3 ? this.xCoords.size() - 3 : this.xCoords.size() - 2)),
                        valueToY(xCoordValues.get(j).get(this.xCoords.size() - 2)) + 0.2f * (valueToY(xCoordValues.get(j).get(this.xCoords.size() - 1)) - valueToY(xCoordValues.get(j).get(this.xCoords.size() >= 3 ? this.xCoords.size() - 3 : this.xCoords.size() - 2))),
                        xInit + interval * (this.xCoords.size() - 1) - 0.2f * interval,
                        valueToY(xCoordValues.get(j).get(this.xCoords.size() - 1)) - 0.2f * (valueToY(xCoordValues.get(j).get(this.xCoords.size() - 1)) - valueToY(xCoordValues.get(j).get(this.xCoords.size() - 2))),
                        xInit + interval * (this.xCoords.size() - 1),
                        valueToY(xCoordValues.get(j).get(this.xCoords.size() - 1)));
                // The stroke is drawn before the path is extended to the baseline, so the
                // extension below is not stroked.
                canvas.drawPath(linePath, linePaint);
                linePath.lineTo(xInit + ((xCoords.size() - 1) * 0.2f), yOri);
                // The fill region is the curve plus a vertical drop from each reading to the
                // baseline, closed along the baseline.
                areaPath.reset();
                areaPath.addPath(linePath);
                areaPath.lineTo(xInit, yOri);
                //画区域
                for (int i = 0; i < this.xCoords.size(); i++) {
                    areaPath.moveTo(xInit + interval * i, valueToY(xCoordValues.get(j).get(i)));
                    areaPath.lineTo(xInit + interval * i, yOri);
                }
                areaPath.lineTo(xInit + ((xCoords.size() - 1) * 0.2f), yOri);
                areaPath.close();
                // Fills with alpha 0x25 and then restores STROKE, full width and full alpha,
                // because linePaint is reused for the next series and the next frame.
                linePaint.setStyle(Paint.Style.FILL);
                linePaint.setStrokeWidth(0);
                linePaint.setAlpha(0x25);
                canvas.drawPath(areaPath, linePaint);
                linePaint.setStrokeWidth(strokeWidth);
                linePaint.setStyle(Paint.Style.STROKE);
                linePaint.setAlpha(255);
            }
            //画虚线和圆点
            for (int i = 0; i < this.xCoords.size(); i++) {
                Paint paint;
                //获取页面上X坐标值
                int x_coord = xInit + interval * i;
                // The category uses both values of the same reading, whichever series this pass
                // draws.
                int highBP = xCoordValues.get(1).get(i);
                int lowBP = xCoordValues.get(0).get(i);
                // The first nested test that fails picks the category. For 130 over 85 the tests
                // for 180/110, 160/100 and 140/90 pass, the test for 120/80 fails, and
                // highDotPaint is chosen; 115 over 75 reaches the innermost test and is normal
                // only if it is also at least 90 over 60.
                if (highBP < 180 && lowBP < 110) {
                    if (highBP < 160 && lowBP < 100) {
                        if (highBP < 140 && lowBP < 90) {
                            if (highBP <= 120 && lowBP <= 80) {
                                if (highBP >= 90 && lowBP >= 60) {
                                    //正常
                                    paint = normalDotPaint;

                                    topBitmapId = R.drawable.btn_graph_green;
                                    bitmapId = R.drawable.btn_graph_blur;

                                } else {
                                    //偏低
                                    paint = lowDotPaint;
                                    topBitmapId = 2131165672;
                                    bitmapId = R.drawable.normal_pulse_point;
                                }

                            } else {
                                //偏高
                                paint = highDotPaint;
                                topBitmapId = 2131165716;
                                bitmapId = R.drawable.single_point_43;
                            }

                        } else {
                            //较高
                            paint = higherDotPaint;
                            topBitmapId = 2131165731;
                            bitmapId = R.drawable.single_point_98;
                        }
                    } else {
                        paint = veryHighDotPaint;
                        topBitmapId = 2131165863;
                        bitmapId = R.drawable.single_point_32;
                    }
                } else {
                    //极度高压
                    paint = criticalDotPaint;
                    topBitmapId = 2131165851;
                    bitmapId = R.drawable.single_point_99;
                }

                // The category paints are shared with the solid-dot loop below, so STROKE is set
                // here and FILL restored at the end of each iteration.
                paint.setStyle(Paint.Style.STROKE);

                // The dashed bar from the higher value to the lower value is drawn once per
                // reading, on the first pass.
                if (j == 0) {
                    //画虚线
                    paint.setPathEffect(new DashPathEffect(new float[]{2 * density, 2 * density}, 1));
                    Path p = new Path();
                    p.moveTo(x_coord, valueToY(xCoordValues.get(1).get(i)));
                    p.lineTo(x_coord, valueToY(xCoordValues.get(0).get(i)));
                    canvas.drawPath(p, paint);
                    // Replaces the dash effect with a plain PathEffect so later strokes with this
                    // paint are solid.
                    paint.setPathEffect(new PathEffect());
                }

                // The selected reading is drawn entirely on pass 1, where the higher curve is
                // already in place; on pass 0 it gets no ring.
                if (i == selectedIndex) {
                    if (j == 1) {
                        //低压图片
                        canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), bitmapId),
                                xInit + interval * selectedIndex - bitmapWidth / 2,
                                valueToY(xCoordValues.get(0).get(selectedIndex)) + 6f * density, axisPaint);
                        String selectValue = "" + String.valueOf(xCoordValues.get(0).get(i));
                        canvas.drawText(selectValue,
                                x_coord - selectValue.length() * charWidth / 2,
                                valueToY(xCoordValues.get(0).get(i)) + pointRadius + (textHeight + 9f * density), selectedTextPaint);
                        canvas.drawCircle(x_coord, valueToY(xCoordValues.get(0).get(i)), pointRadius + density, paint);

                        //高压图片
                        canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), topBitmapId),
                                xInit + interval * selectedIndex - bitmapWidth / 2,
                                valueToY(xCoordValues.get(1).get(selectedIndex)) - bitmapHeight - 6f * density, axisPaint);

                        String selectValue2 = "" + String.valueOf(xCoordValues.get(1).get(i));
                        canvas.drawText(selectValue2,
                                x_coord - selectValue2.length() * charWidth / 2,
                                valueToY(xCoordValues.get(1).get(i)) - pointRadius - 2 * density - (textHeight),
                                selectedTextPaint);
                        canvas.drawCircle(x_coord, valueToY(xCoordValues.get(1).get(i)), pointRadius + 2 * density, whiteStrokePaint);
                    }
                } else {
                    // Unselected readings: the lower point gets a category-coloured ring and the
                    // higher point a white ring, each to be filled by the loop below.
                    if (j == 0) {
                        canvas.drawCircle(x_coord, valueToY(xCoordValues.get(j).get(i)), pointRadius + density, paint);
                    } else {
                        canvas.drawCircle(x_coord, valueToY(xCoordValues.get(j).get(i)), pointRadius + 2 * density, whiteStrokePaint);
                    }
                }
                paint.setStyle(Paint.Style.FILL);
            }
            //画压点实心圆
            for (int i = 0; i < this.xCoords.size(); i++) {
                Paint paint;
                int x_coord = xInit + interval * i;
                int highBP = xCoordValues.get(1).get(i);
                int lowBP = xCoordValues.get(0).get(i);
                if (highBP < 180 && lowBP < 110) {
                    if (highBP < 160 && lowBP < 100) {
                        if (highBP < 140 && lowBP < 90) {
                            if (highBP <= 120 && lowBP <= 80) {
                                if (highBP >= 90 && lowBP >= 60) {
                                    //正常
                                    paint = normalDotPaint;
                                } else {
                                    //偏低
                                    paint = lowDotPaint;
                                }

                            } else {
                                //偏高
                                paint = highDotPaint;
                            }

                        } else {
                            //较高
                            paint = higherDotPaint;
                        }
                    } else {
                        paint = veryHighDotPaint;
                    }
                } else {
                    //极度高压
                    paint = criticalDotPaint;
                }
                if (j == 0) {
                    canvas.drawCircle(x_coord, valueToY(xCoordValues.get(j).get(i)), pointRadius + density * 0.5f, whiteDotPaint);
                } else {
                    canvas.drawCircle(x_coord, valueToY(xCoordValues.get(j).get(i)), pointRadius + density * 1.5f, paint);
                }
            }
        }

        // With no readings every loop above runs zero times, and a placeholder message is drawn
        // roughly centred at the fourth column, offset left by four and a half character widths of
        // its first glyph.
        if (xCoords == null || xCoords.size() == 0) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(xyLineWidth);
            paint.setTextSize(density * 15);
            paint.setColor(Color.rgb(0x99, 0x99, 0x99));

            Rect re = new Rect();
            paint.getTextBounds("您", 0, 1, re);
            canvas.drawText(getContext().getString(R.string.no_press_data), xInit + interval * 3 - paint.measureText("您") * 9 / 2, viewHeight / 2 - re.height(), paint);
        }


        RectF rect_shade_top = new RectF(0, 0, xOri, viewHeight);
        RectF rect_shade_bottom = new RectF(0, yOri, viewWidth, viewHeight);
        RectF slideBackground = new RectF(0, 0, viewWidth, yOri - yScale * 7);

        //在此处画x轴的刻度和文字
        for (int i = 0; i < this.xCoords.size(); i++) {
            //在偏移坐标系下定位x轴上点的当前坐标
            int x_coord = xInit + interval * i;
            long time = xCoords.get(i).longValue();

            String timeText = DateUtils.formatTime(time);

            if (i == selectedIndex) {
                // The selected reading's label is drawn in white, and the paint is set back to
                // grey so the other labels keep their colour.
                xyTextPaint.setColor(getContext().getResources().getColor(R.color.white));
                canvas.drawText(timeText, x_coord - axisPaint.measureText(timeText) / 2, yOri + textHeight + xyLineWidth * 2 + 3f * density, xyTextPaint);
                xyTextPaint.setColor(Color.rgb(0x66, 0x66, 0x66));
            } else {
                canvas.drawText(timeText, x_coord - axisPaint.measureText(timeText) / 2, yOri + textHeight + xyLineWidth * 2 + 3f * density, xyTextPaint);
            }

            String relativeShortDate = DateUtils.formatRelativeShortDate(time);

            // The date row is printed only where the short relative date changes from the previous
            // reading, so several readings on the same day share one date label.
            if (i == 0 || (i > 0 && !DateUtils.formatRelativeShortDate(xCoords.get(i - 1)).equals(relativeShortDate))) {
                if (i == selectedIndex) {
                    subTextPaint.setColor(getContext().getResources().getColor(R.color.white));
                    canvas.drawText(relativeShortDate, x_coord - subTextPaint.measureText(relativeShortDate) / 2, yOri + textHeight * 2 + xyLineWidth * 2 + 6f * density, subTextPaint);
                    subTextPaint.setColor(Color.rgb(0x99, 0x99, 0x99));
                } else {
                    canvas.drawText(relativeShortDate, x_coord - subTextPaint.measureText(relativeShortDate) / 2, yOri + textHeight * 2 + xyLineWidth * 2 + 6f * density, subTextPaint);
                }
            }
        }

        // This white rectangle is drawn after the curves and labels, so it hides anything scrolled
        // into the left label gutter, and the y labels drawn after it stay visible.
        backgroundPaint.setColor(Color.WHITE);
        canvas.drawRect(rect_shade_top, backgroundPaint);
        backgroundPaint.setColor(Color.rgb(0xf7, 0xf7, 0xf7));

        // The unit label is placed four character widths left of the gutter edge, at about six y
        // steps above the baseline.
        canvas.drawText("mmHg", xOri - 4 * charWidth - xyLineWidth, yOri - 6f * yScale - textHeight / 2, subTextPaint);
        // The right border and the baseline are drawn again here so they appear above the gutter
        // mask.
        canvas.drawLine(viewWidth - xyLineWidth, yOri - 8 * yScale, viewWidth - xyLineWidth, yOri, axisPaint);//轴线
        canvas.drawLine(0, yOri, viewWidth, yOri, axisPaint);
        // Labels the y-axis with the data's highest value near the top and lowest value near the
        // bottom; an exception here is printed and the rest of the frame is still drawn.
        try {
            canvas.drawText("" + maxValue, xOri - charWidth * String.valueOf(maxValue).length(), yOri - 5f * yScale - textHeight, xyTextPaint);
            canvas.drawText("" + minValue, xOri - charWidth * String.valueOf(minValue).length(), yOri - yScale + textHeight, xyTextPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws nothing; onDraw still calls it with the selected index before drawLines.
     */
    public final void drawHighlight(Canvas canvas, int selected_index) {
    }

    /**
     * Width of "A" at the axis text size, used as a fixed per-character width when centring and
     * right-aligning numbers.
     */
    public float charWidth;

    @Override
    public void onLayout(boolean changed, int left, int top,
                            int right, int bottom) {
        // Geometry is recalculated only when the bounds change; setData repeats the same steps so
        // new data uses the current size.
        if (changed) {
            viewWidth = this.getWidth(); // 获取视图的宽度
            viewHeight = this.getHeight();// 获取视图的高度
            Paint axisPaint = new Paint();//取能显示5位数字，A是最宽的字符
            axisPaint.setAntiAlias(true);
            axisPaint.setTextSize(xyTextSize);
            charWidth = axisPaint.measureText("A");
            // The gutter fits five characters plus 6px and two line widths, which leaves room for
            // a 3-digit value and the unit label.
            xOri = (int) (5 * charWidth + 6 + xyLineWidth * 2);
            Rect re = new Rect();
            this.axisPaint.getTextBounds("0", 0, 1, re);
            textHeight = re.height();
            // Reserves two text rows below the baseline for the time and date labels, plus the
            // line widths and 20dp.
            yOri = (int) (viewHeight - textHeight * 2 - xyLineWidth * 2 - density * 20);
            yScale = ((yOri - textHeight / 2) / 7);
            // Seven columns fit in the plot width; the first reading sits half a column right of
            // the gutter. With width 720 and xOri 76, interval is 92 and xInit is 122.
            interval = (viewWidth - xOri) / 7;
            xInit = (viewWidth - xOri) / 7 / 2 + xOri;
            // With 10 readings in that layout, minXInit = 720 - 76 - 9*92 = -184, which puts the
            // last reading at 644, the right edge.
            minXInit = viewWidth - xOri - (xCoords.size() - 1) * interval;
            maxXInit = xInit;
            this.setBackgroundColor(Color.WHITE);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Clamps the value to [valueRange + valueRange/2, 7*valueRange] and maps 0 to yOri and
     * 8*valueRange to textHeight/2, in integer arithmetic. With valueRange 22, yOri 400 and
     * textHeight 20, 120 stays in [33, 154] and maps to 400 - 390*120/176 = 400 - 265 = 135.
     */
    public final float valueToY(int value) {
        if (value > valueRange * 7) {
            value = valueRange * 7;
        }
        if (value < valueRange + valueRange / 2) {
            value = valueRange + valueRange / 2;
        }
        return yOri - (yOri - textHeight / 2) * value / (valueRange * 8);
    }

    /**
     * 配置各个坐标的数据
     *
     * @param xCoords
     * @param xCoordValues
     */
    public void setData(List<Long> xCoords, List<List<Integer>> xCoordValues) {
        this.xCoordValues = xCoordValues;
        this.xCoords = xCoords;
        // Selection is cleared first and only set to the newest reading once the data is known to
        // be non-empty.
        selectedIndex = -1;
        // Uses the current size, so until the view has been laid out these values are zero and
        // onLayout recalculates them.
        viewWidth = this.getWidth(); // 获取视图的宽度
        viewHeight = this.getHeight();// 获取视图的高度

        Paint axisPaint = new Paint();//取能显示5位数字，A是最宽的字符
        axisPaint.setAntiAlias(true);
        axisPaint.setTextSize(xyTextSize);
        charWidth = axisPaint.measureText("A");
        xOri = (int) (5 * charWidth + 6 + xyLineWidth * 2);
        Rect re = new Rect();
        this.axisPaint.getTextBounds("0", 0, 1, re);
        textHeight = re.height();
        yOri = (int) (viewHeight - textHeight * 2 - xyLineWidth * 2 - density * 20);
        yScale = ((yOri - textHeight / 2) / 7);
        interval = (viewWidth - xOri) / 7;
        xInit = (viewWidth - xOri) / 7 / 2 + xOri;
        minXInit = viewWidth - xOri - (xCoords.size() - 1) * interval;

        maxXInit = xInit;
        this.setBackgroundColor(Color.WHITE);
        // Empty data keeps the previous valueRange and only sets fixed axis labels of 300 and 20.
        if (xCoords == null || xCoords.size() == 0) {
            selectedIndex = -1;
            this.invalidate();

            maxValue = 300;
            minValue = 20;
            return;
        }

        selectedIndex = xCoords.size() - 1;

        // The top label comes from the higher series and the bottom label from the lower series;
        // both lists must be non-empty here.
        maxValue = 0;
        minValue = xCoordValues.get(0).get(0);
        //设置y轴最大值与最小值
        for (int i = 0; i < xCoordValues.get(1).size(); i++) {
            if (xCoordValues.get(1).get(i) > maxValue) {
                maxValue = xCoordValues.get(1).get(i);
            }
        }

        for (int i = 0; i < xCoordValues.get(0).size(); i++) {
            if (xCoordValues.get(0).get(i) < minValue) {
                minValue = xCoordValues.get(0).get(i);
            }
        }

        // The y step grows with the highest reading so it stays under the 7*valueRange clamp: 160
        // gives 28, so values from 42 to 196 are plotted unclipped.
        if (maxValue > 240) {
            valueRange = 45;
        } else if (maxValue > 180) {
            valueRange = 35;
        } else if (maxValue > 150) {
            valueRange = 28;
        } else {
            valueRange = 22;
        }

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        //画背景
        drawBackground(canvas);

        // Background and highlight draw nothing, so drawLines paints the content and drawAxes adds
        // the border lines on top of it.
        drawHighlight(canvas, selectedIndex);

        //画坐标线、折线、选中的点
        drawLines(canvas);
        drawAxes(canvas);//画坐标轴

    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        // Scrolling is skipped when there is no data or when all readings fit within the plot
        // width.
        if (xCoordValues == null || xCoordValues.size() == 0) {
            return;
        }
        if (interval * xCoordValues.get(0).size() <= (viewWidth - xOri)) {
            return;
        }

        if (scroller.computeScrollOffset()) {

            Log.d("getCurrX", "" + scroller.getCurrX());
            // Applies only the change since the last pass, then clamps xInit to the scroll limits;
            // any other move is truncated to whole pixels.
            float scroll = scroller.getCurrX() - lastScrollX;
            lastScrollX = (float) (scroller.getCurrX());
            if (this.xInit + scroll > maxXInit) {
                this.xInit = maxXInit;
                scroller.forceFinished(false);
            } else if (this.xInit + scroll < minXInit) {
                this.xInit = minXInit;
                scroller.forceFinished(false);
            } else {
                this.xInit = (int) (this.xInit + scroll);
            }
            // Redraws after each step, which makes the framework call computeScroll again while
            // the Scroller still reports an offset.
            invalidate();
        }
    }


    /*
     *getter and setter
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

    public int getXinit() {
        return xInit;
    }

    /**
     * @return y坐标的值（展示用）
     */
    public List<List<Integer>> getX_coord_values() {
        // Returns the same list object given to setData, so changes to it show on the next redraw.
        return xCoordValues;
    }

    /**
     * @return x坐标的值
     */
    public List<Long> getX_coords() {
        return xCoords;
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

    public void setInterval(int interval) {
        // The value lasts only until the next onLayout or setData, both of which recalculate it
        // from the width.
        this.interval = interval;
    }

    public void setLinecolor(int linecolor) {
        this.lineColor = linecolor;
    }

    public void setXinit(int xinit) {
        // Sets the scroll position directly, without clamping to minXInit and maxXInit; call
        // invalidate to show it.
        this.xInit = xinit;
    }

    public void setXori(int xori) {
        this.xOri = xori;
    }

    public void setXylinecolor(int xylinecolor) {
        this.xyLineColor = xylinecolor;
    }

    public void setXylinewidth(int xylinewidth) {
        this.xyLineWidth = xylinewidth;
    }

    public void setXytextcolor(int xytextcolor) {
        this.xyTextColor = xytextcolor;
    }

    public void setXytextsize(int xytextsize) {
        this.xyTextSize = xytextsize;
    }

    public void setYori(int yori) {
        this.yOri = yori;
    }

}
