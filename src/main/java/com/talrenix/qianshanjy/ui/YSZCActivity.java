/*
 * Shows a fixed layout resource when created, adding nothing else to BaseActivity.
 */
package com.talrenix.qianshanjy.ui;

import android.os.Bundle;

public class YSZCActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131361918);
    }
}
