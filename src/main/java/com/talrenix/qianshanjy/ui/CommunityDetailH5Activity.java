/*
 * Shows one community item, chosen by the intent's type and id, as a web page with a comment box
 * and a collect toggle in the title bar. At start, checkCollectStatus asks the server whether the
 * item is collected. The collected and collectId fields are shared by collect, uncollect and
 * updateRightMenu. pageFinished holds back the menu redraw until the web view's callbacks report
 * the load done; onReceivedError with code 0 then shows the edit box and builds the menu. After a
 * comment is sent, showLocalHtml reloads the page behind a loading message.
 */
package com.talrenix.qianshanjy.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.req.AddCollectReq;
import com.talrenix.qianshanjy.req.AddCommentReq;
import com.talrenix.qianshanjy.req.DeleteMyCollectReq;
import com.talrenix.qianshanjy.req.IsCollectReq;
import com.talrenix.qianshanjy.rsp.IsCollectRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

import app.request.CachedRequest;
import util.StringUtils;

public class CommunityDetailH5Activity extends WebViewActivity {

	/**
	 * Types 1, 2 and 3 pick the title; any other value falls back to the first title.
	 */
	private int type;
	private int id;
	private EditText commentInput;
	private InputMethodManager inputMethodManager;
	/**
	 * Set by showLocalHtml and cleared in onReceivedError once the reload reports back.
	 */
	private boolean showingLocalHtml = false;
	private String localHtml = "";

	private boolean collected = false;
	private boolean pageFinished = false;

	/**
	 * The collection record id returned by the server, needed by uncollect to delete it.
	 */
	private int collectId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initContent(savedInstanceState, R.layout.activity_web_with_edit, true);

		id = getIntent().getIntExtra("id", 0);

		type = getIntent().getIntExtra("type", 0);

		getIntent().getStringExtra("content");

		getIntent().getStringExtra("imgUrl");
		commentInput = (EditText) findViewById(R.id.comment_input);
		// For example, type 2 and id 15 give "/community/get/2/15".
		String url = "/community/get/" + type + "/" + id;
		loadPage((String) null, url);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		switch (type) {
		case 1:
			getTitleBar().setTitle(getString(R.string.mm_collect_jy100));
			break;
		case 2:
			getTitleBar().setTitle(getString(R.string.mm_collect_class));
			break;
		case 3:
			getTitleBar().setTitle(getString(R.string.mm_collect_discuss));
			break;
		default:
			getTitleBar().setTitle(getString(R.string.mm_collect_jy100));
			break;
		}

		// Any touch hides the keyboard. It returns false so the WebView still handles the touch,
		// and the exception raised when getCurrentFocus is null is caught.
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),

							InputMethodManager.HIDE_NOT_ALWAYS);

				} catch (Exception e) {

					e.printStackTrace();
				}
				return false;
			}
		});

		checkCollectStatus();
		setShareTexts(getString(R.string.share), getString(R.string.share_for_somebody));
	}

	/**
	 * Runs without a loading dialog. On success it keeps the returned id and redraws the button as
	 * collected.
	 */
	private void collect() {

		AddCollectReq req = new AddCollectReq(id, type);
		new CachedRequest<IsCollectRsp>(this, req) {
			@Override
			public void handleError(IsCollectRsp rep) {
				super.handleError(rep);

				CommunityDetailH5Activity.this.getLoadingDialog().showToast(rep.getErrMsg());
			}

			@Override
			public void handleSuccess(IsCollectRsp rep) {
				super.handleSuccess(rep);
				collected = true;
				collectId = rep.getAid();

				updateRightMenu();
				CommunityDetailH5Activity.this.getLoadingDialog().showToast(R.string.collection_finished);
			}
		}.setNormalPriority();
	}

	private void uncollect() {
		DeleteMyCollectReq req = new DeleteMyCollectReq(collectId, type);
		new CachedRequest<Rsp>(this, req, getLoadingDialog()) {
			@Override
			public void handleSuccess(Rsp rep) {
				super.handleSuccess(rep);
				CommunityDetailH5Activity.this.getLoadingDialog().showToast(R.string.cancel_collection_finished);
				collected = false;
				updateRightMenu();
			}
		}.setNormalPriority();
	}

	private void checkCollectStatus() {
		IsCollectReq req = new IsCollectReq(String.valueOf(id), String.valueOf(type));
		new CachedRequest<IsCollectRsp>(this, req) {

			@Override
			public void handleSuccess(IsCollectRsp rep) {
				super.handleSuccess(rep);
				// Any states value other than 1 leaves the item uncollected. If the page is still
				// loading, the redraw is left to onReceivedError.
				if (rep == null || rep.getStates() != 1)
					return;
				collected = true;
				collectId = rep.getAid();
				if (pageFinished) {
					updateRightMenu();
				}
			}

		}.setNormalPriority();
	}

	/**
	 * Removes any existing button looked up by the same drawable ids passed to addRightButton,
	 * then adds the one matching collected, so repeated calls do not pile up buttons.
	 */
	private void updateRightMenu() {
		View cancel = getTitleBar().getRightBox().findViewById(R.drawable.collected);
		View collect = getTitleBar().getRightBox().findViewById(R.drawable.not_collected);
		if (collect != null) {
			getTitleBar().getRightBox().removeView(collect);
		}
		if (cancel != null) {
			getTitleBar().getRightBox().removeView(cancel);
		}
		if (collected) {
			getTitleBar().addRightButton(R.drawable.collected, false, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					uncollect();
				}
			});
		} else {
			getTitleBar().addRightButton(R.drawable.not_collected, false, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					collect();
				}
			});
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Reset on every load. During a comment reload the given text replaces the default loading
		// display.
		pageFinished = false;
		if (showingLocalHtml) {
			getLoadingDialog().showLoading(localHtml);
		} else {
			super.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onReceivedError(WebView view, String url, int errorCode) {
		super.onReceivedError(view, url, errorCode);
		pageFinished = true;
		if (showingLocalHtml) {
			// After a comment reload a nonzero code shows the send-error toast. Either way the
			// loading dialog closes and the flag is cleared.
			if (errorCode != 0) {
				getLoadingDialog().dismiss();
				getLoadingDialog().showToast(getString(R.string.send_comment_error));
				showingLocalHtml = false;
			} else {
				getLoadingDialog().dismiss();
				showingLocalHtml = false;
			}
		}
		if (errorCode == 0) {
			findViewById(R.id.edit_box).setVisibility(View.VISIBLE);
			updateRightMenu();
		}
	}

	@Override
	public boolean isHeaderVisible() {
		return false;
	}

	/**
	 * Reloads the current page so the new comment appears, with html shown as the loading message.
	 */
	public void showLocalHtml(String html) {
		showingLocalHtml = true;
		localHtml = html;
		webView.reload();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.send:
			// Blank input shows a toast and sends nothing.
			if (!StringUtils.hasText(commentInput.getText().toString())) {
				getLoadingDialog().showToast(R.string.comment_content_error);
				return;
			}
			try {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),

						InputMethodManager.HIDE_NOT_ALWAYS);

			} catch (Exception e) {
				e.printStackTrace();
			}
			sendComment(commentInput.getText().toString());
			break;
		}
	}

	private void sendComment(String content) {
		AddCommentReq req = new AddCommentReq(content, id, type);
		new CachedRequest<Rsp>(this, req) {
			@Override
			public void handleError(Rsp rep) {
				super.handleError(rep);
				CommunityDetailH5Activity.this.getLoadingDialog().showToast(rep.getErrMsg());
			}

			@Override
			public void handleSuccess(Rsp rep) {
				super.handleSuccess(rep);
				// The input is cleared before the reload so the sent text is not left in the box.
				commentInput.setText("");
				showLocalHtml(getString(R.string.comment_success_limit));
				CommunityDetailH5Activity.this.getLoadingDialog().showToast(R.string.send_success);
			}
		}.setNormalPriority();
	}

}
