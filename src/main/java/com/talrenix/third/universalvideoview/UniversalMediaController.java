/*
 * Builds a control bar in code, pinned to the bottom, and sends its taps to the attached
 * UniversalVideoView. The play button toggles start and pause, a user drag on the seek bar seeks,
 * and the end-id button flips fullscreen. The video view pushes state back through updatePlaying
 * and setDuration. Until setVideoView is called, every tap and drag is ignored.
 */
package com.talrenix.third.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;

/**
 * Controls under a UniversalVideoView: play/pause, a seek bar with the time, and the fullscreen
 * switch (id end). j() hides the controls, d() shows them again.
 */
public class UniversalMediaController extends FrameLayout implements SeekBar.OnSeekBarChangeListener {
    public UniversalVideoView videoView;
    public TextView playButton;
    public SeekBar seekBar;
    public TextView timeView;
    public TextView fullscreenButton;

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // 0x80000000 is ARGB black at half alpha, so the video shows through the bar.
        bar.setBackgroundColor(0x80000000);
        playButton = button(context, "播放");
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView == null) return;
                if (videoView.isPlaying()) videoView.pause();
                else videoView.start();
            }
        });
        bar.addView(playButton);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        // Width 0 with weight 1 lets the seek bar take all the space left after the three text
        // buttons.
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        timeView = button(context, "00:00");
        bar.addView(timeView);
        fullscreenButton = button(context, "全屏");
        // The fullscreen button gets the R.id.end id, so it can be found in the view tree.
        fullscreenButton.setId(R.id.end);
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView == null) return;
                videoView.setFullscreen(!videoView.fullscreen);
                // The label reads the flag after setFullscreen has changed it, so it names the
                // action the next tap performs.
                fullscreenButton.setText(videoView.fullscreen ? "退出" : "全屏");
            }
        });
        bar.addView(fullscreenButton);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public static TextView button(Context context, String text) {
        TextView view = new TextView(context);
        // Padding is 8 dp converted to pixels; at density 2.0 that is 16 px on each side.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(Color.WHITE);
        view.setText(text);
        return view;
    }

    public void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
    }

    public void j() {
        setVisibility(GONE);
    }

    public void d() {
        setVisibility(VISIBLE);
    }

    public final void updatePlaying(boolean playing) {
        playButton.setText(playing ? "暂停" : "播放");
    }

    public final void setDuration(int duration) {
        // A negative duration becomes a max of 0, while the label still goes through format, which
        // clamps it the same way.
        seekBar.setMax(Math.max(0, duration));
        timeView.setText(format(duration));
    }

    public static String format(int millis) {
        // Example: 125500 ms gives 125 s and "02:05", and negative input shows "00:00". Minutes
        // are not capped at 59, so 3600000 gives "60:00".
        int seconds = Math.max(0, millis) / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Only user drags seek and update the label; setProgress calls from code arrive with
        // fromUser false and are ignored.
        if (fromUser && videoView != null) {
            videoView.seekTo(progress);
            timeView.setText(format(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
