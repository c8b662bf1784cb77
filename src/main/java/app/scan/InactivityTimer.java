/*
 * Finishes the activity after 300 seconds with no call to onActivity. Each call cancels the
 * pending task and schedules a fresh one on a single daemon thread. After shutdown, onActivity
 * schedules nothing.
 */
package app.scan;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class InactivityTimer {

	public final Activity activity;
	public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
	public ScheduledFuture<?> future = null;

  public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

  public void onActivity() {
		cancel();
		if (!executor.isShutdown()) {
			future = executor.schedule(new FinishListener(activity),
          300L, TimeUnit.SECONDS);
		}
	}

  public void shutdown() {
		cancel();
		executor.shutdown();
	}

	public final void cancel() {
		if (future != null) {
			// Passing true also interrupts the task if it is already running.
			future.cancel(true);
			future = null;
		}
	}

	public static final class DaemonThreadFactory implements ThreadFactory {
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable);
			// Daemon threads do not keep the JVM alive, so a pending timeout never blocks process
			// exit.
			thread.setDaemon(true);
			return thread;
		}
	}

}
