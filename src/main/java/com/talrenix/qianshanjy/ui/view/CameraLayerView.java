/*
 * Draws a dimmed overlay over a camera preview, with a guide image cut out of the dim in the
 * centre and then drawn on top. setIsFront picks the image and requests a redraw, onLayout records
 * the view size, and onDraw shrinks the image when it is too tall, then paints the mask, the
 * cut-out and the image in that order.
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
import android.view.View;

import com.talrenix.qianshanjy.R;

/**
 * 相机预览图层
 */
public class CameraLayerView extends View {

    public Paint maskPaint;//遮罩画笔 半透明
    public Paint clearPaint; // 在遮罩上挖出图片区域
    public Paint bitmapPaint;
    public int viewHeight; // 控件高度
    public int viewWidth;  // 控件宽度
    public Bitmap bitmap;  // 中间要绘制的图片


    public CameraLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public CameraLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CameraLayerView(Context context) {
        super(context);
        initPaints();
    }

    public final void initPaints() {
        maskPaint = new Paint();
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.parseColor("#99000000"));

        bitmapPaint = new Paint();

        clearPaint = new Paint();
        clearPaint.setStyle(Paint.Style.FILL);
        // DST_OUT keeps the mask only where the bitmap has no pixels, so drawing the bitmap with
        // this paint cuts its shape out of the mask.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        clearPaint.setColor(getResources().getColor(R.color.transparent_background));

        // A software layer gives the DST_OUT draw this view's own buffer, so it erases only the
        // mask pixels and not what lies beneath the view.
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap == null)
            return;

        // 图片高于控件高度的90%时按比例缩小
        if(bitmap.getHeight() > viewHeight *  0.9) {
            // The image keeps its aspect ratio and is reduced to 90% of the view height: a
            // 400x1200 image in a 1000-high view becomes 300x900. The scaled copy replaces the
            // field, so later draws skip this step.
            double scaledWidth = viewHeight * bitmap.getWidth() * 0.9 / bitmap.getHeight();
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) scaledWidth, (int)(viewHeight * 0.9), true);
        }

        if (Build.VERSION.SDK_INT >= 11) {
            canvas.drawRect(new Rect(0, 0, viewWidth, viewHeight), maskPaint);
            // The mask must be drawn before this cut-out, since DST_OUT can only remove pixels
            // that are already there.
            canvas.drawBitmap(bitmap, viewWidth / 2 - bitmap.getWidth() / 2, viewHeight / 2 - bitmap.getHeight() / 2, clearPaint);
        }

        // The image is drawn normally over the cut-out, and on versions below 11 it is the only
        // thing drawn.
        canvas.drawBitmap(bitmap, viewWidth / 2 - bitmap.getWidth() / 2, viewHeight / 2 - bitmap.getHeight() / 2, bitmapPaint);
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // viewWidth and viewHeight stay 0 until the first layout, and they are updated only when
        // the bounds change.
        if (changed) {
            // 取控件宽高
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 根据是否前置切换中间的图片
     */
    public void setIsFront(boolean front) {
        if (front) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cor_camera_finger_r);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cor_camera_finger_l);
        }
        invalidate();
    }
}
