/*
 * Handles the server's reminder list requested by SyncTask and reconciles it with the shared local
 * copy in MedicalNotifyActivity. On success with local data, it appends server reminders whose
 * createTimes match no local one. If any were added, it rewrites the cache and reschedules
 * notifications, and it uploads the non-deleted local reminders when needUpdata is set. Without
 * local data it adopts the server response and reschedules. On error code 10005 with local data it
 * uploads the local reminders. Most paths end by broadcasting REMIND_PUSH so a resumed activity
 * reloads from the cache.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;

import com.talrenix.qianshanjy.model.UserMedicalRemind;
import com.talrenix.qianshanjy.model.UserMedicalRemindTime;
import com.talrenix.qianshanjy.model.UserMedicalRemingVO;
import com.talrenix.qianshanjy.req.Req;
import com.talrenix.qianshanjy.rsp.QueryUserRemindRsp;

import java.util.ArrayList;
import java.util.List;

import app.request.CachedRequest;

import app.util.Logger;

public class SyncCallback extends CachedRequest<QueryUserRemindRsp> {
    /**
     * Supplies the activity used for uploads, rescheduling and broadcasts.
     */
    public final SyncTask syncTask;

    public SyncCallback(SyncTask syncTask, BaseActivity activity, Req request, boolean forceLoadCache, RequestCallback requestCallback, boolean forceSaveToCache) {
        super(activity, request, forceLoadCache, requestCallback, forceSaveToCache);
        this.syncTask = syncTask;

    }

    @Override
    public void handleError(QueryUserRemindRsp errorResponse) {
        super.handleError(errorResponse);
        if (errorResponse.getErrCode() == 10005 && MedicalNotifyActivity.getHasLocalData()) {  //无数据，但本地有，那么直接同步到服务器
            //收集数据
            Logger.log("没有数据，直接同步");
            List<UserMedicalRemingVO> list = new ArrayList<>();
            if(MedicalNotifyActivity.getRemindRsp() == null || MedicalNotifyActivity.getRemindRsp().getUserMedicalRemind() == null){
                // Returns before the broadcast at the end when there is no shared data.
                return;
            }
            for (UserMedicalRemind r : MedicalNotifyActivity.getRemindRsp().getUserMedicalRemind()) {
                UserMedicalRemingVO vo = new UserMedicalRemingVO();
                // Deleted reminders are skipped. Each VO carries the remark, the medicines, the
                // start times and createTimes.
                if(r.isDelete()){
                    continue;
                }
                vo.setRemark(r.getRemark());
                vo.setRemindMedicalVOs(r.getRemindMedicalVOs());
                List<Long> times = new ArrayList<>();
                for (UserMedicalRemindTime t : r.getUserMedicalRemindTimes()) {
                    times.add(t.getStartTime());
                }
                vo.setTimes(times);
                vo.setCreateTimes(r.getCreateTimes());
                list.add(vo);
            }
            MedicalNotifyActivity.syncReminds(syncTask.activity, list);
        }

        //更新处理完数据
        Intent intent = new Intent();
        intent.setAction("com.talrenix.qianshanjy.action.REMIND_PUSH");
        syncTask.activity.sendBroadcast(intent);
    }

    @Override
    public void handleSuccess(QueryUserRemindRsp loadedResponse) {
        super.handleSuccess(loadedResponse);
        //更新本地数据和服务器数据
        if (MedicalNotifyActivity.getHasLocalData()) {
            Logger.log("需要同步");
            //需要同步
            List<UserMedicalRemind> temp = loadedResponse.getUserMedicalRemind();
            List<UserMedicalRemind> remindList = MedicalNotifyActivity.getRemindRsp().getUserMedicalRemind();
            boolean updata = false;
            // A server item is appended only when the inner loop reaches the last local item
            // without a createTimes match. For example, local [100, 200] and server [200, 300]
            // append only 300.
            for (int i = 0; i < temp.size(); i++) {
                for (int j = 0; j < remindList.size(); j++) {
                    if (remindList.get(j).getCreateTimes() != temp.get(i).getCreateTimes()) {
                        if (j == remindList.size() - 1) {  //遍历完，
                            remindList.add(temp.get(i));
                            updata = true;
                        }
                    } else {
                        break;
                    }
                }


            }

            //update local有更新
            if (updata) {
                MedicalNotifyActivity.getRemindRsp().setUserMedicalRemind(remindList);
                updateCache(MedicalNotifyActivity.getRemindRsp());  //更新原始数据
                //重新设置闹钟
                MedicalNotifyActivity.rescheduleNotifications(syncTask.activity);
                //更新处理完数据
                Intent intent = new Intent();
                intent.setAction("com.talrenix.qianshanjy.action.REMIND_PUSH");
                syncTask.activity.sendBroadcast(intent);
            }

            // Set by saveReminders after an add, edit or delete; uploadRemindBatch clears it on
            // success.
            if (MedicalNotifyActivity.getRemindRsp().isNeedUpdata()) {
                List<UserMedicalRemingVO> list = new ArrayList<>();
                for (UserMedicalRemind r : remindList) {
                    UserMedicalRemingVO vo = new UserMedicalRemingVO();
                    if(r.isDelete()){
                        continue;
                    }
                    vo.setRemark(r.getRemark());
                    vo.setRemindMedicalVOs(r.getRemindMedicalVOs());
                    List<Long> times = new ArrayList<>();
                    for (UserMedicalRemindTime t : r.getUserMedicalRemindTimes()) {
                        times.add(t.getStartTime());
                    }
                    vo.setTimes(times);
                    vo.setCreateTimes(r.getCreateTimes());
                    list.add(vo);
                }
                MedicalNotifyActivity.syncReminds(syncTask.activity, list);
            }

        } else {
            // No local reminders, so the server list becomes the shared data and notifications are
            // rebuilt from it.
            Logger.log("本地没数据，服务器有数据，不需要同步，只需要设置闹钟");
            // 更新成功数据
            MedicalNotifyActivity.setRemindRsp(loadedResponse);
            MedicalNotifyActivity.rescheduleNotifications(syncTask.activity);

            //更新处理完数据
            Intent intent = new Intent();
            intent.setAction("com.talrenix.qianshanjy.action.REMIND_PUSH");
            syncTask.activity.sendBroadcast(intent);
        }
    }
}
