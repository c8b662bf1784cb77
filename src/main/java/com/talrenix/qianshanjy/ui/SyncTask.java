/*
 * Runs on MedicalNotifyActivity's single-thread executor. It loads the cached reminders into the
 * shared static state and reschedules notifications when a save has flagged it. It then starts the
 * server fetch that SyncCallback handles.
 */
package com.talrenix.qianshanjy.ui;

import com.talrenix.qianshanjy.req.QueryUserRemindReq;
import com.talrenix.qianshanjy.rsp.QueryUserRemindRsp;

import app.request.CachedRequest;

import app.util.Logger;

public class SyncTask implements Runnable {
    public final BaseActivity activity;

    public SyncTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        QueryUserRemindReq req = new QueryUserRemindReq();
        //读取本地缓存
        CachedRequest<QueryUserRemindRsp> cachedRequest = new CachedRequest<>(activity, req, true, true);
        QueryUserRemindRsp restoreFromCache = cachedRequest.restoreFromCache();
        // Replaces any in-memory data with the cache contents.
        MedicalNotifyActivity.setRemindRsp(restoreFromCache);


        //本地有缓存资料，且 需要设置本地，先设置本地
        QueryUserRemindRsp remindRsp = MedicalNotifyActivity.getRemindRsp();
        if (remindRsp == null || remindRsp.getUserMedicalRemind() == null || remindRsp.getUserMedicalRemind().size() <= 0) {
            MedicalNotifyActivity.setHasLocalData(false);
        } else {
            MedicalNotifyActivity.setHasLocalData(true);
            // Rescheduling clears needSetLocal and writes it back, so later runs skip it until the
            // next save.
            if (MedicalNotifyActivity.getRemindRsp().isNeedSetLocal()) {
                MedicalNotifyActivity.rescheduleNotifications(activity);
                //重新设置完闹钟后，更改后重新写入
                MedicalNotifyActivity.getRemindRsp().setNeedSetLocal(false);
                CachedRequest<QueryUserRemindRsp> cRequest = new CachedRequest<>(activity, new QueryUserRemindReq());
                cRequest.updateCache(MedicalNotifyActivity.getRemindRsp());
            }
        }

        Logger.log("开始请求列表");
        //网络请求
        // 本地没有数据，强制读缓存
        new SyncCallback(this, activity, req, !MedicalNotifyActivity.getHasLocalData(), null, false).setNormalPriority();
    }
}
