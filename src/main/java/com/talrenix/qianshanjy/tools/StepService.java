package com.talrenix.qianshanjy.tools;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.talrenix.qianshanjy.model.StepDate;

import app.util.DatabaseManager;
import app.util.DateUtils;
import app.util.Logger;

/**
 * 计步服务: counts the phone's steps from the step-counter sensor into one StepDate a day
 * (id and today are that day's midnight, step the steps of the day, previousStep the sensor's
 * last total). A bound client sends what 0 with replyTo and gets what 1 back once the day's
 * steps are stored, then reads them from DatabaseManager.
 */
public class StepService extends Service implements SensorEventListener {

    public static final int MSG_FROM_CLIENT = 0;
    public static final int MSG_FROM_SERVER = 1;

    public SensorManager sensorManager;
    public final Messenger messenger = new Messenger(new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Replies at once, without saving anything. The client then reads whatever the last
            // sensor event stored. Other messages return false and go unhandled.
            if (msg.what == MSG_FROM_CLIENT && msg.replyTo != null) {
                try {
                    msg.replyTo.send(Message.obtain(null, MSG_FROM_SERVER));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }
    }));

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor counter = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter != null) {
            sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            Logger.log("no step counter sensor");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service after killing it. The intent may then
        // be null, which is harmless because it is ignored here.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            // The sensor reports a float. Totals above 16,777,216 can no longer be held exactly
            // and lose single steps.
            saveSteps((long) event.values[0]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Adds the steps since the sensor's last total to today's record. The sensor counts from
     * boot, so a total below the last one means a reboot and counts from zero. The first
     * reading of a day starts from the last total of the day before (or from itself).
     */
    public void saveSteps(long total) {
        DatabaseManager db = DatabaseManager.getInstance(this);
        // The local midnight of today, built by formatting and reparsing the date. All records of
        // the same day share this value.
        long today = DateUtils.parseToMillis(DateUtils.formatWithPattern(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd");
        StepDate todayDate = null;
        StepDate last = null;
        // Finds today's record and the latest record of any day in one pass over all stored
        // records.
        for (StepDate date : db.getStepDates()) {
            if (date.getToday() == today) {
                todayDate = date;
            }
            if (last == null || date.getToday() > last.getToday()) {
                last = date;
            }
        }
        if (todayDate == null) {
            // A new day starts from the last total of the latest day. Steps taken after that day's
            // last reading but before midnight therefore count toward today. With no records at
            // all, the day starts from the current total and adds 0.
            todayDate = new StepDate(today, today, "0", last == null ? String.valueOf(total) : last.getPreviousStep());
        }
        // Throws NumberFormatException if a stored count is not a number.
        long previous = Long.parseLong(todayDate.getPreviousStep());
        // For example, previous 5000 and total 5300 add 300. A total of 120 after a reboot is
        // below 5000, so all 120 are added.
        long added = total >= previous ? total - previous : total;
        todayDate.setStep(String.valueOf(Long.parseLong(todayDate.getStep()) + added));
        // Must be stored on every reading, or the next reading counts the same steps again.
        todayDate.setPreviousStep(String.valueOf(total));
        db.saveStepDate(todayDate);
    }
}
