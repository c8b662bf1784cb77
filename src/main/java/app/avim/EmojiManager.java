package app.avim;

import android.content.Context;
import android.text.SpannableString;

import com.talrenix.qianshanjy.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天表情：每个表情就是它的文字（Unicode 表情符），在消息里照原样存放和显示；
 * 表情面板按页分组（每页一行 7 格，最后一格是删除），每个表情有一张面板上的图。
 */
public class EmojiManager {
    /**
     * Built on the first getInstance call and then kept for the life of the process.
     */
    public static EmojiManager instance;

    /** Panel pages; each holds emoji names, the last one being the delete key. */
    public List<List<String>> groups = new ArrayList<List<String>>();
    /** Panel picture of each emoji. */
    public Map<String, Integer> resIds = new HashMap<String, Integer>();

    public EmojiManager() {
        String[] names = {"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE22", "\uD83D\uDE21", "\uD83D\uDC4D", "\u2764"};
        // The loop pairs drawables with names by index, so both arrays must have the same length
        // and order.
        int[] drawables = {R.drawable.emoji_smile, R.drawable.emoji_laugh, R.drawable.emoji_cry,
                R.drawable.emoji_angry, R.drawable.emoji_good, R.drawable.emoji_love};
        for (int i = 0; i < names.length; i++) {
            resIds.put(names[i], drawables[i]);
        }
        List<String> page = new ArrayList<String>(Arrays.asList(names));
        // Added last so the page ends with the delete key. It has no resIds entry, so getSpannable
        // returns null for it.
        page.add("EMOJI_DELETE_NAME");
        groups.add(page);
    }

    public static EmojiManager getInstance() {
        if (instance == null) {
            instance = new EmojiManager();
        }
        return instance;
    }

    /** The text to insert for one emoji, or null for a name that is not an emoji. */
    public SpannableString getSpannable(Context context, String name) {
        return resIds.containsKey(name) ? new SpannableString(name) : null;
    }

    /** Message text ready to show; the emoji in it draw as the text they are. */
    public SpannableString toSpannable(Context context, String text) {
        // A null message shows as an empty text.
        return new SpannableString(text == null ? "" : text);
    }

    /** Pasted text as it is shown in the input. */
    public CharSequence parseEmoji(Context context, String text) {
        return toSpannable(context, text);
    }
}
