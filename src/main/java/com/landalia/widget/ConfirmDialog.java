/*
 * Plain single-button confirm dialog with only the base Dialog behaviour.
 */
package com.landalia.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * 单按钮确认框
 */
public class ConfirmDialog extends Dialog {

	public ConfirmDialog(Context context) {
		super(context);
	}
}
