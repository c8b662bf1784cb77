/*
 * Collects feedback text of at most 200 characters, with a live character counter, and submits it
 * from a button on the title bar. submitFeedback refuses empty text. Otherwise it sends the
 * trimmed text in an AddFeedbackReq, and on success it shows a message, clears the field and
 * closes the screen.
 */
package com.talrenix.qianshanjy.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.req.AddFeedbackReq;
import com.talrenix.qianshanjy.rsp.Rsp;

import app.request.CachedRequest;

import util.StringUtils;

public class FeedbackActivity extends BaseActivity {
	public EditText contentEdit = null;
	public TextView counterTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_feedback);
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public final void initViews() {
		contentEdit = (EditText) findViewById(R.id.feedback_content);
		counterTv = (TextView) findViewById(R.id.counter);
		// The counter starts at 0 before any text is typed.
		counterTv.setText(getString(R.string.input_counter, 0));
		contentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Deleting from the Editable calls this watcher again, and the length is then
				// exactly 200, so no further delete happens; pasting 230 characters leaves 200 and
				// the counter shows 200.
				if (s.length() > 200) {
					s.delete(200, s.length());
				}
				counterTv.setText(getString(R.string.input_counter, s.length()));
			}
		});

		getTitleBar().addRightButton(R.string.commit,false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// submit
				submitFeedback();

			}
		});
	}

	public final void submitFeedback() {
		// Empty input shows a message and sends no request.
		if (!StringUtils.isNotEmpty(contentEdit.getText().toString())) {
			getLoadingDialog().showMessage(R.string.feedback_empty);
			return;
		}
		AddFeedbackReq addFeedbackReq = new AddFeedbackReq(contentEdit.getText().toString().trim());

		new CachedRequest<Rsp>(this, addFeedbackReq, getLoadingDialog()) {
			@Override
			public void handleError(Rsp rsp) {
				super.handleError(rsp);
			}

			@Override
			public void handleSuccess(Rsp rsp) {
				super.handleSuccess(rsp);
				getLoadingDialog().showMessage(R.string.feedback_success);
				// The field is cleared before finish, so its text is gone even though the screen
				// closes right after.
				contentEdit.setText("");
				FeedbackActivity.this.finish();

			}

		}.setNormalPriority();

	}
}
