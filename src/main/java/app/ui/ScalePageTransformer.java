/*
 * Scales pages vertically and fades them according to their distance from the ViewPager's centre.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ScalePageTransformer implements ViewPager.PageTransformer {

    @Override
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void transformPage(View view, float position) {
        if (position < -1) {
            view.setScaleY(0.8f);
            view.setAlpha(0.5f);
        } else if (position == 0){
            view.setScaleY(1);
            view.setAlpha(1);
        }else if (position <= 1) {
            // Within one page of the centre, scale and alpha rise linearly toward 1. Example:
            // position 0.5 gives scaleY about 0.9 and alpha 0.75. Further out, pages stay at 0.8
            // and 0.5.
            float scaleY = 0.8F + Math.abs(1 - Math.abs(position)) * 0.19999999F;
            float alpha = 0.5F + (1 - Math.abs(position)) * 0.5F;
            view.setScaleY(scaleY);
            view.setAlpha(alpha);
        } else {
            view.setScaleY(0.8f);
            view.setAlpha(0.5f);
        }
    }
}
