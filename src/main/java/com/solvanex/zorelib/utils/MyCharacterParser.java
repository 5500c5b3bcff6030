package com.solvanex.zorelib.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.Locale;

/**
 * Sort keys for names: the upper-case initial of the first character's pinyin (pinyin4j).
 */
public class MyCharacterParser {
    private static final MyCharacterParser INSTANCE = new MyCharacterParser();

    public static MyCharacterParser getInstance() {
        return INSTANCE;
    }

    /** "A".."Z" for a Latin letter or a Chinese character, "#" for anything else. */
    public String getSortKey(String text) {
        char c = text.charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        String first = pinyin != null && pinyin.length > 0 ? pinyin[0].substring(0, 1) : String.valueOf(c);
        first = first.toUpperCase(Locale.ENGLISH);
        return first.matches("[A-Z]") ? first : "#";
    }
}
