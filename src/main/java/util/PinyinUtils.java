package util;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Chinese characters to their pinyin in capitals without tones ("张三" gives "ZHANGSAN"); other
 * characters are kept, in capitals.
 */
public final class PinyinUtils {

    private static Transliterator transliterator;

    private PinyinUtils() {
    }

    /**
     * The transliterator is built once on first use and shared. The lock keeps two threads from
     * both building it.
     */
    private static synchronized Transliterator transliterator() {
        if (transliterator == null)
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        return transliterator;
    }

    public static String toPinyin(String text) {
        if (text == null || text.length() == 0)
            return "";
        String latin = transliterator().transliterate(text);
        // This drops the spaces put between syllables, and the input's own spaces too. Text that
        // is only white space is returned as transliterated.
        String joined = text.trim().length() == 0 ? latin : latin.replace(" ", "");
        // Locale.US stops locales such as Turkish from turning "i" into a dotted capital.
        return joined.toUpperCase(Locale.US);
    }
}
