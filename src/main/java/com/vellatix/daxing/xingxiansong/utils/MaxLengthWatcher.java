/*
 * A TextWatcher that cuts an EditText's text down to a weighted length limit. A character whose
 * UTF-8 form is three bytes counts as 2 and any other character counts as 1. When text is
 * shortened, setText triggers afterTextChanged again, and that second pass finds the text within
 * the limit and stops.
 */
package com.vellatix.daxing.xingxiansong.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;

public class MaxLengthWatcher implements TextWatcher
{

    private int maxLen = 0;
    private EditText editText = null;

    /**
     * editText should be the field this watcher is added to, because the shortened text is written
     * back into it.
     */
    public MaxLengthWatcher(EditText editText,int maxLen)//构造方法
    {
        this.maxLen = maxLen;
        this.editText = editText;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

        //接口要求实现，这里无操作
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        //接口要求实现，这里无操作
    }

    public void afterTextChanged(Editable s) {

        if (TextUtils.isEmpty(s.toString())) {
        } else {
            String text = getLimitSubstring(s.toString());        //调用截串
            // An empty result is not applied. So if the very first character already exceeds
            // maxLen, for example a 2-weight character with maxLen 1, the text is left unchanged.
            if (!TextUtils.isEmpty(text) && !text.equals(s.toString())) {    //指定EditText实例
                this.editText.setText(text);
                this.editText.setSelection(text.length());//设置光标
            }
        }
    }

    /**
     * Returns the longest prefix whose weight stays within maxLen. Example: with maxLen 4, "ab中c"
     * adds up to 1, 2, 4 and 5, so the result is "ab中".
     */
    private String getLimitSubstring(String s) {
        int tempSubLength = 0;
        int strLength = s.length();

        for (int i = 0; i < strLength; i++) {
            String tempStr = s.substring(i, i + 1);
            try {
                byte[] tempCharByte = tempStr.getBytes("utf-8");
                //存在一个英文为一个字节，一个中文为三个字节这个根据string得到的，一些特俗字符会有所不同。
                if (tempCharByte.length == 3)
                    tempSubLength += 2;
                else tempSubLength += 1;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (tempSubLength > maxLen)
                return s.substring(0, i);
        }

        return s;
    }
}
