/*
 * A TextView that does its own end truncation with "..." at a line limit and reports when the
 * truncated state changes. External text changes save originalText and mark an update as pending.
 * The next onDraw measures originalText with a StaticLayout at the content width, cuts it to fit
 * maxLinesLimit, and sets the result under the isSettingText guard so the cut text is not saved as
 * original. Built-in ellipsizing is disabled by overriding setEllipsize, and listeners hear only
 * transitions of the truncated state.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EllipsizingTextView extends TextView {
    /**
     * This is the last state reported to listeners. It starts false, so text that never gets
     * truncated produces no callback.
     */
    public boolean ellipsized;
    /**
     * This is set by a text change or a new line limit, and the next draw acts on it.
     */
    public boolean pendingUpdate;
    /**
     * This guard stays true while updateEllipsis writes its own text, so that onTextChanged keeps
     * originalText.
     */
    public boolean isSettingText;

    /**
     * A value of -1 means there is no limit.
     */
    public int maxLinesLimit;
    public final List<EllipsizingTextView.EllipsizeListener> ellipsizeListeners = new ArrayList<>();
    public CharSequence originalText;
    public float lineSpacingMultiplier = 1.0F;
    public float lineSpacingExtra;

    public EllipsizingTextView(Context context) {
        super(context);
        // A value of 0 means nothing set a limit during the superclass constructor, so the view
        // starts unlimited. Otherwise the value from setMaxLines is kept.
        if (this.maxLinesLimit == 0) this.maxLinesLimit = -1;
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (this.maxLinesLimit == 0) this.maxLinesLimit = -1;
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (this.maxLinesLimit == 0) this.maxLinesLimit = -1;
    }

    public void addEllipsizeListener(EllipsizingTextView.EllipsizeListener listener) {
        this.ellipsizeListeners.add(listener);
    }

    @Override
    public int getMaxLines() {
        // This returns the view's own limit, -1 when unlimited, which updateEllipsis uses.
        return this.maxLinesLimit;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.pendingUpdate) {
            // Any ellipsize the superclass already holds is cleared, so the view's truncation is
            // the only one applied.
            super.setEllipsize(null);
            this.updateEllipsis();
        }

        super.onDraw(canvas);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        if (!this.isSettingText) {
            // Only changes made from outside are saved as the full text.
            this.originalText = text;
            this.pendingUpdate = true;
        }

    }

    @Override
    public void setLineSpacing(float add, float mult) {
        this.lineSpacingExtra = add;
        this.lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLinesLimit = maxLines;
        this.pendingUpdate = true;
    }

    /**
     * This override does nothing, so requests for the built-in ellipsize are dropped.
     */
    @Override
    public void setEllipsize(TextUtils.TruncateAt ellipsis) {
    }

    public final void updateEllipsis() {
        int targetLines = this.getMaxLines();
        CharSequence newText = this.originalText;
        boolean ellipsized = false;
        if (targetLines != -1) {
            Layout layout = this.createLayout(newText);
            // With a limit of 5 and text that lays out in 7 lines, the text is first cut at the
            // end of line index 4.
            if (layout.getLineCount() > targetLines) {
                ellipsized = true;
                newText = this.originalText.subSequence(0, layout.getLineEnd(targetLines - 1));

                CharSequence workText;
                // Characters are removed from the end one at a time until the text plus "..." fits
                // within the limit. Each step builds a new layout.
                for (workText = newText; workText.length() > 0 && this.createLayout(workText + "...").getLineCount() > targetLines; workText = workText.subSequence(0, workText.length() - 1)) {
                    ;
                }

                newText = workText + "...";
            }
        }

        if (!newText.equals(this.getText())) {
            this.isSettingText = true;

            // The finally block resets the guard even if setText throws, so later edits are still
            // saved as original text.
            try {
                this.setText(newText);
            } finally {
                this.isSettingText = false;
            }
        }

        this.pendingUpdate = false;
        // Listeners are notified only when the truncated state flips. Expanding or collapsing the
        // text therefore fires a single callback.
        if (ellipsized != this.ellipsized) {
            this.ellipsized = ellipsized;
            for (EllipsizeListener listener : this.ellipsizeListeners) {
                listener.onEllipsizeChanged(ellipsized);
            }
        }

    }

    public final Layout createLayout(CharSequence text) {
        // The width excludes padding, so it is valid only after the view has been laid out.
        return new StaticLayout(text, this.getPaint(), this.getWidth() - this.getPaddingLeft() - this.getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMultiplier, this.lineSpacingExtra, false);
    }

    public interface EllipsizeListener {
        void onEllipsizeChanged(boolean ellipsized);
    }
}
