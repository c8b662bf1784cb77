package com.talrenix.third.universalvideoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import app.dialog2.ProgressDialog;
import app.request.ImageLoader;

/**
 * The project's copy of a video view with its own controller (UniversalMediaController), a cover
 * image shown until playback starts, a fullscreen switch and a "play without wifi" flag. Its
 * short method names are those the screens call: a() is playing, a(int) seeks, a(String) plays a
 * url, i() is the no-wifi flag, l() pauses, d() stops and releases the player.
 */
public class UniversalVideoView extends VideoView implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener {

    /**
     * Playback events: b started, a paused, d buffering started, c buffering ended, a(boolean)
     * fullscreen switched.
     */
    public static abstract class i_2 {
        public abstract void b(MediaPlayer mediaPlayer);

        public abstract void a(MediaPlayer mediaPlayer);

        public abstract void c(MediaPlayer mediaPlayer);

        public abstract void d(MediaPlayer mediaPlayer);

        public abstract void a(boolean fullscreen);
    }

    public UniversalMediaController controller;
    public i_2 callback;
    public MediaPlayer mediaPlayer;
    public ProgressDialog noNetWorkDialog;
    /**
     * Only stored here and read back through i(). It defaults to false.
     */
    public boolean ifPlayNoWifi = false;
    public boolean fullscreen = false;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view registers itself for all three events. Setting another listener from outside
        // would replace these and drop the duration, buffering and error handling.
        setOnPreparedListener(this);
        setOnInfoListener(this);
        setOnErrorListener(this);
    }

    public void setMediaController(UniversalMediaController controller) {
        this.controller = controller;
        // Links both ways, so controller must not be null.
        controller.setVideoView(this);
    }

    public void setVideoViewCallback(i_2 callback) {
        this.callback = callback;
    }

    public void setNoNetWorkDialog(ProgressDialog dialog) {
        this.noNetWorkDialog = dialog;
    }

    public void setIfPlayNoWifi(boolean ifPlayNoWifi) {
        this.ifPlayNoWifi = ifPlayNoWifi;
    }

    public boolean i() {
        return ifPlayNoWifi;
    }

    public boolean a() {
        return isPlaying();
    }

    public void a(int position) {
        seekTo(position);
    }

    /**
     * Plays the url right away. VideoView defers the actual start until the new source is
     * prepared.
     */
    public void a(String url) {
        setVideoPath(url);
        start();
    }

    /**
     * Shows the cover image at url until the video starts.
     */
    public void a(ImageLoader imageLoader, String url) {
        // Requested at the view's current size, which is 0 by 0 before the first layout.
        imageLoader.loadBitmap(url, getWidth(), getHeight(), new ImageLoader.BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                // The bitmap may arrive after playback began. It is dropped then so it cannot
                // cover the video. A null bitmap is ignored.
                if (bitmap != null && !isPlaying()) {
                    setBackground(new BitmapDrawable(getResources(), bitmap));
                }
            }
        });
    }

    public void l() {
        pause();
    }

    public void d() {
        stopPlayback();
    }

    @Override
    public void start() {
        super.start();
        // Playback removes the cover image set by a(ImageLoader, String).
        setBackground(null);
        if (controller != null) controller.updatePlaying(true);
        // mediaPlayer is null until the first onPrepared, so callbacks may receive null.
        if (callback != null) callback.b(mediaPlayer);
    }

    @Override
    public void pause() {
        super.pause();
        if (controller != null) controller.updatePlaying(false);
        if (callback != null) callback.a(mediaPlayer);
    }

    public void setFullscreen(boolean fullscreen) {
        // Only records the flag and notifies the callback. Any layout change is left to the
        // callback.
        this.fullscreen = fullscreen;
        if (callback != null) callback.a(fullscreen);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Kept so start and pause can pass the player to the callback.
        mediaPlayer = mp;
        if (controller != null) controller.setDuration(mp.getDuration());
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returns false in every case, so the info is reported as not handled.
        if (callback == null) return false;
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            callback.d(mp);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            callback.c(mp);
        }
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (noNetWorkDialog != null) {
            noNetWorkDialog.showToast("视频播放失败", 0);
        }
        if (controller != null) controller.updatePlaying(false);
        // Returning true marks the error as handled, so VideoView shows no error dialog of its own
        // and no completion event follows.
        return true;
    }
}
