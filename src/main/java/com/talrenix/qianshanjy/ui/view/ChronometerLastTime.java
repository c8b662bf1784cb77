/*
 * Counts down from totalSeconds measured from base on the elapsedRealtime clock, showing the
 * remaining seconds only once they reach warningSeconds and defaultString before that. start/stop
 * and window visibility together decide running in updateRunning, which starts or cancels a
 * one-second loop of handler messages (what = 2). Each tick calls updateDisplay and notifies the
 * listener, and when the remaining time reaches 0 the view stops itself and calls
 * onCountdownFinished.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import java.util.Formatter;
import java.util.IllegalFormatException;
import java.util.Locale;

public class ChronometerLastTime extends TextView {
    /**
     * A callback that notifies when the chronometer has incremented on its own.
     */
    public static interface OnChronometerTickListener {

        /**
         * Notification that the chronometer has changed.
         */
        void onTick(ChronometerLastTime chronometer);

        /**
         * 倒计时结束
         */
        void onCountdownFinished();
    }

    public long base;                  // 开始时间戳（毫秒）
    public Object[] formatArgs = new Object[1];
    public String format;
    public String defaultString = "";  // 默认显示文本
    public Formatter formatter;
    public Locale formatLocale;
    public StringBuilder formatBuilder;
    public OnChronometerTickListener onTickListener;
    public boolean visible;
    public boolean started;
    public boolean running;
    public boolean formatWarningShown;

    public int totalSeconds = 60;      // 倒计时时长（秒）
    public int warningSeconds = 7;     // 剩余秒数不大于此值时才显示倒计时（秒）

    /**
     * The handler re-posts itself every 1000 ms while running; each tick recomputes from the
     * clock, so late messages do not pile up error in the displayed value.
     */
    public Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            if (isRunning(ChronometerLastTime.this)) {
                refreshTime(ChronometerLastTime.this, SystemClock.elapsedRealtime());
                notifyTick();
                sendMessageDelayed(Message.obtain(this, 2), 1000L);
            }
        }
    };

    public static boolean isRunning(ChronometerLastTime chronometerLastTime) {
        return chronometerLastTime.running;
    }

    public static void refreshTime(ChronometerLastTime chronometerLastTime,
                                    long time) {
        chronometerLastTime.updateDisplay(time);
    }

    public ChronometerLastTime(Context context) {
        this(context, null, 0);
    }

    public ChronometerLastTime(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChronometerLastTime(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public ChronometerLastTime(Context context, AttributeSet attrs,
                               int defStyle, int defStyleRes) {
        super(context, attrs, defStyle);
        resetBase();
    }

    // 重置计时器
    public final void resetBase() {
        // Sets base to the current elapsedRealtime, so the full totalSeconds remain; with the
        // default 60 and 7 the text becomes defaultString.
        updateDisplay(base = SystemClock.elapsedRealtime());
    }

    /**
     * 设置计时器开始的基时间（毫秒）
     */
    public void setBase(long base) {
        // The listener's onTick runs before the text is refreshed for the new base.
        this.base = base;
        notifyTick();
        updateDisplay(SystemClock.elapsedRealtime());
    }

    /**
     * 获取基时间
     */
    public long getBase() {
        return this.base;
    }

    /**
     * 设置默认显示文本
     *
     * @param defaultString
     */
    public void setDefaultString(String defaultString) {
        this.defaultString = defaultString;
    }

    /**
     * 获取默认显示文本
     */
    public String getDefaultString() {
        return this.defaultString;
    }

    public void setFormat(String format) {
        this.format = format;
        // formatBuilder is created only here, and updateDisplay binds its Formatter to this
        // builder; a null format makes updateDisplay skip formatting.
        if ((format != null) && (this.formatBuilder == null))
            this.formatBuilder = new StringBuilder(format.length() * 2);
    }

    public String getFormat() {
        return this.format;
    }

    public void setOnChronometerTickListener(
            OnChronometerTickListener listener) {
        this.onTickListener = listener;
    }

    public OnChronometerTickListener getOnChronometerTickListener() {
        return this.onTickListener;
    }

    public void start() {
        this.started = true;
        updateRunning();
    }

    public void stop() {
        this.started = false;
        updateRunning();
    }

    public void setStarted(boolean started) {
        this.started = started;
        updateRunning();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.visible = false;
        updateRunning();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.visible = (visibility == VISIBLE);
        updateRunning();
    }

    // 根据可见性和启动状态开始或停止计时
    public final void updateRunning() {
        // are we running?
        boolean running = this.visible && this.started;
        // The tick loop starts only when both visible and started are true and the state changes,
        // so repeated start calls do not post extra messages.
        if (running != this.running) {
            this.running = running;
            if (running) {
                updateDisplay(SystemClock.elapsedRealtime());
                notifyTick();
                this.tickHandler.sendMessageDelayed(Message.obtain(this.tickHandler, 2), 1000L);
            } else
                this.tickHandler.removeMessages(2);
        }
    }

    /**
     * 设置倒计时参数
     *
     * @param totalSeconds   倒计时总时长（秒）
     * @param warningSeconds 开始显示倒计时的剩余时长（秒）
     */
    public void setCountdown(int totalSeconds, int warningSeconds) {
        // The new values are not shown until the next updateDisplay, either from a tick or from
        // setBase.
        this.totalSeconds = totalSeconds;
        this.warningSeconds = warningSeconds;
    }

    /**
     * 更新显示时间（秒）
     */
    public final synchronized void updateDisplay(long now) {

        // Elapsed time is cut to whole seconds: with base 0 and totalSeconds 60, now 55,400 gives
        // 55 elapsed and 5 left, shown as "5秒" because 5 <= 7; now 50,000 leaves 10, so
        // defaultString is shown.
        long seconds = (now - base) / 1000;

        // 计算剩余时间（秒）
        int secondsLast = (int) (totalSeconds - seconds);
        if (secondsLast < 0) {
            secondsLast = 0;
        }
        // 格式化显示文本
        String text = secondsLast + "秒";
        if (this.format != null) {
            Locale loc = Locale.getDefault();
            // The Formatter is rebuilt when the default locale changes, so number formatting
            // follows the current locale.
            if ((this.formatter == null) || (!loc.equals(this.formatLocale))) {
                this.formatLocale = loc;
                this.formatter = new Formatter(this.formatBuilder, loc);
            }
            this.formatBuilder.setLength(0);
            this.formatArgs[0] = text;
            try {
                this.formatter.format(this.format, this.formatArgs);
                text = this.formatBuilder.toString();
            } catch (IllegalFormatException ex) {
                // On a bad format string the unformatted text is kept and the warning is logged
                // only once per view.
                if (!this.formatWarningShown) {
                    this.formatWarningShown = true;
                    Log.w("Chronometer", "Illegal format string: "
                            + this.format);
                }

            }
        }

        // 未到预警时长时显示默认文本
        if (secondsLast > warningSeconds) {
            text = defaultString;
        }

        // 倒计时结束时停止计时并通知监听器
        if (secondsLast == 0) {
            // stop clears started, and updateRunning then sets running to false and removes
            // pending ticks; the finish callback fires on every updateDisplay that finds 0 left,
            // for example a later setBase with an old base.
            stop();
            if (onTickListener != null)
                onTickListener.onCountdownFinished();
        }

        setText(text);
    }

    public void notifyTick() {
        if (this.onTickListener != null)
            this.onTickListener.onTick(this);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(ChronometerLastTime.class.getName());
    }

}
