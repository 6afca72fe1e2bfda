/*
 * Reads the Contact passed as the serializable "contact" extra, shows its id and inserts it into
 * the FList list. It then broadcasts the add-contact success action, so receivers run only after
 * the list holds the device.
 */
package com.landalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.espapertaapp.R;
import com.landalia.data.Contact;
import com.landalia.global.FList;

/**
 * 设备配网成功: adds the device it is given to the device list.
 */
public class ConfigurationDeviceActivity extends BaseActivity {

	@Override
	public int getActivityInfo_2() {
		return 132;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_configuration_device);
		// Requires the "contact" extra; without it the cast yields null and reading contactId
		// fails.
		Contact contact = (Contact) getIntent().getSerializableExtra("contact");
		((TextView) findViewById(R.id.tv_device_id)).setText(contact.contactId);
		FList.getInstance().insert(contact);
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ADD_CONTACT_SUCCESS");
		sendBroadcast(intent);
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
