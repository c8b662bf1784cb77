/*
 * Opens one greenDAO database file, bpr.db, behind a lazily created shared instance and exposes
 * its session for step-date and blood-pressure data. Step-date reads, writes and pruning run
 * synchronously on the calling thread. Blood-pressure loads and saves run in AsyncTask subclasses,
 * whose onPostExecute overrides hand the result to a RecordCallback. Obtain the object through
 * getInstance, since only that path assigns the static instance field.
 */
package app.util;

import android.content.Context;
import android.os.AsyncTask;

import com.talrenix.qianshanjy.model.BloodPressureRecord;
import com.talrenix.qianshanjy.model.StepDate;
import com.talrenix.third.greendao.DaoMaster;
import com.talrenix.third.greendao.DaoSession;

import java.util.List;

/**
 * 本地数据库管理
 */

public class DatabaseManager {

    public static DatabaseManager instance = null;

    public DaoMaster daoMaster;

    public DaoSession daoSession;

    public DatabaseManager(Context mContext) {

        if (instance == null) {
            // getWritableDatabase opens bpr.db, creating it and its tables if the file does not
            // exist yet.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(mContext, "bpr.db");
            daoMaster = new DaoMaster(helper.getWritableDatabase());
            daoSession = daoMaster.newSession();
        }
    }

    public static DatabaseManager getInstance(Context mContext) {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager(mContext);
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public List<StepDate> getStepDates() {
        return getDaoSession().getStepDateDao().loadAll();
    }

    public void saveStepDate(StepDate date) {
        // insertOrReplace overwrites an existing row with the same primary key instead of failing.
        getDaoSession().getStepDateDao().insertOrReplace(date);
    }

    public void deleteOldStepDates(){
        List<StepDate> dates= getDaoSession().getStepDateDao().loadAll();
        // Formatting now as yyyy-MM-dd and parsing it back drops the time, giving local midnight
        // today; if the parse fails, parseToMillis returns 0 and no row with a non-negative value
        // is deleted.
        long day=DateUtils.parseToMillis(DateUtils.formatWithPattern(System.currentTimeMillis(),"yyyy-MM-dd"),"yyyy-MM-dd");
        for (StepDate date:dates){
            if (date.getToday()<day) getDaoSession().getStepDateDao().delete(date);
        }
    }

    public void loadBloodPressureRecords(final RecordCallback callback) {
        LoadRecordsTask task = new LoadRecordsTask() {
            @Override
            public void onPostExecute(List<BloodPressureRecord> result) {
                super.onPostExecute(result);
                if (callback != null) {
                    callback.onRecordsLoaded(result);
                }
            }
        };
        task.execute();
    }

    /**
     * 保存记录
     *
     * @param recordList
     * @param recordCallback
     */
    public void saveBloodPressureRecords(List<BloodPressureRecord> recordList, final RecordCallback recordCallback) {
        InsertRecordsTask insertRecordsTask = new InsertRecordsTask() {
            @Override
            public void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if (recordCallback != null) {
                    recordCallback.onSaveFinished(aBoolean);
                }
            }
        };
        // The whole list travels as the single varargs element that doInBackground reads as
        // params[0].
        insertRecordsTask.execute(recordList);
    }

    /**
     * 获取记录任务
     */
    public class LoadRecordsTask extends AsyncTask<Object, Integer, List<BloodPressureRecord>> {

        @Override
        public List<BloodPressureRecord> doInBackground(Object... params) {
            return getDaoSession().getBloodPressureRecordDao().loadAll();
        }

    }

    /**
     * 插入记录任务
     */
    public class InsertRecordsTask extends AsyncTask<List<BloodPressureRecord>, Integer, Boolean> {

        @Override
        public Boolean doInBackground(List<BloodPressureRecord>... params) {
            // A null or empty list is reported as a failed save rather than as a no-op.
            if (params[0] == null || params[0].size() == 0) {
                return false;
            }
            for (BloodPressureRecord record : params[0]) {
                synchronized (this) {
                    try {
                        // Plain insert, so a record whose key already exists throws and ends the
                        // loop with false; records inserted before the failure stay stored,
                        // because no transaction wraps the loop.
                        getDaoSession().getBloodPressureRecordDao().insert(record);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }
            return true;
        }

    }

    public interface RecordCallback {
        void onRecordsLoaded(List<BloodPressureRecord> records);

        void onSaveFinished(boolean success);
    }
}
