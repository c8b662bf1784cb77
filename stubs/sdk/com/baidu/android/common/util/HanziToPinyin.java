// Stand-in for Baidu's com.baidu.android.common.util.HanziToPinyin: only the letter test the code uses.
package com.baidu.android.common.util;

public class HanziToPinyin {
    /** true for a-z and A-Z. */
    public static boolean isEnglishLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }
}
