/*
 * Removes unwanted characters from text in two independent ways. An input filter drops emoji-like
 * code points as the user types, and stringFilter deletes every character outside a fixed set of
 * common Chinese characters, Latin letters, digits and listed punctuation.
 */
package com.ralvalor.safeclient.certcreation.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入框过滤
 */

public class EditTextUtil {

    // 允许的字符：汉字、字母、数字、常用中英文标点
    private static final String NOT_ALLOWED = "[^\\u4e00-\\u9fa5a-zA-Z0-9,.!?;:'\"()\\-，。！？；：、“”‘’（）《》…—]";

    /**
     * 禁止输入表情
     */
    public static InputFilter[] getDisableEmojFilter() {
        return new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                String text = source.subSequence(start, end).toString();
                // Walks by code point, so a surrogate pair is kept or dropped whole. For example,
                // a letter, an emoji outside the BMP and another letter give four chars in and two
                // out.
                for (int i = 0; i < text.length(); ) {
                    int cp = text.codePointAt(i);
                    if (!isEmoji(cp)) {
                        sb.appendCodePoint(cp);
                    }
                    i += Character.charCount(cp);
                }
                // Characters are only ever removed, so equal lengths mean nothing was dropped, and
                // null keeps the typed text as it was.
                return sb.length() == text.length() ? null : sb.toString();
            }
        }};
    }

    private static boolean isEmoji(int cp) {
        return Character.isSupplementaryCodePoint(cp) || Character.getType(cp) == Character.OTHER_SYMBOL
                || cp == 0x200D || cp == 0xFE0F || cp == 0x20E3;
    }

    /**
     * 只保留允许的字符
     */
    public static String stringFilter(String str) {
        return str.replaceAll(NOT_ALLOWED, "");
    }
}
