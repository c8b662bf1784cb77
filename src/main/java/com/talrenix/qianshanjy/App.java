/*
 * Application class that stores itself as a singleton, takes over uncaught exceptions, loads a
 * saved server address, opens the database and starts third-party services. Speech and push
 * startup run on a background thread, and only once the agreement flag is set. New chat messages
 * notify only the newest one, and a crash schedules an error screen before the process exits.
 */
package com.talrenix.qianshanjy;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import app.avim.ChatNotifier;
import app.config3.AppConfig;
import app.speech.SpeechManager;
import app.util.DatabaseManager;

import com.talrenix.qianshanjy.ui.ExceptionActivity;
import com.talrenix.third.umeng.NotificationReceiver;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.umeng.commonsdk.UMConfigure;

import base.BaseApplication;

import base.MultiDexHelper;

import java.util.List;

import push.PushInitializer;

public class App extends BaseApplication implements Thread.UncaughtExceptionHandler, TIMMessageListener {
	public static App getInstance() {
		return instance;
	}

	/**
	 * Null until onCreate runs.
	 */
	public static App instance;

	public final void initSdks() {
		UMConfigure.setLogEnabled(true);
		PushInitializer.init(this);
		SharedPreferences preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
		boolean hasAgreement = preferences.getBoolean("hasAgreement", false);
		// Until the user agrees, push is initialised but not started, and the speech manager is
		// not created.
		if (!hasAgreement) return;
		new Thread(new Runnable() {
			@Override
			public void run() {
				SpeechManager.getInstance(getApplicationContext());
				//推送相关
				PushInitializer.start(getApplicationContext());
			}
		}).start();
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs after super so the base context is attached first.
		MultiDexHelper.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Thread.setDefaultUncaughtExceptionHandler(this);
		// The compiled-in address is the fallback when no saved value exists.
		AppConfig.serverAddress = getSharedPreferences("serverConfig", Context.MODE_PRIVATE).getString("serverAdd", AppConfig.serverAddress);
		DatabaseManager.getInstance(this);
		initSdks();
		NotificationReceiver receiver = new NotificationReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talrenix.qianshanjy.action.TALRENIX_RECEIVED");
		registerReceiver(receiver, filter);             //注册推送信息接受广播
	}

	@Override
	public boolean onNewMessages(List<TIMMessage> msgList) {
		// Null or empty batches are ignored, and only the last message in a batch is shown.
		if (msgList != null && msgList.size() > 0) {
			ChatNotifier.showMessageNotification(msgList.get(msgList.size() - 1), App.this);
		}
		return false;
	}

	@Override
	public void uncaughtException(Thread t, final Throwable e) {
		e.printStackTrace();
		AlarmManager mgr = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
		// Schedules the error screen so it still opens after the process exits below.
		mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 100,
				PendingIntent.getActivity(this, 0, new Intent(this, ExceptionActivity.class),
						PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
		//退出程序
		System.exit(2);
	}
}
