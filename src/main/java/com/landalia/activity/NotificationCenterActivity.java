/*
 * Shows the detail of one system message. onCreate takes a SystemMessage2 from the serializable
 * intent extra "systemMesgCenter", and initUI copies its title, time and content into the layout's
 * text views. The back icon closes the screen.
 */
package com.landalia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.messagecenter.SystemMessage2;
import com.espapertaapp.R;
import com.landalia.utils.Utils;

public class NotificationCenterActivity extends BaseActivity implements View.OnClickListener {

	SystemMessage2 systemMesgCenter;
	// 返回
	private ImageView iv_back;
	private TextView tx_title;
	private TextView tx_time;
	private TextView tx_content;
	
	@Override
	public int getActivityInfo_2() {
		return 118;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_center);
		// initUI reads this object's fields directly, so the intent must carry the extra before
		// the screen is created.
		systemMesgCenter = (SystemMessage2) getIntent().getSerializableExtra("systemMesgCenter");
		initUI();
	}
	
	private void initUI(){
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tx_title = (TextView) findViewById(R.id.tx_title);
		tx_time = (TextView) findViewById(R.id.tx_time);
		tx_content = (TextView) findViewById(R.id.tx_content);
		
		iv_back.setOnClickListener(this);
		tx_title.setText(systemMesgCenter.title);
		// The time field is turned into display text by Utils.ConvertTimeByLong rather than shown
		// raw.
		tx_time.setText(Utils.ConvertTimeByLong(systemMesgCenter.time));
		tx_content.setText(systemMesgCenter.content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back :
			finish();
			break;

		}
	}
}
