/*
 * Draws a three-step guide overlay. A mask covers the whole view, a circle is punched through it
 * over the current target region, and a guide picture is placed beside that region. setRegions
 * supplies the three regions and the finish callback, and onDraw draws nothing until all three
 * regions are set. Each finger lift moves to the next step, and a lift on the third step calls the
 * listener instead.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talrenix.qianshanjy.R;

import app.util.DisplayUtils;

public class ShowFunctionView extends View {
    public Paint maskPaint;
    public Paint holePaint;

    public Bitmap stepOneBitmap;
    public Bitmap stepTwoBitmap;
    public Bitmap stepThreeBitmap;

    public Region firstRegion;
    public Region secondRegion;
    public Region thirdRegion;

    public int height;
    public int width;

    /**
     * Both flags false means step one, step two sets stepTwoActive, and step three clears it and
     * sets stepThreeActive. onDraw and onTouchEvent test stepTwoActive first, so it takes
     * precedence if both are true.
     */
    public boolean stepTwoActive = false;
    public boolean stepThreeActive = false;

    public OnFinishListener listener;

    public ShowFunctionView(Context context) {
        super(context);
        initPaints();
    }

    public ShowFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ShowFunctionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public final void initPaints() {
        maskPaint = new Paint();
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.parseColor("#B3000000"));
        holePaint = new Paint();
        holePaint.setStyle(Paint.Style.FILL);
        holePaint.setAntiAlias(true);
        holePaint.setFilterBitmap(true);
        // SRC_OUT keeps the source only where the destination is absent, so a circle drawn with
        // this paint replaces the mask under it instead of blending on top of it.
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        holePaint.setColor(getResources().getColor(R.color.explosion_color));
        stepOneBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.guide1);
        stepTwoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.guide2);
        stepThreeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.guide3);
        // API11以上才有，否则圆形焦点时无法实现镂空效果
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (firstRegion == null || secondRegion == null || thirdRegion == null) {
            return;
        }
        // The mask uses the size cached in onLayout and must be drawn before the circle, because
        // the hole paint cuts into it as the destination.
        canvas.drawRect(new Rect(0, 0, width, height), maskPaint);
        // Below API 11 no hole is cut, and only the guide picture is drawn over the mask.
        boolean circleDraw = Build.VERSION.SDK_INT >= 11;
        if (stepTwoActive) {
            if (circleDraw) {
                // Step two's hole sits 10 dp below the region centre with a 50 dp radius, and its
                // picture starts 40 dp left of the centre with its bottom 20 dp below the region
                // top.
                canvas.drawCircle(secondRegion.getX() + secondRegion.getWidth2() / 2,
                        secondRegion.getY() + secondRegion.getHeight2() / 2 + DisplayUtils.dp2px(getContext(), 10), DisplayUtils.dp2px(getContext(), 50), holePaint);
            }
            canvas.drawBitmap(stepTwoBitmap, secondRegion.getX() + secondRegion.getWidth2() / 2 - DisplayUtils.dp2px(getContext(), 40),
                    secondRegion.getY() + DisplayUtils.dp2px(getContext(), 20) - stepTwoBitmap.getHeight(), maskPaint);
        } else if (stepThreeActive) {
            if (circleDraw) {
                canvas.drawCircle(thirdRegion.getX() + thirdRegion.getWidth2() / 2,
                        thirdRegion.getY() + thirdRegion.getHeight2() / 2, DisplayUtils.dp2px(getContext(), 20), holePaint);
            }
            // The step-three picture's right edge lands 10 dp right of the region centre, and its
            // top is 4 dp below the region's bottom.
            canvas.drawBitmap(stepThreeBitmap, thirdRegion.getX() + thirdRegion.getWidth2() / 2 - stepThreeBitmap.getWidth() + DisplayUtils.dp2px(getContext(), 10),
                    thirdRegion.getY() + thirdRegion.getHeight2() + DisplayUtils.dp2px(getContext(), 4), maskPaint);
        } else {
            if (circleDraw) {
                // The circle is centred on the middle of the region, so a region at x 100 with
                // width 200 gives centre x 200. The picture's left edge is then 200 minus half its
                // width plus 20 dp, and its bottom sits 20 dp below the region top.
                canvas.drawCircle(firstRegion.getX() + firstRegion.getWidth2() / 2,
                        firstRegion.getY() + firstRegion.getHeight2() / 2, DisplayUtils.dp2px(getContext(), 40), holePaint);
            }
            canvas.drawBitmap(stepOneBitmap, firstRegion.getX() + firstRegion.getWidth2() / 2 - stepOneBitmap.getWidth() / 2 + DisplayUtils.dp2px(getContext(), 20),
                    firstRegion.getY() - stepOneBitmap.getHeight() + DisplayUtils.dp2px(getContext(), 20), maskPaint);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            event.getX();
            event.getY();
            if (stepTwoActive) {
                stepTwoActive = false;
                stepThreeActive = true;
                invalidate();
            } else if (stepThreeActive) {
                // The last step does not change state, so every later lift calls onFinish again.
                listener.onFinish();
            } else {
                stepTwoActive = true;
                invalidate();
            }
        }
        // Every event is consumed, which accepts ACTION_DOWN so that the matching ACTION_UP
        // reaches this view.
        return true;
    }

    public void setRegions(Region firstRegion, Region secondRegion, Region thirdRegion, OnFinishListener listener) {
        this.firstRegion = firstRegion;
        this.secondRegion = secondRegion;
        this.thirdRegion = thirdRegion;
        this.listener = listener;
        invalidate();
    }

    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * Region is an inner, non-static class, so it is created through an existing view instance. It
     * only holds the position and size that onDraw reads.
     */
    public class Region {
        public int x;
        public int y;
        public int width;
        public int height;

        public Region(int x, int y, int width, int height) {
            setX(x);
            setY(y);
            setWidth(width);
            setHeight(height);
        }

        public int getHeight2() {
            return height;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getWidth2() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
