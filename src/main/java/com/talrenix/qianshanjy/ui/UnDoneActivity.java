/*
 * Placeholder screen titled with the "title" extra, or with the app name when that extra is
 * missing or empty.
 */
package com.talrenix.qianshanjy.ui;

import android.os.Bundle;

import com.umeng.umzid.R;

import util.StringUtils;

/**
 * 敬请期待界面
 */
public class UnDoneActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_undone);

        String title = getIntent().getStringExtra("title");
        if (StringUtils.isNotEmpty(title)) {
            getTitleBar().setTitle(title);
        } else {
            getTitleBar().setTitle(getString(R.string.app_name));
        }
    }
}
