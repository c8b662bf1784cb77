/*
 * Signs the user in with a phone number and an SMS code, or through WeChat, QQ or Weibo
 * authorisation. onClick checks the input and starts the matching request. Phone login goes
 * straight to onLoginSuccess. Third-party login first goes through the SDK callback from
 * resultListener and then loginThird, which sends a user with no phone number to ThirdBindActivity
 * and picks up the outcome in onActivityResult. onLoginSuccess stores the updated auth and the
 * user info, then opens the next screen. Sending a code starts a one-second Timer whose
 * CountdownTask posts to handler, which updates the button on the main thread.
 */
package com.talrenix.qianshanjy.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.req.LoginPhoneReq;
import com.talrenix.qianshanjy.req.LoginThirdReq;
import com.talrenix.qianshanjy.req.SendSmsReq;
import com.talrenix.qianshanjy.rsp.LoginRsp;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

import app.request.CachedRequest;
import app.util.ActivityResultListener;
import app.util.ActivityUtils;
import app.util.AndroidUtils;
import app.util.LifecycleListener;
import util.JsonUtils;
import util.StringUtils;

/**
 * 登录：手机号 + 短信验证码，或微信/QQ/微博授权登录。第三方账号未绑定手机号时转到 ThirdBindActivity。
 * 登录后保存 auth 与 userInfo，已完成初始问题的进首页，否则进 LoginQuestionActivity。
 */
public class SMSLoginActivity extends BaseActivity implements ActivityResultListener.LoginListener {

    // 第三方平台（与服务器、BindSocialActivity 一致）：1 = QQ，2 = 微信，3 = 微博
    public static final int PLATFORM_QQ = 1;
    public static final int PLATFORM_WECHAT = 2;
    public static final int PLATFORM_WEIBO = 3;
    /**
     * Request code for ThirdBindActivity; onActivityResult acts only on results returned under it.
     */
    public static final int REQUEST_BIND_PHONE = 1001;

    public EditText phoneInput;        //手机号控件
    public EditText codeInput;         //验证码控件
    public Button sendCodeButton;      //发送验证码控件
    public LinearLayout codeLayout;
    public TextView resendView;
    public TextView hintView;
    public CheckBox agreeCheck;
    public TextView agreementView;

    public String phone;
    public String code;

    /**
     * Seconds left before a code may be resent; CountdownTask lowers it once a second and handler
     * message 3 sets it back to 60.
     */
    public int countdown = 60;             //重发时间
    /**
     * A new Timer is made each time a code is sent; it is cancelled by handler message 3 and in
     * onDestroy.
     */
    public Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_login);
        getTitleBar().setTitle(getString(R.string.login));

        // Created before any button can be tapped, since the social login branches of onClick call
        // it.
        resultListener = new LifecycleListener(this, this);

        phoneInput = (EditText) findViewById(R.id.phone_input);
        codeInput = (EditText) findViewById(R.id.code_input);
        sendCodeButton = (Button) findViewById(R.id.send_code_button);
        codeLayout = (LinearLayout) findViewById(R.id.code_layout);
        hintView = (TextView) findViewById(R.id.hint_view);
        resendView = (TextView) findViewById(R.id.resend_view);
        agreeCheck = (CheckBox) findViewById(R.id.agreement_checkbox);
        agreementView = (TextView) findViewById(R.id.agreement_view);

        agreementView.setText(Html.fromHtml("<u>" + getString(R.string.talrenix_agreement) + "</u>"));
        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.launch(SMSLoginActivity.this, null, "https://static.provider.example/sp/#/jy/softagreement");
            }
        });
        // 同意协议后 App 启动时才初始化语音与推送（App.initSdks 读取 hasAgreement）
        agreeCheck.setChecked(preferences.getBoolean("hasAgreement", false));
        agreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The choice is saved on every toggle, so the box shows the same state the next
                // time the screen opens.
                preferences.edit().putBoolean("hasAgreement", b).apply();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Stops CountdownTask once the activity is gone, so it no longer posts updates for
            // views of a closed screen.
            timer.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.send_code_button:
            case R.id.resend_view:
                // The send button and the resend link both send a new code; the number's format
                // and the network are checked before anything is sent.
                phone = phoneInput.getText().toString();
                if (!StringUtils.isPhoneNumber(phone)) {
                    getLoadingDialog().showToast(getString(R.string.error_phone_content));
                    return;
                }
                if (!AndroidUtils.isNetworkAvailable(this)) {
                    getLoadingDialog().showToast(R.string.network_error);
                    return;
                }
                sendSmsCode(phone, SendSmsReq.TYPE_SMS);

                // The countdown starts as soon as the request is sent, before any answer: the
                // button shows the current count ("60s" on the first send) and the first tick
                // comes one second later.
                sendCodeButton.setEnabled(false);
                resendView.setVisibility(View.GONE);
                sendCodeButton.setText(formatCountdown(countdown));
                timer = new Timer();
                // Ticks run every 1000 ms on the Timer's own thread, so CountdownTask only posts
                // messages and handler changes the views.
                timer.schedule(new CountdownTask(), 1000, 1000);
                break;

            case R.id.login_button:
                // The agreement box is checked first, then the number, then that a code was typed;
                // the first failure shows a toast and stops.
                if (!checkAgreement()) {
                    return;
                }
                phone = phoneInput.getText().toString();
                if (!StringUtils.isPhoneNumber(phone)) {
                    getLoadingDialog().showToast(getString(R.string.error_phone_content));
                    return;
                }
                code = codeInput.getText().toString();
                if (!StringUtils.isNotEmpty(code)) {
                    getLoadingDialog().showToast(getString(R.string.error_code_content));
                    return;
                }
                loginByPhone(phone, code);
                break;

            case R.id.wechat_login:
                if (checkAgreement()) {
                    getLoadingDialog().showLoading(R.string.tip_wait_moment);
                    resultListener.authWechat(new ActivityResultListener.SocialAuthListener() {
                        @Override
                        public void onComplete(Object obj) {
                            JSONObject json = (JSONObject) obj;
                            // WeChat's open id comes from resultListener, and the unionid from the
                            // JSON the SDK returned.
                            loginThird(resultListener.getOpenId(), PLATFORM_WECHAT, json.optString("unionid"));
                        }
                    });
                }
                break;

            case R.id.qq_login:
                if (checkAgreement()) {
                    getLoadingDialog().showLoading(R.string.tip_wait_moment);
                    resultListener.authQq(new ActivityResultListener.SocialAuthListener() {
                        @Override
                        public void onComplete(Object obj) {
                            // QQ's open id is read from the returned JSON with no unionid;
                            // optString gives "" when the key is missing, which loginThird
                            // rejects.
                            loginThird(((JSONObject) obj).optString("openid"), PLATFORM_QQ, null);
                        }
                    });
                }
                break;

            case R.id.weibo_login:
                if (checkAgreement()) {
                    getLoadingDialog().showLoading(R.string.tip_wait_moment);
                    resultListener.authWeibo(new ActivityResultListener.SocialAuthListener() {
                        @Override
                        public void onComplete(Object obj) {
                            // The Weibo result is a Bundle parsed into an access token, which is
                            // saved before its uid is used as the identity.
                            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken((Bundle) obj);
                            ActivityUtils.saveAccessToken(SMSLoginActivity.this, accessToken);
                            loginThird(accessToken.getUid(), PLATFORM_WEIBO, null);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Shows a toast and returns false while the agreement box is unticked; the phone, WeChat, QQ
     * and Weibo login buttons all call it before doing anything.
     */
    public final boolean checkAgreement() {
        if (!agreeCheck.isChecked()) {
            getLoadingDialog().showToast(getString(R.string.agree_check_ensure2));
            return false;
        }
        return true;
    }

    public final void sendSmsCode(String phone, int type) {
        new CachedRequest<Rsp>(this, new SendSmsReq(phone, type)) {
            @Override
            public void handleError(Rsp rsp) {
                super.handleError(rsp);
                // 发送失败可立即重发
                handler.sendEmptyMessage(3);
            }

            @Override
            public void handleSuccess(Rsp rsp) {
                super.handleSuccess(rsp);
                // On success the code field is shown and focused for typing.
                getLoadingDialog().showToast(R.string.send_sms_code_success);
                hintView.setText(getString(R.string.send_sms_code_hint));
                codeLayout.setVisibility(View.VISIBLE);
                codeInput.requestFocus();
            }
        }.setNormalPriority();
    }

    public final void loginByPhone(String phone, String code) {
        // A successful phone login goes straight to onLoginSuccess, with no binding step.
        new CachedRequest<LoginRsp>(this, new LoginPhoneReq(phone, code), getLoadingDialog()) {
            @Override
            public void handleSuccess(LoginRsp rsp) {
                super.handleSuccess(rsp);
                onLoginSuccess(rsp);
            }
        }.setNormalPriority();
    }

    public final void loginThird(final String identity, final int platform, final String unionid) {
        // An empty identity means the authorisation gave no usable id, so the failure message is
        // shown and no request is sent.
        if (TextUtils.isEmpty(identity)) {
            getLoadingDialog().showMessage(R.string.sms_login_auth_fail);
            return;
        }
        new CachedRequest<LoginRsp>(this, new LoginThirdReq(identity, platform, unionid), getLoadingDialog()) {
            @Override
            public void handleSuccess(LoginRsp rsp) {
                super.handleSuccess(rsp);
                if (StringUtils.isEmpty(rsp.getMobile())) {
                    // 未绑定手机号：先绑定手机，结果在 onActivityResult 中处理
                    Intent intent = new Intent(SMSLoginActivity.this, ThirdBindActivity.class);
                    // The account's platform, identity and unionid go with the intent, along with
                    // the avatar from this response.
                    intent.putExtra("platform", platform);
                    intent.putExtra("openid", identity);
                    intent.putExtra("unionid", unionid);
                    intent.putExtra("imageUrl", rsp.getIconUrl());
                    startActivityForResult(intent, REQUEST_BIND_PHONE);
                } else {
                    onLoginSuccess(rsp);
                }
            }
        }.setNormalPriority();
    }

    /**
     * 保存登录信息，并按是否已完成初始问题跳转
     */
    public final void onLoginSuccess(LoginRsp rsp) {
        // Only fields the response carries overwrite auth: the stored city is kept when the
        // response has none, and the four token values are kept when tokenMsg is null.
        auth.setId(rsp.getId());
        if (StringUtils.isNotEmpty(rsp.getCity())) {
            auth.setCity(rsp.getCity());
        }
        if (rsp.getTokenMsg() != null) {
            auth.setAccess_token(rsp.getTokenMsg().getAccess_token());
            auth.setRefresh_token(rsp.getTokenMsg().getRefresh_token());
            auth.setToken_type(rsp.getTokenMsg().getToken_type());
            auth.setExpires_in(rsp.getTokenMsg().getExpires_in());
        }
        // commit writes synchronously, so the saved auth and user info are in place before the
        // next screen starts.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("auth", JsonUtils.toJson(auth));
        editor.putString("userInfo", JsonUtils.toJson(rsp));
        editor.commit();

        // A null isInited counts as not done, so that user goes to LoginQuestionActivity.
        if (rsp.isInited() != null && rsp.isInited()) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, LoginQuestionActivity.class));
        }
        // Closes the login screen once the next one has been started.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ThirdBindActivity 返回 1：未完成初始问题，2：已完成
        if (requestCode == REQUEST_BIND_PHONE && (resultCode == 1 || resultCode == 2)) {
            // Any other result, such as a cancelled bind, leaves the user on this screen to try
            // again.
            startActivity(new Intent(this, resultCode == 2 ? MainActivity.class : LoginQuestionActivity.class));
            finish();
        }
    }

    @Override
    public void onAuthResult(boolean success, LoginRsp loginRsp) {
        if (!success) {
            getLoadingDialog().showMessage(R.string.sms_login_auth_fail);
        }
    }

    @Override
    public void onCancel() {
        // Dismisses the loading dialog that the social login buttons show.
        getLoadingDialog().dismiss();
    }

    @Override
    public void onSuccess() {
    }

    /**
     * 3：倒计时结束或发送失败，4：倒计时刷新
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // Stopping the timer here ends the ticks whether the count reached 0 or the
                    // send failed mid-count; the reset to 60 prepares the next send.
                    if (timer != null) {
                        timer.cancel();
                    }
                    countdown = 60;
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText(getString(R.string.send_again));
                    hintView.setText(getString(R.string.no_sms_code_hint));
                    resendView.setVisibility(View.VISIBLE);
                    codeLayout.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    sendCodeButton.setText(formatCountdown(countdown));
                    break;
            }
        }
    };

    /**
     * Each run lowers the count by one: starting from 60, ticks 1 to 59 post message 4, showing
     * "59s" down to "1s", and tick 60 reaches 0 and posts message 3.
     */
    public class CountdownTask extends TimerTask {
        @Override
        public void run() {
            countdown--;
            if (countdown <= 0) {
                handler.sendEmptyMessage(3);
            } else {
                handler.sendEmptyMessage(4);
            }
        }
    }

    public final String formatCountdown(int countdown) {
        // For example, 42 gives "42s".
        return countdown + "s";
    }
}
