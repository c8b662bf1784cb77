/*
 * Draws the scan overlay above the camera preview. On the first draw it takes the framing
 * rectangle from CameraManager, caches it and passes it to the registered FramingRectCallback;
 * until that rectangle exists, nothing is drawn. Each frame dims the four areas around the
 * rectangle, paints a gradient band at scanLineY, moves the band down and draws the eight corner
 * strokes. It then schedules another draw of the rectangle area after 20 ms, which keeps the
 * animation running without outside calls.
 */
package com.talrenix.third.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.talrenix.qianshanjy.R;

import camera.CameraManager;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the scan line
 * animation.
 *
 */
public final class Viewfinder extends View {

    /**
     * 四个边角对应的长度
     */
    private final int cornerLength = 30;
    /**
     * 中间那条线每次刷新移动的距离
     */
    private final int  speedDistance = 5;
    /**
     * 中间滑动线的半徑
     */
    private final int  scanLineSize = 25;
    
    /**
     * 中间晃动线的y坐标
     */
    public int scanLineY = 0;
    
	/**
	 * Reused every frame for the outline of the scan band, so no new Path is allocated per draw.
	 */
	public  Path scanPath=new Path();
    /**
     * 画笔对象
     */
    public Paint paint;
    /**
     * 边角线画笔
     */
	public Paint linePaint;
	public Paint gradientPaint;
	/**
	 * The band gradient's last stop, read from the theme color once in the constructor.
	 */
	public int gradientEndColor;

	/**
	 * This constructor is used when the class is built from an XML resource.
	 *
	 * @param context
	 * @param attrs
	 */
	public Viewfinder(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0x60000000);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(context.getResources().getColor(R.color.theme_color));
		linePaint.setStrokeWidth(4F);
		gradientPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		gradientPaint.setStyle(Paint.Style.FILL);
		gradientPaint.setTextAlign(Paint.Align.CENTER);
		gradientEndColor=context.getResources().getColor(R.color.theme_color);
	}
    public int alphaIndex;
    /**
     * alphaIndex steps through these eight entries one per frame, rising and then falling.
     */
    public static final int[] SCANNER_ALPHA = { 0, 64, 128, 192, 255, 192,
        128, 64 };
	public void refresh() {
		invalidate();
	}
	public Rect framingRect;

	@Override
	public void onDraw(Canvas canvas) {
		// The rectangle is fetched once and kept, so later changes in CameraManager are not picked
		// up.
		if (framingRect == null) {
			if (CameraManager.get() == null) {
				return;
			}

			framingRect = CameraManager.get().getFramingRect();

			if (framingRect == null) {
				return;
			}
			// Fires only on the draw that first obtains the rectangle, so the callback must be set
			// before that draw.
			if (callback != null) {
				callback.onRectReady(framingRect);
			}
		}

        int width = canvas.getWidth();
        int height = canvas.getHeight();
        
        // 绘制扫描框之外的阴影区域
        canvas.drawRect(0, 0, width, framingRect.top, paint);
        canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom, paint);
        canvas.drawRect(framingRect.right, framingRect.top, width, framingRect.bottom, paint);
        canvas.drawRect(0, framingRect.bottom, width, height, paint);
        
        alphaIndex = (alphaIndex + 1) % SCANNER_ALPHA.length;
        //扫描线的y坐标
        if (scanLineY == 0) {
			scanLineY = framingRect.top + 20;
		}
        scanPath.reset();
        
        // The band spans 25 px on each side of scanLineY, matching scanLineSize. For example,
        // scanLineY 120 fills 95 to 145, and filling closes the path back to its start.
        scanPath.moveTo(framingRect.left, scanLineY-25);
        scanPath.lineTo(framingRect.left, scanLineY-25);
        scanPath.lineTo(framingRect.right, scanLineY-25);
        scanPath.lineTo(framingRect.right, scanLineY+25);
        scanPath.lineTo(framingRect.left, scanLineY+25);
        // A vertical gradient runs from the band's top edge to its bottom edge and is clamped
        // outside that range.
        gradientPaint.setShader(new LinearGradient(framingRect.left, scanLineY-25, framingRect.left, scanLineY+25, new int[]{Color.parseColor("#001badc4"),Color.parseColor("#331badc4"),Color.parseColor("#881badc4"),gradientEndColor},null, Shader.TileMode.CLAMP));
        canvas.drawPath(scanPath, gradientPaint);
        	//每次刷新界面，中间的扫描线向下移动speedDistance
        	scanLineY += speedDistance;
        
        // With top 100 and bottom 400, the line moves 120, 125, … 375, then 380 exceeds 375 and it
        // jumps back to 120, giving 52 positions per sweep.
        if (scanLineY>framingRect.bottom-scanLineSize) {
        	scanLineY = framingRect.top + 20;
		}
        
        //左上角与左下角的横线
        canvas.drawLine(framingRect.left, framingRect.top+2, framingRect.left+cornerLength,  framingRect.top+2, linePaint);
        canvas.drawLine(framingRect.left, framingRect.bottom-2, framingRect.left+cornerLength,  framingRect.bottom-2, linePaint);
        //右上角与右下角的横线
        canvas.drawLine(framingRect.right-cornerLength, framingRect.top+2, framingRect.right,  framingRect.top+2, linePaint);
        canvas.drawLine(framingRect.right-cornerLength, framingRect.bottom-2, framingRect.right,  framingRect.bottom-2, linePaint);
        //左上角与右上角的竖线
        canvas.drawLine(framingRect.left+2, framingRect.top, framingRect.left+2,  framingRect.top+cornerLength, linePaint);
        canvas.drawLine(framingRect.right-2, framingRect.top, framingRect.right-2,  framingRect.top+cornerLength, linePaint);
        //左下角与右下角的竖线
        canvas.drawLine(framingRect.left+2, framingRect.bottom-cornerLength, framingRect.left+2,  framingRect.bottom, linePaint);
        canvas.drawLine(framingRect.right-2, framingRect.bottom-cornerLength, framingRect.right-2,  framingRect.bottom, linePaint);
        
        
        // Only the rectangle is invalidated, about 50 times a second; the dimmed area outside does
        // not change between frames.
        postInvalidateDelayed(20l, framingRect.left, framingRect.top, framingRect.right, framingRect.bottom);
	}
	
	/**
     * 设置初始化监听
     * @param callback
     */
    public void setInintedCallback(FramingRectCallback callback) {
        // Holds a single listener; a later call replaces the earlier one.
        this.callback = callback;
    }

    public FramingRectCallback callback;
    
    /**
     * 获取初始化信息接口
     *
     */
    public interface FramingRectCallback {
        /**
         * Receives the same Rect instance the view keeps drawing with.
         */
        public void onRectReady(Rect rect);
    }
}
