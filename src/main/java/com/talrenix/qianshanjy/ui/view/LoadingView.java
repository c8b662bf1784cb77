/*
 * Builds its spinner, image, message and retry button in code and starts hidden, so it takes no
 * space until a request starts or a show method runs. Each show method sets the visibility of
 * every child for its state and then shows the whole view. The three request callbacks only
 * forward to showLoading, showContent and showError.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;

import app.request.CachedRequest;

/**
 * Stands in for a screen's content while its request runs: a spinner with the request's hint,
 * then either nothing (content shown), an error with a retry button, or an empty hint. As the
 * request's callback it follows the request by itself.
 */
public class LoadingView extends LinearLayout implements CachedRequest.RequestCallback {
    public ProgressBar progressBar;
    public ImageView imageView;
    public TextView messageView;
    public Button retryButton;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 16 dp of padding in pixels. At density 2.0 that is 32 px, and the message gets half of
        // it, 16 px, above and below.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        progressBar = new ProgressBar(context);
        addView(progressBar);
        imageView = new ImageView(context);
        addView(imageView);
        messageView = new TextView(context);
        messageView.setTextColor(Color.GRAY);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, padding / 2, 0, padding / 2);
        addView(messageView);
        retryButton = new Button(context);
        retryButton.setId(R.id.loadingRetry);
        retryButton.setText("重试");
        // The retry click reaches the host only when the context implements View.OnClickListener;
        // otherwise a caller must set a listener through getRetryButton. The host can tell this
        // button apart by the id loadingRetry.
        if (context instanceof View.OnClickListener) {
            retryButton.setOnClickListener((View.OnClickListener) context);
        }
        addView(retryButton);
        setVisibility(GONE);
    }

    public Button getRetryButton() {
        return retryButton;
    }

    public void showLoading(String hint) {
        progressBar.setVisibility(VISIBLE);
        imageView.setVisibility(GONE);
        retryButton.setVisibility(GONE);
        messageView.setText(hint);
        // A null or empty hint hides the text, leaving the spinner alone.
        messageView.setVisibility(hint == null || hint.length() == 0 ? GONE : VISIBLE);
        setVisibility(VISIBLE);
    }

    public void showError(String message) {
        progressBar.setVisibility(GONE);
        imageView.setVisibility(GONE);
        messageView.setText(message);
        messageView.setVisibility(VISIBLE);
        retryButton.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void showEmpty(int textRes, int drawableRes) {
        progressBar.setVisibility(GONE);
        retryButton.setVisibility(GONE);
        imageView.setImageResource(drawableRes);
        // Drawable 0 hides the image, so the empty state can be text only.
        imageView.setVisibility(drawableRes == 0 ? GONE : VISIBLE);
        messageView.setText(textRes);
        messageView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void showContent() {
        // Only the outer view is hidden; the children keep their last state until the next show
        // call.
        setVisibility(GONE);
    }

    @Override
    public void onStart(String hint) {
        showLoading(hint);
    }

    @Override
    public void onSuccess() {
        showContent();
    }

    @Override
    public void onError(int code, String message) {
        // The error code is not shown; only the message reaches the user.
        showError(message);
    }
}
