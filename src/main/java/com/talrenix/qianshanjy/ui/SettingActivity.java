/*
 * Settings screen: initViews finds the rows and shows the app version on the update row, and
 * onClick routes each clicked row id to another screen, a web page, or the upgrade check.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.ui.view.Preference;
import com.tencent.bugly.beta.Beta;

import app.util.AndroidUtils;

/**
 * 设置页面
 */

public class SettingActivity extends BaseActivity {

    public Preference comingSoonRow;   //敬请期待
    /**
     * Opens the same screen as comingSoonRow with a different title.
     */
    public Preference pendingRow;
    public Preference privacyRow;      //隐私条款

    public Preference guideRow;
    public Preference feedbackRow;
    public Preference remindRow;       //提醒设置

    public Preference softAgreementRow;//软件许可与使用协议
    public Preference upgradeRow;      //检查更新

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        initViews();
    }

    public final void initViews() {
        remindRow = (Preference) findViewById(R.id.remind_setting);

        upgradeRow = (Preference) findViewById(R.id.gengxin);
        feedbackRow = (Preference) findViewById(R.id.yijianfankui);

        comingSoonRow = (Preference) findViewById(R.id.coming_soon);
        pendingRow = (Preference) findViewById(R.id.pending);

        softAgreementRow = (Preference) findViewById(R.id.software_user_agreement);
        privacyRow = (Preference) findViewById(R.id.yinsishenjuage);
        guideRow = (Preference) findViewById(R.id.yindaoye);

        // Hint is "V" followed by the installed version name.
        upgradeRow.setHintText("V" + AndroidUtils.getAppVersionName(this));//显示版本号
    }

    @Override
    public void onClick(View v) {
        // Shared by the cases that need extras before starting.
        Intent intent;
        super.onClick(v);
        switch (v.getId()) {
            case R.id.about_us://关于
                WebViewActivity.launch(this, getString(R.string.about_us), "https://static.clinic.example/sp/#/jy/about");
                break;
            case R.id.remind_setting:
                startActivity(new Intent(this, SetRemindActivity.class));//设置提醒视图
                break;
            case R.id.yijianfankui:
                startActivity(new Intent(this, FeedbackActivity.class));//意见反馈界面
                break;
            case R.id.gengxin:
                checkUpgrade();//检查更新
                break;
            case R.id.yinsishenjuage:
                WebViewActivity.launch(this, null, "https://static.clinic.example/yszc.html");//隐私协议
                break;
            case R.id.coming_soon:  //敬请期待未完成待办
                // Both placeholder rows open UnDoneActivity and differ only in the "title" extra.
                intent = new Intent(this, UnDoneActivity.class);
                intent.putExtra("title", getString(R.string.homePage));
                startActivity(intent);
                break;
            case R.id.pending:
                intent = new Intent(this, UnDoneActivity.class);
                intent.putExtra("title", getString(R.string.pending));
                startActivity(intent);
                break;
            case R.id.software_user_agreement://用户使用协议
                WebViewActivity.launch(this, null, "https://static.clinic.example/sp/#/jy/softagreement");
                break;
            case R.id.yindaoye: //游览引导页
                intent = new Intent(this, GuideActivity.class);
                // Passes isFromSetting as true to GuideActivity.
                intent.putExtra("isFromSetting", true);
                startActivity(intent);
                break;

        }
    }

    /**
     * 检查更新
     */
    public final void checkUpgrade() {
        // Delegates entirely to the Bugly Beta upgrade check.
        Beta.checkUpgrade();
    }
}
