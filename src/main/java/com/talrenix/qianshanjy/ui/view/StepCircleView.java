/*
 * Draws a circular step gauge. It first draws a ring of 180 gray tick pairs with quarter labels.
 * When a device is present it then draws a blue-to-green run of ticks from the top that grows with
 * the step count, plus a centered number, a caption and an icon; otherwise it draws two prompt
 * lines. setSteps clamps the count, derives progress (the number of highlighted ticks) and either
 * invalidates or starts animateProgress, whose ValueAnimator rewrites progress on every frame and
 * invalidates. onDraw reads the shared fields progress, steps, stepText, maxSteps and textSize, so
 * drawProgressArc and drawSteps both follow the animation. The ring geometry is centered at
 * (width/2, width/2) with radius width/2.
 */
package com.talrenix.qianshanjy.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SweepGradient;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.talrenix.qianshanjy.R;

public class StepCircleView extends View {

    //外边框 内边框  内外间隔
    public float borderWidth = 38;
    /**
     * borderWidthw is the outer ring's tick length and borderWidth the inner ring's; init
     * overwrites all three defaults with 12dp, 3dp and 3dp converted to pixels.
     */
    public float borderWidthw = 3;
    public float marginWidth = 10;
    //中心点
    public float centerX;

    /**
     * Holds the step count as passed to setSteps, before clamping; drawSteps parses it back with
     * Integer.parseInt, so it must stay a decimal integer.
     */
    public String stepText = "0";
    /**
     * -90 degrees puts the first progress tick at 12 o'clock, because canvas angles run clockwise
     * from 3 o'clock; being even, it lands on the same 2-degree grid that drawTicks uses.
     */
    public int startAngle = -90;
    //总方格数
    private static final int squareCount = 180;

    //最后绿光白光绘制分界线
    public int progress = 0;
    //绘制动画总时长
    public int animDuration = 1500;
    //最大步数
    public int maxSteps = 8000;
    //当前步数
    public int steps = 0;
    //设备状态
    public boolean hasStep = true;

    /**
     * Drawn under the caption; useActiveIcon, which setSteps sets from checkHealth, picks between
     * the two.
     */
    public Bitmap iconActive;
    public Bitmap iconInactive;

    /**
     * Pixel size of the center number; init sets 40dp, but setSteps replaces it through
     * setTextSize according to the digit count.
     */
    public float textSize;

    public boolean useActiveIcon = false;

    public StepCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    public StepCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public StepCircleView(Context context) {
        super(context);
        init();
    }

    /**
     * Shared by all three constructors; sizes are converted to pixels here because the drawing
     * code uses the fields as raw pixel lengths.
     */
    public final void init() {
        setBorderWidth(dpToPx(3));
        setBorderWidthw(dpToPx(12));
        setMarginWidth(dpToPx(3));
        textSize = dpToPx(40);
        iconActive = BitmapFactory.decodeResource(getResources(), R.drawable.home_new_station_healthy);
        iconInactive = BitmapFactory.decodeResource(getResources(), R.drawable.home_new_station_healthy_1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on every frame from the current width; it serves as both the x and the y of
        // the ring center and as the outer radius.
        centerX = getWidth() / 2;
        //四周刻度
        drawTicks(canvas);
        // The ticks are painted first so the thicker 2dp progress ticks cover the 1dp gray ones at
        // the same angles.
        if (hasStep) {
            //绘制外圈的动画
            drawProgressArc(canvas);
            //中间步数
            drawSteps(canvas, centerX);
            //今日步数
            drawTitle(canvas, centerX);
        } else {
            drawBindText(canvas, centerX);
        }
    }

    /**
     * 文字，立即绑定手表
     * @param canvas
     * @param centerX
     */
    public final void drawBindText(Canvas canvas, float centerX) {
        Paint p = new Paint();
        p.setTextSize(dpToPx(16));
        p.setTextAlign(Paint.Align.CENTER);
        p.setAntiAlias(true);
        p.setColor(getResources().getColor(R.color.blue_1));
        Rect bounds = new Rect();
        String str = "立即绑定手表";
        p.getTextBounds(str, 0, str.length(), bounds);
        // The baseline sits half a text height above center, so this line lies above the middle
        // and the next one, a full text height below center, lies under it.
        canvas.drawText(str, centerX, getHeight() / 2 - bounds.height() / 2 + dpToPx(2), p);

        p.setTextSize(dpToPx(16));
        p.setColor(getResources().getColor(R.color.orange_1));
        canvas.drawText(str = "查看运动数据", centerX, getHeight() / 2 + bounds.height() + dpToPx(2), p);
    }

    /**
     * 今日步数
     * @param canvas
     * @param centerX
     */
    public final void drawTitle(Canvas canvas, float centerX) {
        Paint paint = new Paint();
        paint.setTextSize(dpToPx(14));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.txt_gray_1));
        canvas.save();
        Rect outRect = new Rect();
        paint.getTextBounds("今日步数", 0, 4, outRect);
        // The caption sits one text height plus 15dp above center; the icon is placed that text
        // height plus 20dp below center, horizontally centered on its own width.
        canvas.drawText("今日步数", centerX, getHeight() / 2 - outRect.height() - dpToPx(15), paint);
        if (useActiveIcon) {
            canvas.drawBitmap(iconActive, centerX - iconActive.getWidth() / 2, getHeight() / 2 + outRect.height() + dpToPx(20), paint);
        } else {
            canvas.drawBitmap(iconInactive, centerX - iconInactive.getWidth() / 2, getHeight() / 2 + outRect.height() + dpToPx(20), paint);
        }

    }

    /**
     * 动画
     * @param canvas
     */
    public final void drawProgressArc(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStrokeWidth(dpToPx(2));
        paint.setColor(getResources().getColor(R.color.blue_1));
        Paint paint2 = new Paint();
        paint2.setStrokeWidth(dpToPx(2));
        paint2.setStrokeJoin(Paint.Join.ROUND);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setAntiAlias(true);
        // The gradient sweeps clockwise from blue to green around the center; rotating its matrix
        // by startAngle moves the blue start from 3 o'clock to the top, where the first tick is.
        SweepGradient sg = new SweepGradient(centerX, centerX, new int[]{getResources().getColor(R.color.blue_1), getResources().getColor(R.color.green_3)},
                new float[]{0, 1});
        Matrix rotation = new Matrix();
        rotation.setRotate(startAngle, centerX, centerX);
        sg.setLocalMatrix(rotation);
        paint2.setShader(sg);
        float arcWidth1 = borderWidthw;
        float arcWidth2 = borderWidth;
        int startPointLine1A = (int) arcWidth1;
        int endPointLine1A = (int) arcWidth2;
        float radiusLine = centerX;
        // Uses the same radii and tick lengths as drawTicks, so each highlighted tick lies exactly
        // over a gray one.
        float stdRadius = radiusLine - arcWidth1 - marginWidth;
        PointF startPoint = new PointF();
        PointF endPoint = new PointF();
        int startProgress = progress;
        //刚初始化，有少量数据时，为了看起来更舒服，预显示一些数据
        if (startProgress == 0 && steps != 0) {
            startProgress = 1;
        }
        // Each i is a 2-degree step from the top; progress 90 highlights ticks from -90 to 88
        // degrees, the right half, and 180 closes the circle.
        for (int i = 0; i < startProgress; i++) {
            int tempangle = 2 * i + startAngle;
            // 0.017453292519943295 is pi/180, converting degrees to radians.
            startPoint.x = centerX + (float) Math.cos(tempangle * 0.017453292519943295) * stdRadius;
            startPoint.y = centerX + (float) Math.sin(tempangle * 0.017453292519943295) * stdRadius;
            endPoint.x = centerX + (float) Math.cos(tempangle * 0.017453292519943295) * (stdRadius - endPointLine1A);
            endPoint.y = centerX + (float) Math.sin(tempangle * 0.017453292519943295) * (stdRadius - endPointLine1A);
            if (i == 0) {             // 第一个方块点不用渐变
                canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);
            } else {
                canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint2);
            }

            startPoint.x = centerX + (float) Math.cos(tempangle * 0.017453292519943295) * radiusLine;
            startPoint.y = centerX + (float) Math.sin(tempangle * 0.017453292519943295) * radiusLine;
            endPoint.x = centerX + (float) Math.cos(tempangle * 0.017453292519943295) * (radiusLine - startPointLine1A);
            endPoint.y = centerX + (float) Math.sin(tempangle * 0.017453292519943295) * (radiusLine - startPointLine1A);
            if (i == 0) {             // 第一个方块点不用渐变
                canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);
            } else {
                canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint2);
            }
        }
    }

    /**
     * 绘制刻度
     *
     * @param canvas
     */
    public final void drawTicks(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStrokeWidth(dpToPx(1));
        paint.setColor(getResources().getColor(R.color.gray_1));
        float arcWidth1 = borderWidthw;
        float arcWidth2 = borderWidth;
        int startPointLine1A = (int) arcWidth1;
        int endPointLine1A = (int) arcWidth2;
        float radiusLine = centerX;
        float stdRadius = radiusLine - arcWidth1 - marginWidth; // 内圈刻度的半径是大圆的半径减去“内边框的距离和间隔的距离”
        PointF startPoint = new PointF();
        PointF endPoint = new PointF();
        // Draws 180 ticks at 2 degrees each, starting from 3 o'clock; each tick has an inner
        // segment running from stdRadius inward by borderWidth and an outer segment running from
        // the rim inward by borderWidthw.
        for (int i = 0; i < squareCount; i++) {
            startPoint.x = centerX + (float) Math.cos(2 * i * 0.017453292519943295) * stdRadius; // 外侧端点的X坐标
            startPoint.y = centerX + (float) Math.sin(2 * i * 0.017453292519943295) * stdRadius; // 外侧端点的Y坐标
            endPoint.x = centerX + (float) Math.cos(2 * i * 0.017453292519943295) * (stdRadius - endPointLine1A); // 内侧端点的X坐标
            endPoint.y = centerX + (float) Math.sin(2 * i * 0.017453292519943295) * (stdRadius - endPointLine1A); // 内侧端点的Y坐标
            canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);

            startPoint.x = centerX + (float) Math.cos(2 * i * 0.017453292519943295) * radiusLine;
            startPoint.y = centerX + (float) Math.sin(2 * i * 0.017453292519943295) * radiusLine;
            endPoint.x = centerX + (float) Math.cos(2 * i * 0.017453292519943295) * (radiusLine - startPointLine1A);
            endPoint.y = centerX + (float) Math.sin(2 * i * 0.017453292519943295) * (radiusLine - startPointLine1A);
            canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);
        }

        Paint textPaint = new Paint();
        textPaint.setTextSize(dpToPx(8));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.orange_1));
        Rect outRect = new Rect();
        String strTmep = "0";
        textPaint.getTextBounds(strTmep, 0, strTmep.length(), outRect);
        // The quarter labels sit just inside the rings, clockwise from the top: 0, maxSteps/4 at
        // the right, /2 at the bottom and 3/4 at the left. With maxSteps 8000 they read 2000, 4000
        // and 6000, and integer division drops any remainder.
        canvas.drawText(strTmep, centerX, 0 + outRect.height() + marginWidth*2 + borderWidthw + borderWidth, textPaint);

        strTmep = String.valueOf(maxSteps/4);
        outRect = new Rect();
        textPaint.getTextBounds(strTmep, 0, strTmep.length(), outRect);
        // The right and left labels are offset by half their width because the paint centers text
        // on x.
        canvas.drawText(strTmep, centerX * 2 - outRect.width()/2 - marginWidth*2 - borderWidthw - borderWidth, getHeight() / 2 , textPaint);
        strTmep = String.valueOf(maxSteps / 2);
        outRect = new Rect();
        textPaint.getTextBounds(strTmep, 0, strTmep.length(), outRect);
        canvas.drawText(strTmep, centerX, getHeight() - outRect.height()/2 - marginWidth - borderWidthw - borderWidth, textPaint);
        strTmep = String.valueOf((maxSteps / 4) * 3);
        outRect = new Rect();
        textPaint.getTextBounds(strTmep, 0, strTmep.length(), outRect);
        canvas.drawText(strTmep, 0 + outRect.width()/2 + marginWidth*2 + borderWidthw + borderWidth, getHeight() / 2 , textPaint);
    }

    /**
     * 中间步数
     * @param canvas
     * @param centerX
     */
    public final void drawSteps(Canvas canvas, float centerX) {
        Paint p2 = new Paint();
        p2.setTextAlign(Paint.Align.CENTER);
        p2.setAntiAlias(true);
        p2.setTextSize(textSize);
        p2.setColor(getResources().getColor(R.color.blue_1));
        Rect outRect2 = new Rect();
        p2.getTextBounds(stepText, 0, stepText.length(), outRect2);
        // With zero steps, stepText is shown as it stands, which is "0" until setSteps accepts a
        // count.
        if (steps == 0) {
            //未开始
            canvas.drawText(stepText, centerX, getHeight() / 2 + outRect2.height() / 2, p2);
        } else {
            int calcuStep = 0;
            // calcuStep is steps per highlighted tick: for 4000 of 8000 the target is
            // 4000*180/8000 = 90 ticks and calcuStep = 4000/90 = 44. When the target truncates to
            // 0 (e.g. 40 of 8000), calcuStep stays 0.
            if (steps * 180 / maxSteps !=0){
                calcuStep = Integer.parseInt(stepText) / (steps * squareCount / maxSteps);
            }
            // Once progress reaches the target, the exact text is shown; during the animation the
            // number is calcuStep*progress, e.g. 44*45 = 1980 halfway, so it climbs with the
            // ticks.
            if (progress == steps * squareCount / maxSteps) {
                //绘制完毕
                canvas.drawText(stepText, centerX, getHeight() / 2 + outRect2.height() / 2, p2);
            } else {
                //绘制中
                canvas.drawText(calcuStep * progress + "", centerX, getHeight() / 2 + outRect2.height() / 2, p2);
            }
        }
    }

    public final int dpToPx(float dp) {
        // Rounds half away from zero: 3dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + (dp >= 0 ? 0.5F : -0.5F));
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public float getBorderWidthw() {
        return borderWidthw;
    }

    public void setBorderWidthw(float borderWidthw) {
        this.borderWidthw = borderWidthw;
    }

    public float getMarginWidth() {
        return marginWidth;
    }

    public void setMarginWidth(float marginWidth) {
        this.marginWidth = marginWidth;
    }

    /**
     * Switches onDraw between the progress display and the bind prompt, then requests a redraw.
     */
    public void setHasStep(boolean val) {
        this.hasStep = val;
        this.invalidate();
    }

    /**
     * maxSteps must be non-zero, since it divides both progress and the animation duration.
     */
    public void setSteps(int maxSteps, int steps, boolean checkHealth, boolean playAnim) {
        // The icon choice is stored even when the count is rejected below, but no redraw is
        // requested in that case.
        useActiveIcon = checkHealth;
        // Counts below 1 leave steps, text and progress unchanged and do not invalidate.
        if (steps < 1) return;
        this.maxSteps = maxSteps;
        this.steps = steps;
        // Only the count used for the ticks is clamped; stepText and the text size keep the raw
        // value, so 9000 of 8000 fills the ring yet displays 9000.
        if (steps > maxSteps) this.steps = maxSteps;
        stepText = steps + "";
        setTextSize(steps);
        // Highlighted tick count from 0 to 180, truncated: 4000 of 8000 gives 90.
        progress = this.steps*squareCount/maxSteps;
        // The animation runs from 0, and its length is in proportion to the fill: 4000 of 8000
        // takes 1500*4000/8000 = 750 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && playAnim) {
            //属性动画计算需要API 11以上
            animateProgress(0, progress, animDuration * this.steps / maxSteps);
        } else {
            this.invalidate();
        }
    }

    public void setTextSize(int steps) {
        // Holds the number of characters in the decimal count, not a size; 12345 has 5 characters,
        // which gives 28dp.
        int textSize = String.valueOf(steps).length();
        if (textSize <= 4){
            this.textSize = dpToPx(35);
        }else if (textSize > 4 && textSize <= 6){
            this.textSize = dpToPx(28);
        } else if (textSize > 6 && textSize <= 8){
            this.textSize = dpToPx(22);
        } else if (textSize > 8){
            this.textSize = dpToPx(18);
        }
    }

    public final void animateProgress(int startProgress, int endProgress, int duration) {
        // Each frame overwrites progress and invalidates, so drawProgressArc and drawSteps redraw
        // with the interpolated value.
        ValueAnimator anim = ValueAnimator.ofInt(startProgress, endProgress);
        anim.setDuration(duration);
        anim.setTarget(progress);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (int) animation.getAnimatedValue();
                Log.d("StepCircleView", "count=" + progress);
                invalidate();
            }
        });
        anim.start();
    }
}
