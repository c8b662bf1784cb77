/*
 * Menu screen with three preference rows, each opening another screen: comments, topics or
 * collections. onCreate finds the rows and sets the title, then registers the activity as their
 * click listener, and onClick picks the target activity by view id.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.ui.view.Preference;

/**
 * @Description: 我的社区
 */
public class MyCommunityActivity extends BaseActivity {

    public Preference collectItem;
    public Preference topicItem;
    public Preference commentItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_community);

        initViews();
        initData5();
        // Runs after initViews because it uses the row fields that initViews assigns.
        setClickListeners();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.my_comment_item:
                startActivity(new Intent(this, MyCommentActivity.class));
                break;
            case R.id.my_topic_item:
                startActivity(new Intent(this, MyTopicActivity.class));
                break;
            case R.id.mu_collect_item:
                startActivity(new Intent(this, MyCollectActivity.class));
                break;
            // Any other view id gets only the superclass handling.
            default:
                break;
        }
    }

    public final void setClickListeners() {
        collectItem.setOnClickListener(this);
        topicItem.setOnClickListener(this);
        commentItem.setOnClickListener(this);
    }

    public final void initViews() {
        collectItem = (Preference) findViewById(R.id.mu_collect_item);
        topicItem = (Preference) findViewById(R.id.my_topic_item);
        commentItem = (Preference) findViewById(R.id.my_comment_item);
        getTitleBar().setTitle(getString(R.string.my_community));
    }

    public final void initData5() {

    }

}
