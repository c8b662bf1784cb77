/*
 * Shows a modal message dialog as soon as it opens. Confirming just closes the screen, while
 * cancelling opens WelcomeActivity first and then closes.
 */
package com.talrenix.qianshanjy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talrenix.qianshanjy.R;

import app.dialog2.BaseDialog;
import app.dialog2.MessageDialog;

public class ExceptionActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseDialog dialog = new MessageDialog(this, R.string.app_exception_desc) {
			@Override
			public void onConfirm() {
				finish();
			}

			@Override
			public void onCancel() {
				startActivity(new Intent(ExceptionActivity.this, WelcomeActivity.class));
				finish();
			}
		};
		dialog.addButton(R.string.app_exception_btn);
		dialog.showModal();
	}
}
