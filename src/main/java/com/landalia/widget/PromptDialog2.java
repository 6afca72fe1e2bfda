/*
 * Dialog with no window title that shows the given title and message, with one OK text that
 * dismisses it.
 */
package com.landalia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.espapertaapp.R;

/**
 * 标题、说明和一个"知道了"按钮的提示框
 */
public class PromptDialog2 extends Dialog {

	public PromptDialog2(Context context, String title, String content) {
		super(context);
		// Called before setContentView, as requestWindowFeature requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_prompt2);
		((TextView) findViewById(R.id.tv_title)).setText(title);
		((TextView) findViewById(R.id.tv_content)).setText(content);
		findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
