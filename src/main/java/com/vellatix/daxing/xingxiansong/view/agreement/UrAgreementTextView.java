/*
 * Builds one line of text whose regions are ClickableSpans: a box glyph, then two bracketed
 * document titles drawn in linkColor. Tapping the box flips checked and rebuilds the text. Every
 * tap, on the box or on a title, is then passed to the listener with its tag, its title and the
 * checked state as it is after the tap. render is the only place the text is built, so init,
 * setChecked and the box tap all go through it.
 */
package com.vellatix.daxing.xingxiansong.view.agreement;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * "☐ 我已阅读并同意《服务协议》和《隐私政策》": the box toggles the user's consent, the two titles
 * open their documents. Every tap is reported to the OnAgreementClickListener with the consent
 * state, so the login screen can refuse to continue until the box is ticked.
 */
public class UrAgreementTextView extends TextView {

    /**
     * These are the values passed as the first listener argument. TAG_CHECK marks the box, which
     * carries an empty title.
     */
    public static final String TAG_SERVICE = "0";
    public static final String TAG_PRIVACY = "1";
    public static final String TAG_CHECK = "2";

    private static final String SERVICE_TITLE = "服务协议";
    private static final String PRIVACY_TITLE = "隐私政策";

    /**
     * The box starts unticked. Only setChecked and a tap on the box change this field, and each
     * change re-renders so the glyph matches it.
     */
    private boolean checked = false;
    private OnAgreementClickListener listener;
    /**
     * linkColor feeds both the ForegroundColorSpan on the titles and Link.updateDrawState.
     * ClickableSpan would otherwise repaint the titles in the theme's link color.
     */
    private int linkColor = Color.parseColor("#FF6A00");

    public UrAgreementTextView(Context context) {
        super(context);
        init();
    }

    public UrAgreementTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UrAgreementTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // LinkMovementMethod routes touches on the text to the spans' onClick; without it no tap
        // reaches a Link. The transparent highlight hides the selection flash on tap.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
        // The text is set at construction, so the view shows the unticked box before any
        // setChecked call.
        render();
    }

    public void setAgreementClickListener(OnAgreementClickListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * setChecked does not call the listener; only taps do.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        render();
    }

    private void render() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        // The builder is empty here, so boxStart is 0 and the span covers exactly the one glyph
        // character.
        int boxStart = text.length();
        text.append(checked ? "☑" : "☐");
        // colored is false, so the box keeps the view's own text color and only loses the
        // underline.
        text.setSpan(new Link(TAG_CHECK, "", false), boxStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(" 我已阅读并同意");
        appendLink(text, TAG_SERVICE, SERVICE_TITLE);
        text.append("和");
        appendLink(text, TAG_PRIVACY, PRIVACY_TITLE);
        // Each render replaces the whole text with new spans.
        setText(text);
    }

    private void appendLink(SpannableStringBuilder text, String tag, String title) {
        // The span covers the brackets as well as the title: for 服务协议 that is the 6 characters of
        // 《服务协议》.
        int start = text.length();
        text.append("《").append(title).append("》");
        text.setSpan(new Link(tag, title, true), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(linkColor), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private class Link extends ClickableSpan {
        private final String tag;
        private final String title;
        private final boolean colored;

        Link(String tag, String title, boolean colored) {
            this.tag = tag;
            this.title = title;
            this.colored = colored;
        }

        @Override
        public void onClick(View widget) {
            // checked is flipped before the listener runs, so it gets the new state. A title tap
            // passes checked unchanged.
            if (TAG_CHECK.equals(tag)) {
                checked = !checked;
                render();
            }
            if (listener != null) {
                listener.clickListener(tag, title, checked);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (colored) {
                ds.setColor(linkColor);
            }
            // Removes the underline on every span, the box included.
            ds.setUnderlineText(false);
        }
    }
}
