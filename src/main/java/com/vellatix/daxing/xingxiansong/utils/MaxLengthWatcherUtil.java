/*
 * Does the same weighted truncation as MaxLengthWatcher and also keeps an optional counter
 * TextView up to date. Characters whose UTF-8 form is three bytes weigh 2 and all others weigh 1.
 * The counter shows weight/2 out of maxLen/2, so with maxLen 20 it reads "n/10" and one such
 * character counts as one unit. The counter text is refreshed during each truncation pass.
 */
package com.vellatix.daxing.xingxiansong.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

public class MaxLengthWatcherUtil implements TextWatcher {
    private int maxLen = 0;
    private EditText editText = null;
    private TextView countTV= null;

    public TextView getCountTV() {
        return countTV;
    }

    /**
     * Sets the counter from the current text straight away. The prefix returned is discarded, so
     * text already over the limit is not shortened until the next edit.
     */
    public void setCountTV(TextView countTV) {
        this.countTV = countTV;
        if(this.countTV!=null){
            getLimitSubstring(editText.getText().toString());
        }

    }

    public MaxLengthWatcherUtil(EditText editText, int maxLen)//构造方法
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
            if(countTV!=null){
                // Empty text shows a count of zero, because getLimitSubstring is not called for
                // it.
                countTV.setText("0/"+maxLen/2);
            }
        } else {
            String text = getLimitSubstring(s.toString());        //调用截串
            if (!TextUtils.isEmpty(text) && !text.equals(s.toString())) {    //指定EditText实例
                this.editText.setText(text);
                this.editText.setSelection(text.length());//设置光标
            }
        }
    }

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
            if (tempSubLength > maxLen) {
                if(countTV!=null){

                    // Once the limit is passed, the counter shows the maximum over the maximum,
                    // such as "10/10" for maxLen 20.
                    countTV.setText(maxLen/2+"/"+maxLen/2);
                }
                return s.substring(0, i);
            }else{
                if(countTV!=null){
                    // Integer division: with maxLen 20, "a中" gives a weight of 1 after "a", shown
                    // as "0/10", and 3 after "中", shown as "1/10".
                    countTV.setText(tempSubLength/2+"/"+maxLen/2);
                }
            }
        }
        return s;
    }
}
