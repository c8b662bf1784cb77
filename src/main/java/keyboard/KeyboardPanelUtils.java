package keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Switches a chat's bottom between the soft keyboard and a panel (emoji, pictures): the switch
 * button shows the panel and hides the keyboard, or the other way round; the callback is told
 * which (true: the panel) and shows or hides the panel's views.
 */
public final class KeyboardPanelUtils {

    private KeyboardPanelUtils() {
    }

    public abstract static class KeyboardPanelCallback {
        public abstract void onPanelChanged(boolean panelShown);
    }

    public static void attach(final View panelContent, View switchButton, final EditText focusView,
                              final KeyboardPanelCallback callback) {
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anything other than VISIBLE, GONE or INVISIBLE alike, means this click switches
                // to the panel.
                boolean toPanel = panelContent.getVisibility() != View.VISIBLE;
                InputMethodManager imm = (InputMethodManager) focusView.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (toPanel) {
                    if (imm != null)
                        imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                } else {
                    // The field takes focus first, because showSoftInput works on the focused
                    // view.
                    focusView.requestFocus();
                    if (imm != null)
                        imm.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT);
                }
                // Only the callback changes the panel's visibility. If it does not, the next click
                // reads the same state and switches the same way again.
                if (callback != null)
                    callback.onPanelChanged(toPanel);
            }
        });
    }

    /** Hides the panel and the soft keyboard. */
    public static void hidePanel(View panel) {
        if (panel == null)
            return;
        // A null panel returns before the keyboard is hidden, so nothing changes.
        panel.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) panel.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(panel.getWindowToken(), 0);
    }
}
