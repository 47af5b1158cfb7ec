package com.vellatix.daxing.xingxiansong.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.Toast;

/**
 * EditText that refuses emoji: typed or pasted emoji are dropped and a short notice is shown.
 * Used for search keywords, which the order search sends inside a JSON string.
 */
public class ContainsEmojiEditText extends AppCompatEditText {

    public ContainsEmojiEditText(Context context) {
        super(context);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new EmojiFilter();
        setFilters(filters);
    }

    private class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = null;
            int i = start;
            while (i < end) {
                int cp = Character.codePointAt(source, i);
                int len = Character.charCount(cp);
                if (isEmoji(cp)) {
                    if (kept == null) {
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    kept.append(source, i, i + len);
                }
                i += len;
            }
            if (kept == null) {
                return null; // nothing removed
            }
            Toast.makeText(getContext(), "不支持输入表情", Toast.LENGTH_SHORT).show();
            return kept;
        }
    }

    /**
     * True for emoji, pictographs, dingbats, variation selectors and the joiner used to build
     * emoji sequences.
     */
    static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF)   // mahjong .. symbols & pictographs extended-A
                || (cp >= 0x2600 && cp <= 0x27BF) // misc symbols, dingbats
                || (cp >= 0x2300 && cp <= 0x23FF) // misc technical (watch, hourglass ...)
                || (cp >= 0x2B00 && cp <= 0x2BFF) // arrows, stars
                || (cp >= 0xFE00 && cp <= 0xFE0F) // variation selectors
                || cp == 0x200D                   // zero width joiner
                || cp == 0x20E3                   // keycap
                || (cp >= 0xE0020 && cp <= 0xE007F); // tags
    }
}
