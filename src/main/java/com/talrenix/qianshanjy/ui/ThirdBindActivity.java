/*
 * Links a third-party sign-in identity to a phone number that has been verified by an SMS code.
 * The identity comes from intent extras. The user enters a phone number and sends a code, which
 * starts a Timer. CountdownTask decrements the shared countdown field on the timer's thread and
 * posts message 4 (refresh the label) or 3 (reset) to handler, which updates the views on the main
 * thread. A failed send also posts 3. Binding sends BindThirdReq; on success it saves the tokens
 * and user info to preferences and finishes with result 1 or 2.
 */
package com.talrenix.qianshanjy.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrenix.qianshanjy.req.BindThirdReq;
import com.talrenix.qianshanjy.req.SendSmsThirdReq;
import com.talrenix.qianshanjy.rsp.LoginRsp;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.umeng.umzid.R;

import java.util.Timer;
import java.util.TimerTask;

import app.request.CachedRequest;
import app.request.ImageLoader;

import app.util.AndroidUtils;
import util.JsonUtils;
import util.StringUtils;

public class ThirdBindActivity extends BaseActivity {

    public ImageView platformIcon;
    public EditText phoneInput;        //手机号控件
    public EditText codeInput;         //验证码控件
    public Button sendCodeButton;      //发送验证码控件
    public Button bindButton;          //绑定按钮
    public LinearLayout codeLayout;
    public TextView resendView;
    public TextView hintView;

    public CheckBox agreeCheck;
    public TextView agreementView;

    /**
     * Read from the launching intent in onCreate and passed unchanged to BindThirdReq;
     * getStringExtra gives null when an extra is absent.
     */
    public String openId;
    public String unionId;
    /**
     * Chooses the icon in initViews: 1, 2 and 3 each set a drawable, and any other value keeps the
     * layout's icon.
     */
    public int platform;
    public String imageUrl;

    public InputMethodManager inputMethodManager;

    /**
     * Both are read from the inputs at click time and overwritten on every send or bind attempt.
     */
    public String phone;
    public String code;

    /**
     * A value of 60 means no countdown is running, and the phone TextWatcher checks exactly that
     * before enabling sending. The timer thread decrements it, message 3 puts it back to 60, and
     * some send errors zero it.
     */
    public int countdown = 60;             //重发时间
    /**
     * A fresh Timer is created for each send; message 3 and onDestroy cancel it.
     */
    public Timer timer;

    public ImageLoader imageLoader = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_bind);

        getTitleBar().setTitle(getString(R.string.bind_phone));

        Intent intent = getIntent();
        // Defaults to 2 when the caller passes no platform, so the WeChat icon is shown in that case.
        platform = intent.getIntExtra("platform", 2);
        imageUrl = intent.getStringExtra("imageUrl");
        openId = intent.getStringExtra("openid");
        unionId = intent.getStringExtra("unionid");

        // Used only to hide the keyboard once four code characters are typed.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // platform must already be read, because initViews picks the icon from it; views must
        // exist before bindListeners attaches to them.
        initViews();

        bindListeners();

        com.talrenix.baselibrary.view.ImageView imageView = (com.talrenix.baselibrary.view.ImageView) findViewById(R.id.banner);

        imageLoader = new ImageLoader(this);
        imageLoader.displayImage(imageView, imageUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // timer stays null if no code was ever requested; cancelling stops further ticks from
        // posting to handler after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    public final void initViews() {
        phoneInput = (EditText) findViewById(R.id.phone_input);
        codeInput = (EditText) findViewById(R.id.code_input);
        sendCodeButton = (Button) findViewById(R.id.send_code_button);
        bindButton = (Button) findViewById(R.id.bind_phone_button);

        agreeCheck = (CheckBox) findViewById(R.id.agreement_checkbox);
        agreementView = (TextView) findViewById(R.id.agreement_view);

        codeLayout = (LinearLayout) findViewById(R.id.code_layout);

        hintView = (TextView) findViewById(R.id.hint_view);
        resendView = (TextView) findViewById(R.id.resend_view);

        platformIcon = (ImageView) findViewById(R.id.platform_icon);
        switch (platform) {
            case 1:
                platformIcon.setImageResource(R.drawable.ic_qq);
                break;
            case 2:
                platformIcon.setImageResource(R.drawable.ic_wechat);
                break;
            case 3:
                platformIcon.setImageResource(R.drawable.ic_weibo);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // The request is asynchronous, so the countdown starts at once whatever the outcome; a
            // failure later resets it through message 3.
            case R.id.send_code_button:
                phone = phoneInput.getText().toString();
                if (!StringUtils.isPhoneNumber(phone)) {
                    getLoadingDialog().showToast(getString(R.string.error_phone_content));
                    return;
                }

                if (!AndroidUtils.isNetworkAvailable(this)) {
                    getLoadingDialog().showToast(R.string.network_error);
                    return;
                }

                // 发送验证码请求
                sendSmsCode(phone, 0);

                sendCodeButton.setEnabled(false);
                resendView.setEnabled(false);
                // countdown is 60 here, so the button shows "60s" until the first tick.
                sendCodeButton.setText(formatCountdown(countdown));
                timer = new Timer();
                // The first run comes after 1000 ms and takes countdown to 59, then one run per
                // second.
                timer.schedule(new CountdownTask(), 1000, 1000);
                break;

            case R.id.bind_phone_button:
                phone = phoneInput.getText().toString();
                if (!StringUtils.isPhoneNumber(phone)) {
                    getLoadingDialog().showToast(getString(R.string.error_phone_content));
                    return;
                }
                code = codeInput.getText().toString();
                // Only emptiness is checked here; the code's length is left to the server.
                if (!StringUtils.isNotEmpty(code)) {
                    getLoadingDialog().showToast(getString(R.string.error_code_content));
                    return;
                }

                bindThird(phone, code);
                break;
        }
    }

    /**
     * type is 0 from the send button and 1 from the resend link, and is passed through unchanged.
     * Unlike bindThird, no loading dialog is given to the request.
     */
    public final void sendSmsCode(String phone, int type) {
        SendSmsThirdReq req = new SendSmsThirdReq(phone, type);
        new CachedRequest<Rsp>(this, req) {
            @Override
            public void handleError(Rsp rsp) {
                super.handleError(rsp);
                // For these six error codes countdown is zeroed. Message 3 is posted for every
                // error anyway; it cancels the timer and restores 60 so the user can try again.
                if (rsp.getErrCode() == 2 ||
                        rsp.getErrCode() == 1 ||
                        rsp.getErrCode() == 6 ||
                        rsp.getErrCode() == 3 ||
                        rsp.getErrCode() == 8 ||
                        rsp.getErrCode() == 5) {
                    countdown = 0;
                }
                handler.sendEmptyMessage(3);
                getLoadingDialog().showToast(rsp.getErrMsg());
            }

            @Override
            public void handleSuccess(Rsp rsp) {
                super.handleSuccess(rsp);
                getLoadingDialog().showToast(R.string.send_sms_code_success);
                // On success the cursor moves to the code field so the user can type the received
                // code.
                codeInput.requestFocus();
            }
        }.setNormalPriority();
    }

    /**
     * Passes the loading dialog to the request so it is shown while binding runs. Only the success
     * path adds behaviour; errors are left to the superclass.
     */
    public final void bindThird(String phone, String code) {
        BindThirdReq req = new BindThirdReq(openId, platform, phone, code, unionId);
        new CachedRequest<LoginRsp>(this, req, getLoadingDialog()) {
            @Override
            public void handleError(LoginRsp rsp) {
                super.handleError(rsp);
            }

            @Override
            public void handleSuccess(LoginRsp rsp) {
                super.handleSuccess(rsp);
                // The id is always replaced.
                auth.setId(rsp.getId());
                // The city is only overwritten when the response has one, so an empty city keeps
                // the stored value.
                if (StringUtils.isNotEmpty(rsp.getCity())) {
                    auth.setCity(rsp.getCity());
                }

                // The four token fields change only when tokenMsg is present; otherwise the old
                // tokens stay in auth.
                if (rsp.getTokenMsg() != null) {
                    auth.setAccess_token(rsp.getTokenMsg().getAccess_token());
                    auth.setRefresh_token(rsp.getTokenMsg().getRefresh_token());
                    auth.setToken_type(rsp.getTokenMsg().getToken_type());
                    auth.setExpires_in(rsp.getTokenMsg().getExpires_in());
                }

                // commit writes synchronously, so both JSON entries are stored before finish runs.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("auth", JsonUtils.toJson(auth));
                editor.putString("userInfo", JsonUtils.toJson(rsp));
                editor.commit();

                // A null inited counts as false. For example, null or false gives result 1, and
                // true gives result 2.
                if (rsp.isInited() == null || !rsp.isInited()) {
                    setResult(1);
                    finish();
                } else {
                    setResult(2);
                    finish();
                }
            }
        }.setNormalPriority();
    }

    /**
     * Created as a field during construction, so it runs on the main thread. That lets
     * CountdownTask, which runs on the Timer thread, change views only through message codes 3 and
     * 4.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // Cancelling stops further ticks; with countdown back at 60, the phone
                    // TextWatcher may enable sending again.
                    timer.cancel();
                    countdown = 60;
                    resendView.setEnabled(true);
                    resendView.setVisibility(View.VISIBLE);
                    hintView.setText(getString(R.string.no_sms_code_hint));
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText(getString(R.string.send_again));

                    // The code field fades in only the first time it is revealed; later resets
                    // leave it as it is.
                    if (codeLayout.getVisibility() == View.GONE) {
                        codeLayout.setVisibility(View.VISIBLE);
                        codeLayout.startAnimation(AnimationUtils.loadAnimation(ThirdBindActivity.this, R.anim.fade_in));
                    }

                    break;
                case 4:
                    sendCodeButton.setText(formatCountdown(countdown));
                    break;
            }
        }
    };

    /**
     * Trace: 60 → first run 59 → message 4 shows "59s"; the sixtieth run reaches 0 → message 3.
     * Because the check is <= 0, a countdown already zeroed by an error still sends 3.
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

    /**
     * For example, 45 gives "45s".
     */
    public final String formatCountdown(int countdown) {
        return countdown + "s";
    }

    /**
     * 绑定监听器
     */
    public final void bindListeners() {
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sending is enabled only for a valid number while no countdown runs, so editing
                // the phone mid-countdown cannot re-enable the buttons.
                if (StringUtils.isPhoneNumber(s.toString()) && countdown == 60) {
                    sendCodeButton.setEnabled(true);
                    resendView.setEnabled(true);
                } else {
                    sendCodeButton.setEnabled(false);
                    resendView.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The keyboard is hidden as soon as the code reaches exactly 4 characters, using
                // the focused view's window token.
                if (StringUtils.isNotEmpty(s.toString()) && s.toString().length() == 4) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        agreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The bind button is enabled only while the agreement box is checked.
                bindButton.setEnabled(b);
            }
        });

        agreementView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The underline is removed while the text is pressed and restored on release.
                // Returning false lets the click listener still open the agreement.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        agreementView.setText(getString(R.string.talrenix_agreement));
                        break;
                    case MotionEvent.ACTION_UP:
                        agreementView.setText(Html.fromHtml("<u>" + getString(R.string.talrenix_agreement) + "</u>"));
                        break;
                }
                return false;
            }
        });

        resendView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The resend link loses its underline while pressed and gets it back on
                        // release; invalidate redraws it with the new paint flags.
                        resendView.setPaintFlags(Paint.DEV_KERN_TEXT_FLAG);
                        resendView.setText(getString(R.string.resend));
                        break;
                    case MotionEvent.ACTION_UP:
                        resendView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                        resendView.setText(getString(R.string.resend));
                        break;
                }
                resendView.invalidate();

                return false;
            }
        });

        // Works like the send button, but sends type 1, hides the resend link, shows the waiting
        // hint, and starts a new Timer. The label uses countdown, which message 3 has reset to 60.
        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phone = phoneInput.getText().toString();

                if (!StringUtils.isPhoneNumber(phone)) {
                    getLoadingDialog().showToast(getString(R.string.error_phone_content));
                    return;
                }

                if (!AndroidUtils.isNetworkAvailable(ThirdBindActivity.this)) {
                    getLoadingDialog().showToast(R.string.network_error);
                    return;
                }

                sendCodeButton.setEnabled(false);
                resendView.setEnabled(false);
                sendCodeButton.setText(formatCountdown(countdown));
                sendSmsCode(phone, 1);
                view.setVisibility(View.GONE);
                hintView.setText(getString(R.string.send_sms_code_hint));

                timer = new Timer();
                timer.schedule(new CountdownTask(), 1000, 1000);
            }
        });

        // Opens the agreement page in WebViewActivity with a null title argument.
        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.launch(ThirdBindActivity.this, null, "https://static.provider.example/sp/#/jy/softagreement");
            }
        });
    }
}
