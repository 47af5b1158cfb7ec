/*
 * Builds an initials string from a name with pinyin4j, for sorting or matching by letters.
 */
package com.vellatix.daxing.xingxiansong.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Pinyin helpers for sorting by name.
 */
public class SpellUtil {

    /**
     * The first pinyin letter of each Chinese character (lower case); other characters are kept
     * as they are. "中国" gives "zg".
     */
    public static String converterToFirstSpell(String chines) {
        // Null input gives an empty string instead of an exception.
        if (chines == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder result = new StringBuilder();
        for (char c : chines.toCharArray()) {
            String[] pinyin = null;
            // Only characters above 128 are looked up; ASCII passes through unchanged, so "A中"
            // gives "Az".
            if (c > 128) {
                try {
                    pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (Exception e) {
                    pinyin = null;
                }
            }
            // Characters with no reading and lookup errors keep the original character. A
            // character with several readings uses the first reading returned.
            if (pinyin != null && pinyin.length > 0 && pinyin[0].length() > 0) {
                result.append(pinyin[0].charAt(0));
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }
}
