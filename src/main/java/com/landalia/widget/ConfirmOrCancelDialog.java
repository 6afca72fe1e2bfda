/*
 * Dialog with a title and yes/no text buttons from dialog_confirm_or_cancel, without the window's
 * own title bar. Callers set the texts and click listeners. The buttons do not dismiss the dialog
 * on their own, so listeners must call dismiss.
 */
package com.landalia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.espapertaapp.R;

/**
 * 标题加确定/取消两个按钮的对话框
 */
public class ConfirmOrCancelDialog extends Dialog {

	private TextView tv_title;
	private TextView tv_yes;
	private TextView tv_no;

	public ConfirmOrCancelDialog(Context context) {
		super(context);
		// Must run before setContentView, or requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_confirm_or_cancel);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_yes = (TextView) findViewById(R.id.tv_yes);
		tv_no = (TextView) findViewById(R.id.tv_no);
	}

	/** yesColorRes and noColorRes are colour state lists for the two buttons' text. */
	public ConfirmOrCancelDialog(Context context, int yesColorRes, int noColorRes) {
		// Delegates to the basic constructor first, so the button views already exist when their
		// colours are set.
		this(context);
		tv_yes.setTextColor(context.getResources().getColorStateList(yesColorRes));
		tv_no.setTextColor(context.getResources().getColorStateList(noColorRes));
	}

	@Override
	public void setTitle(CharSequence title) {
		// Goes into the layout's title view, because the window title bar is turned off.
		tv_title.setText(title);
	}

	public void setTextYes(String text) {
		tv_yes.setText(text);
	}

	public void setTextNo(String text) {
		tv_no.setText(text);
	}

	public void setOnYesClickListener(View.OnClickListener listener) {
		tv_yes.setOnClickListener(listener);
	}

	public void setOnNoClickListener(View.OnClickListener listener) {
		tv_no.setOnClickListener(listener);
	}
}
