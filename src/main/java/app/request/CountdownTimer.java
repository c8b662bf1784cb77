package app.request;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * The no-argument Handler binds to the constructing thread's looper, so construct this on a Looper
 * thread. onTick and onFinish run there while holding this object's monitor.
 */
public abstract class CountdownTimer {

	public final long millisInFuture;

	public final long countdownInterval;

	public long stopTimeInFuture;

	public boolean cancelled = false;

	/**
	 * @param millisInFuture    The number of millis in the future from the call
	 *                          to {@link #start()} until the countdown is done and
	 *                          {@link #onFinish()} is called.
	 * @param countDownInterval The interval along the way to receive
	 *                          {@link #onTick(long)} callbacks.
	 */
	public CountdownTimer(long millisInFuture, long countDownInterval) {
		this.millisInFuture = millisInFuture;
		this.countdownInterval = countDownInterval;
	}

	/**
	 * Cancel the countdown.
	 */
	public final void cancel() {
		// Drops the queued tick. The flag also stops a tick already in onTick from queueing the
		// next one.
		handler.removeMessages(MSG);
		cancelled = true;
	}

	/**
	 * Start the countdown.
	 */
	public final synchronized CountdownTimer start() {
		// A zero or negative duration calls onFinish at once on the caller's thread, with no tick.
		if (millisInFuture <= 0) {
			onFinish();
			return this;
		}
		// elapsedRealtime is used so changes to the wall clock do not move the end time.
		stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
		handler.sendMessage(handler.obtainMessage(MSG));
		cancelled = false;
		return this;
	}

	/**
	 * Callback fired on regular interval.
	 *
	 * @param millisUntilFinished The amount of time until finished.
	 */
	public abstract void onTick(long millisUntilFinished);

	/**
	 * Callback fired when the time is up.
	 */
	public abstract void onFinish();

	private static final int MSG = 1;

	// handles counting down
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			synchronized (CountdownTimer.this) {
				final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();

				if (millisLeft <= 0) {
					onFinish();
				} else if (millisLeft < countdownInterval) {
					// no tick, just delay until done
					sendMessageDelayed(obtainMessage(MSG), millisLeft);
				} else {
					// Example: with an interval of 1000 and an onTick taking 2300 ms, delay is
					// -1300. The loop raises it to 700, keeping ticks on the interval grid.
					long lastTickStart = SystemClock.elapsedRealtime();
					onTick(millisLeft);

					// take into account user's onTick taking time to execute
					long delay = lastTickStart + countdownInterval - SystemClock.elapsedRealtime();

					// special case: user's onTick took more than interval to
					// complete, skip to next interval
					while (delay < 0) delay += countdownInterval;

					// Checked after onTick, so a cancel() made inside onTick ends the countdown
					// without calling onFinish.
					if (!cancelled) {
						sendMessageDelayed(obtainMessage(MSG), delay);
					}
				}
			}
		}
	};
}
