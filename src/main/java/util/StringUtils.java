package util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String checks and formatting shared by the screens (phone numbers, names, prices, counts).
 */
public final class StringUtils {

    /** Mainland mobile number: 11 digits starting with 1 and a second digit 3-9. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** Chinese characters, Latin letters and the middle dot of transliterated names, 1 to 20 of them. */
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z·•]{1,20}$");

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** True for a non-null value whose text is not empty. */
    public static boolean isNotEmpty(Object o) {
        // Any object counts, and its toString decides: an empty StringBuilder gives false.
        return o != null && o.toString().length() > 0;
    }

    /** True when the text holds something other than white space. */
    public static boolean hasText(String s) {
        return s != null && s.trim().length() > 0;
    }

    /** Null-safe equality: two nulls are equal. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isPhoneNumber(String s) {
        // The text is trimmed first, so " 13812345678 " passes.
        return s != null && PHONE.matcher(s.trim()).matches();
    }

    public static boolean isValidName(String s) {
        // The 1 to 20 limit is counted after trimming.
        return s != null && NAME.matcher(s.trim()).matches();
    }

    public static boolean isUrl(String s) {
        return s != null && (s.startsWith("http://") || s.startsWith("https://"));
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String emptyToNull(String s) {
        return isEmpty(s) ? null : s;
    }

    /** Trims a device address or code read from a scan or an intent; null stays null. */
    public static String normalize(String s) {
        return s == null ? null : s.trim();
    }

    /** Number of bytes the text takes when a non-ASCII character counts two. */
    public static int getByteLength(String s) {
        if (s == null)
            return 0;
        int n = 0;
        for (int i = 0; i < s.length(); i++)
            n += s.charAt(i) < 0x80 ? 1 : 2;
        return n;
    }

    /** Parses a whole number; text that is not one gives 0. */
    public static int parseInt(String s) {
        try {
            // Null, blank, decimal or out-of-range text also gives 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Field name to resource name: "tvUserName" becomes "tv_user_name". */
    public static String toSnakeCase(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isUpperCase(c)) {
                // A leading capital gets no underscore, so "Name" gives "name". Each capital in a
                // run gets one: "tvURL" gives "tv_u_r_l".
                if (i > 0)
                    sb.append('_');
                sb.append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Two decimals: 12.5f becomes "12.50". */
    public static String formatPrice(float price) {
        // Locale.US keeps the decimal mark a dot whatever the device locale.
        return String.format(Locale.US, "%.2f", price);
    }

    /** A number's text without trailing zeros: "30.0" becomes "30", "12.50" becomes "12.5". */
    public static String formatNumber(String s) {
        // Text with no point is returned unchanged, so "300" keeps its zeros. So is exponent form.
        if (s == null || !s.contains(".") || s.contains("E"))
            return s;
        // Only zeros after the point are stripped here, because the text has a point.
        s = s.replaceAll("0+$", "");
        return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
    }

    public static String formatFloat(Float f) {
        // A large Float can print as "1.0E7", which formatNumber leaves as it is.
        return f == null ? "" : formatNumber(String.valueOf(f));
    }

    /** Counts from ten thousand up are shown in 万 with one decimal. */
    public static CharSequence formatCount(int count) {
        // Negative counts are shown as plain numbers.
        if (count < 10000)
            return String.valueOf(count);
        // 12345 gives "1.2万", 20000 gives "2万", and 99999 rounds to "10万".
        return formatNumber(String.format(Locale.US, "%.1f", count / 10000f)) + "万";
    }

    /** An 11-digit number grouped 3-4-4 ("138 1234 5678"); other text as it is. */
    public static CharSequence formatTel(String tel) {
        if (tel == null || tel.length() != 11)
            return nullToEmpty(tel);
        return tel.substring(0, 3) + " " + tel.substring(3, 7) + " " + tel.substring(7);
    }

    /** A mobile number with its middle four digits hidden ("138****5678"); other text as it is. */
    public static String maskMobile(String mobile) {
        return isPhoneNumber(mobile) ? mobile.substring(0, 3) + "****" + mobile.substring(7) : nullToEmpty(mobile);
    }

    /** The text in the colour of the given colour resource. */
    public static CharSequence colorText(Context context, String text, int colorRes) {
        SpannableString span = new SpannableString(nullToEmpty(text));
        // The span covers the whole text; empty or null text gets an empty span.
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), 0, span.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** The text in the size of the given dimension resource. */
    public static CharSequence sizedText(Context context, String text, int dimenRes) {
        SpannableString span = new SpannableString(nullToEmpty(text));
        span.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(dimenRes)), 0, span.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
