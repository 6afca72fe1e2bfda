/*
 * Shows the feedback layout; its back arrow just finishes the activity, and getActivityInfo_2
 * returns the fixed screen number that BaseActivity asks for.
 */
package com.landalia.activity;

import android.os.Bundle;
import android.view.View;

import com.espapertaapp.R;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {

    @Override
    public int getActivityInfo_2() {
        return 119;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
