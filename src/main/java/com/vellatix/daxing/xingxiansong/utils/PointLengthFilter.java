package com.vellatix.daxing.xingxiansong.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;

/**
 * Input filter for a number field: at most pointLength digits after the decimal point and a value
 * not above maxValue. An edit that would break either is refused.
 */
public class PointLengthFilter implements InputFilter {

    private final BigDecimal maxValue;
    private final int pointLength;

    public PointLengthFilter(String maxValue, int pointLength) {
        this.maxValue = new BigDecimal(maxValue);
        this.pointLength = pointLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length()).toString();
        // A label before the number (the rate field shows "汇率:") is not part of the value.
        result = result.replaceFirst("^[^0-9.]+", "");
        if (result.length() == 0) {
            return null;
        }
        int point = result.indexOf('.');
        if (point >= 0) {
            if (result.indexOf('.', point + 1) >= 0) {
                return "";
            }
            if (result.length() - point - 1 > pointLength) {
                return "";
            }
        }
        if (".".equals(result)) {
            return null;
        }
        try {
            BigDecimal value = new BigDecimal(result.startsWith(".") ? "0" + result : result);
            if (value.compareTo(maxValue) > 0) {
                return "";
            }
        } catch (NumberFormatException e) {
            return "";
        }
        return null;
    }
}
