/*
 * Writes pre followed by d into a TextView, with no thousands grouping and at most two decimals.
 */
package com.vellatix.daxing.xingxiansong.utils;

import android.widget.TextView;

import java.text.NumberFormat;

/**
 * 数字多余的零去掉
 */
public class NumberFormatUtils {

    public static void setTextContext(TextView textView,double d , String pre) {
        try {
            NumberFormat nf = NumberFormat.getInstance();
            nf.setGroupingUsed(false);
            // For example, 1234.567 shows as "1234.57" and 3.0 as "3".
            nf.setMaximumFractionDigits(2);
            textView.setText(pre +  nf.format(d));
        } catch (Exception e) {
            textView.setText(pre  );
            e.printStackTrace();
        }
    }

}
