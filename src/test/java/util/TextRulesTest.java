/*
 * Pins, by example, the rules of the string, pinyin and JSON helpers. Each assertion is a boundary
 * case, so a changed helper fails at the rule it broke. The rules cover phone and name checks,
 * byte length, parsing and formatting, camel-to-snake names, tone-free pinyin, JSON round trips
 * and URL-encoded JSON.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

/** The string, pinyin and JSON rules that forms, contact search and the request layer rest on. */
public class TextRulesTest {

    /**
     * Static, so JSON can be read back into it without an outer instance.
     */
    public static class Item {
        public String name;
        public int count;
    }

    @Test
    public void phoneNumbersAreElevenDigitMobiles() {
        assertTrue(StringUtils.isPhoneNumber("13812345678"));
        assertTrue(StringUtils.isPhoneNumber("19912345678"));
        // A second digit of 2 is rejected, while 3 and 9 pass.
        assertFalse(StringUtils.isPhoneNumber("12812345678"));
        // Ten digits, twelve digits and a trailing letter all fail.
        assertFalse(StringUtils.isPhoneNumber("1381234567"));
        assertFalse(StringUtils.isPhoneNumber("138123456789"));
        assertFalse(StringUtils.isPhoneNumber("1381234567a"));
        assertFalse(StringUtils.isPhoneNumber(""));
        assertFalse(StringUtils.isPhoneNumber(null));
        // formatTel groups the digits 3-4-4 with spaces; maskMobile hides the middle four.
        assertEquals("138 1234 5678", StringUtils.formatTel("13812345678").toString());
        assertEquals("138****5678", StringUtils.maskMobile("13812345678"));
    }

    @Test
    public void namesAreChineseOrLatinLetters() {
        assertTrue(StringUtils.isValidName("张三"));
        assertTrue(StringUtils.isValidName("Anna"));
        // A middle dot between the parts of a name is allowed.
        assertTrue(StringUtils.isValidName("阿卜杜·热合曼"));
        assertFalse(StringUtils.isValidName("张三1"));
        assertFalse(StringUtils.isValidName("  "));
        // This name of 21 Chinese characters is rejected for its length.
        assertFalse(StringUtils.isValidName("一二三四五六七八九十一二三四五六七八九十一"));
    }

    @Test
    public void nameLimitCountsChineseAsTwoBytes() {
        assertEquals(4, StringUtils.getByteLength("张三"));
        // ASCII letters count 1 and the Chinese character counts 2: a, b and c give 3, plus 2
        // gives 5.
        assertEquals(5, StringUtils.getByteLength("ab张c"));
    }

    @Test
    public void emptinessAndNumbers() {
        // isNotEmpty treats a space as content, while hasText does not.
        assertTrue(StringUtils.isNotEmpty(" "));
        assertFalse(StringUtils.hasText(" "));
        assertFalse(StringUtils.isNotEmpty(null));
        assertTrue(StringUtils.isEqual(null, null));
        assertFalse(StringUtils.isEqual("a", null));
        // parseInt gives 0 for non-numbers and trims spaces before parsing.
        assertEquals(0, StringUtils.parseInt("abc"));
        assertEquals(12, StringUtils.parseInt(" 12 "));
        // formatNumber drops trailing zeros, and the point too when nothing follows it, while
        // formatPrice keeps two decimals.
        assertEquals("30", StringUtils.formatNumber("30.0"));
        assertEquals("12.5", StringUtils.formatNumber("12.50"));
        assertEquals("12.50", StringUtils.formatPrice(12.5f));
        // 12345 is shown in units of ten thousand with one decimal: 1.2 followed by 万.
        assertEquals("1.2万", StringUtils.formatCount(12345).toString());
    }

    @Test
    public void fieldNamesBecomeViewIdNames() {
        // Each capital becomes an underscore plus its lowercase letter; a name without capitals is
        // unchanged.
        assertEquals("tv_user_name", StringUtils.toSnakeCase("tvUserName"));
        assertEquals("avatar", StringUtils.toSnakeCase("avatar"));
    }

    @Test
    public void pinyinIsCapitalsWithoutTones() {
        assertEquals("ZHANG", PinyinUtils.toPinyin("张"));
        // The vowel of 绿 comes out as plain U with no tone.
        assertEquals("LU", PinyinUtils.toPinyin("绿"));
        assertEquals("A", PinyinUtils.toPinyin("a"));
    }

    @Test
    public void jsonRoundTrip() {
        Item item = new Item();
        item.name = "血压计";
        item.count = 2;
        Item back = JsonUtils.fromJson(JsonUtils.toJson(item), Item.class);
        assertEquals("血压计", back.name);
        assertEquals(2, back.count);

        // A TypeToken carries the generic List<Item> type, which a class literal cannot express.
        List<Item> list = JsonUtils.fromJson(JsonUtils.toJson(Arrays.asList(item, item)),
                new TypeToken<List<Item>>() {
                }.getType());
        assertEquals(2, list.size());
        assertEquals("血压计", list.get(1).name);
        // An empty string gives null rather than an exception.
        assertNull(JsonUtils.fromJson("", Item.class));
    }

    @Test
    public void encodedRequestDataDecodesToItsJson() throws Exception {
        Item item = new Item();
        item.name = "a&b=c 张";
        // The JSON is URL-encoded as UTF-8, so & and spaces cannot split a query string, and
        // decoding gives the exact JSON back.
        String encoded = JsonUtils.encode(item);
        assertFalse(encoded.contains("&"));
        assertFalse(encoded.contains(" "));
        assertEquals(JsonUtils.toJson(item), URLDecoder.decode(encoded, "UTF-8"));
    }
}
