/*
 * Shows a paged guide, hiding the page indicator on the page at position 2 and showing it on every
 * other page. The enter button closes the guide.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talrenix.qianshanjy.R;

public class GuideActivity extends TabActivity {

    public boolean fromSetting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState, R.layout.activity_guide);

        setupPagerAdapter();

        fromSetting = getIntent().getBooleanExtra("isFromSetting", false);
        Button button = (Button) findViewById(R.id.enter);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened from settings, the guide just closes; otherwise it opens SMS login first.
                if (!fromSetting)
                    startActivity(new Intent(GuideActivity.this, SMSLoginActivity.class));
                finish();
            }
        });

    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (position == 2)
            indicator.setVisibility(View.GONE);
        else
            indicator.setVisibility(View.VISIBLE);
    }
}
