/*
 * Fetches a fresh IM signature. On success it copies the returned identifier, signature and doctor
 * details into the AvCallManager's fields and its TimUserInfo, saves that object as JSON under
 * "tim_info", then logs in with a TimLoginCallback. loginActivity is the activity handed to that
 * login and to clearTimInfo on failure.
 */
package app.avim;

import android.content.SharedPreferences;

import com.talrenix.qianshanjy.req.Req;
import com.talrenix.qianshanjy.rsp.GetTimSigRsp;
import com.talrenix.qianshanjy.ui.BaseActivity;

import app.request.CachedRequest;
import util.JsonUtils;

public class TimSigRequest extends CachedRequest<GetTimSigRsp> {
    public final BaseActivity loginActivity;
    public final AvCallManager manager;

    public TimSigRequest(AvCallManager manager, BaseActivity activity, Req request, boolean cache, RequestCallback callback, boolean async, BaseActivity loginActivity) {
        super(activity, request, cache, callback, async);
        this.manager = manager;
        this.loginActivity = loginActivity;
    }

    @Override
    public void handleError(GetTimSigRsp getTimSigRsp) {
        super.handleError(getTimSigRsp);
    }

    @Override
    public void handleSuccess(GetTimSigRsp getTimSigRsp) {
        super.handleSuccess(getTimSigRsp);
        // A response missing the identifier, signature or job number changes nothing.
        if (getTimSigRsp.getIdentifier() == null
                || getTimSigRsp.getUserSig() == null
                || getTimSigRsp.getDoctorJobNumber() == null) {
            return;
        }

        if (AvCallManager.getDoctorJobNumber(manager) == getTimSigRsp.getDoctorJobNumber()) {
            return;
        }

        AvCallManager.setIdentifier(manager, getTimSigRsp.getIdentifier());
        AvCallManager.setUserSign(manager, getTimSigRsp.getUserSig());
        AvCallManager.setDoctorName(manager, getTimSigRsp.getDoctorName());
        AvCallManager.setDoctorIconUrl(manager, getTimSigRsp.getDoctorIconUrl());
        AvCallManager.setDoctorJobNumber(manager, getTimSigRsp.getDoctorJobNumber());
        // The sign time stamped here is what fetchTimSig compares against its one-day window.
        AvCallManager.getUserInfo(manager).setGetSignTime(System.currentTimeMillis());
        AvCallManager.getUserInfo(manager).setIdentifier(AvCallManager.getIdentifier(manager));
        AvCallManager.getUserInfo(manager).setUserSign(AvCallManager.getUserSign(manager));
        AvCallManager.getUserInfo(manager).setDoctorJobNumber(getTimSigRsp.getDoctorJobNumber());
        AvCallManager.getUserInfo(manager).setDoctorName(getTimSigRsp.getDoctorName());
        AvCallManager.getUserInfo(manager).setDoctorIconUrl(getTimSigRsp.getDoctorIconUrl());

        SharedPreferences.Editor editor = BaseActivity.preferences.edit();
        editor.putString("tim_info", JsonUtils.toJson(AvCallManager.getUserInfo(manager)));
        // commit writes synchronously, so the entry exists when loginTim checks for it on the next
        // step and takes the login path.
        editor.commit();

        manager.loginTim(loginActivity, new TimLoginCallback(this));
    }
}
