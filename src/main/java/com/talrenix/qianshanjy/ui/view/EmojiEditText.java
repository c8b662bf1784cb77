/*
 * An EditText that reparses its whole text through EmojiManager after a paste.
 * onTextContextMenuItem sets pasting before the superclass pastes, and the text change that
 * follows converts the text and moves the cursor to the end.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import app.avim.EmojiManager;

public class EmojiEditText extends EditText {
    public boolean pasting = false;

    public EmojiEditText(Context context) {
        super(context);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (pasting) {
            // The flag is cleared before setText, because setText calls onTextChanged again and
            // would otherwise reparse without end.
            pasting = false;
            CharSequence cs = EmojiManager.getInstance().parseEmoji(getContext(), getText().toString());
            setText(cs);
            // Replacing the text resets the selection, so the cursor is put after the last
            // character.
            setSelection(getText().length());
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            pasting = true;
        }
        return super.onTextContextMenuItem(id);
    }
}
