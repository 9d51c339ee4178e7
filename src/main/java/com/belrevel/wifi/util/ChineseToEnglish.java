/*
 * Turns text into a sortable Latin-letter form by replacing each Chinese character with its first
 * toneless lower-case pinyin reading and copying every other character unchanged.
 */
package com.belrevel.wifi.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese characters to pinyin (for sorting by first letter).
 */
public class ChineseToEnglish {

    /**
     * Each Chinese character becomes its (first) pinyin without tone, e.g. "你好 A" -> "nihao A";
     * other characters are kept.
     */
    public static String StringToPinyinSpecial(String text) {
        // Null yields the empty string rather than an exception.
        if (text == null) {
            return "";
        }
        // One lower-case, toneless format is built per call and reused for every character.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = null;
            // Only chars in the CJK range U+4E00 to U+9FA5 are looked up; letters, digits, spaces
            // and other chars, including each half of a surrogate pair, skip the lookup and are
            // copied.
            if (Character.toString(c).matches("[\\u4E00-\\u9FA5]")) {
                try {
                    pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // A format error only prints the trace; pinyin stays null, so the character is
                    // copied as is.
                    e.printStackTrace();
                }
            }
            if (pinyin != null && pinyin.length > 0) {
                // A character with several readings contributes only the first in the returned
                // array.
                sb.append(pinyin[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
