/*
 * Static helpers: null-tolerant string defaults, regex checks for numbers, phone numbers and
 * e-mail, two-decimal money formatting, image-URL suffix trimming and order-status labels. The
 * methods share no state; each works on its arguments alone.
 */
package com.vellatix.daxing.xingxiansong.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class StringUtil {
	
	/**
	 * 去除空格
	 * @param str 
	 * @return 
	 */  
	public static String removeBlankString(String str){  
		
	    // The pattern " *" removes runs of the space character only, so "a b  c" becomes "abc"
	    // while tabs remain; a null str throws.
	    return str.replaceAll(" *","");  
	}  

	/**
	 * Truncates toward zero at two decimals by formatting and parsing back: 3.14159 gives 3.14,
	 * and -1.239 gives -1.23.
	 */
	public static double formatDouble(double d) {
		  NumberFormat nf= NumberFormat.getNumberInstance();
		    
		  nf.setMaximumFractionDigits(2);
		    
		  //保留两位小数，多余的位数直接舍去
		  nf.setRoundingMode(RoundingMode.DOWN);
		   
		  //不使用千位分隔符，否则结果无法再解析为数字
		  nf.setGroupingUsed(false);
		  return Double.valueOf(nf.format(d));
	}
	
   	
    public static String filterEmoji(String content) {
        if (StringUtils.isNotBlank(content)) {
            // The class covers every code point above U+FFFF, such as most emoji, plus any lone
            // surrogate; each one becomes a single "*". Null or blank input is returned unchanged.
            String patternString = "[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]";
            content = content.replaceAll(patternString, "*");
        } 
        return content;
    }
    
    
    //字符串为空显示暂无
	public static String getToString(String str){
    	// Whitespace-only input also counts as blank here.
    	if(StringUtils.isBlank(str)){
    		return "暂无";
    	}else{    		
    		return str;
    	}
    }
	
	//字符串为空返回空串
		public static String getToString1(String str){
	    	if(StringUtils.isBlank(str)){
	    		return "";
	    	}else{    		
	    		return str;
	    	}
	    }
	
	//保留两位小数
	public static String rint(double source){
		// Always shows two decimals, so 3 becomes "3.00"; DecimalFormat rounds half-even by
		// default.
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(source);
	}
	
	public static String DecimalF(String source,String target){
		// "10.00" minus "3.00" is 7, formatted "7.00" and stripped to "7"; "10" minus "3.5" gives
		// "6.50". A negative difference returns "0", and an unparsable string throws
		// NumberFormatException.
		Double s = Double.parseDouble(source.replace(".00", ""))-Double.parseDouble(target.replace(".00", ""));
		DecimalFormat df = new DecimalFormat("0.00");
		String result = "";
		if(s<0){
			result="0";
			return result;
		}else{
			result=df.format(s);
			result=result.replace(".00", "");
			return result;
		}
	}

	public static String subStringUrl(String url){
		// Drops everything from the last "!", so "a.png!100" becomes "a.png"; blank input, or
		// input without "!", is returned as is.
		if(StringUtils.isNotBlank(url)&&url.indexOf("!")!=-1){
			return url.substring(0, url.lastIndexOf("!"));
		}else{			
			return url;
		}
	}
	
	/* 判断字母、数字、下划线或者汉字 */
    public static boolean isLetterDigitOrChinese(String str) {
        // Matches one or more underscores, ASCII letters, digits or CJK ideographs from U+4E00 to
        // U+9FA5; empty input fails, and null throws.
        String regex = "^[_a-z0-9A-Z\\u4e00-\\u9fa5]+$";
        return str.matches(regex);
    }
    
    //可带负号的数字，最多两位小数
    public static boolean isNumericFloats(String str){
        // "-1.25" and "3" pass, while "1." and "1.234" fail.
        Pattern pattern = Pattern.compile("^-?[0-9]+(\\.{1}[0-9]{1,2}+)?$");
        boolean isNum = pattern.matcher(str).matches();
        return isNum;
    }
  
    /**
     * Same as isNumericFloats, without the optional minus sign.
     */
    public static boolean isNumericFloat(String str){
        Pattern pattern = Pattern.compile("^[0-9]+(\\.{1}[0-9]{1,2}+)?$");
        boolean isNum = pattern.matcher(str).matches();
        return isNum;
    }
    
    public static boolean isNumeric(String str){
        // The * also matches an empty string, so "" counts as numeric.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (!pattern.matcher(str).matches()) {
           return false;
        } 
        return true;
       }
    
    
	public static boolean isMobile(String mobile) {
		if(StringUtils.isEmpty(mobile)){
			return false;
		}else{
			// Exactly 11 characters: a 1, then one character from the bracket class, then nine
			// digits.
			Pattern mp = Pattern.compile("^1[3|4|5|7|8|9]{1}\\d{9}$");
			java.util.regex.Matcher m = mp.matcher(mobile);
			return m.matches();
		}
	}
	
    public static boolean isEmail(String email) {
        if (!StringUtils.isEmpty(email)) {

            Pattern mp = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
            java.util.regex.Matcher m = mp.matcher(email);
            return m.matches();
        } else {
            return false;
        }
    }

    public static boolean isMobileNum(String mobiles) {
        // Looser than isMobile: any 11 digits starting with 1 pass.
        if (mobiles == null || mobiles.length() != 11) {
            return false;
        }else {
        	return mobiles.startsWith("1") && isNumeric(mobiles);
    	}
    }

    public static boolean isNullOrEmpty(String cs) {
    	// True for null or whitespace-only strings, unlike isEmpty below, which treats " " as
    	// non-empty.
    	return !(cs != null && cs.trim().length() != 0);
    }

    public static boolean equals(String s, String t) {
        // Null-safe comparison: two nulls compare equal.
        return s == t || s != null && s.equals(t);
    }

    
    public static boolean contains(String str1,String str2)
    {
    	if(str1 != null)
    	{
    		// A null str2 throws here, even though a null str1 returns false.
    		return str1.contains(str2);
    	}
    	return false;
    }
    
    /**
     * Same as subStringUrl.
     */
    public static String subStringPic(String url){
    	if(StringUtils.isNotBlank(url)&&url.indexOf("!")!=-1){
    		return url.substring(0, url.lastIndexOf("!"));
    	}else{			
    		return url;
    	}
    }
    
    public static boolean isEmpty(String str){
    	if(str == null || "".equals(str)){
    		return true ;
    	}else{
    		return false ;
    	}
    }
    
    public static boolean notEmpty(String str){
    	if(str == null || "".equals(str)){
    		return false ;
    	}else{
    		return true ;
    	}
    }
    
    public static String getOrderTrackCode(int orderStatus){
    	String orderStatusStr="";
		// Codes outside 1 to 7, 98 and 99 yield an empty string.
		switch (orderStatus) {
		case 1:
			orderStatusStr="订单创建成功";
			break;
		case 2:
			orderStatusStr="订单已支付";
			break;
		case 3:
			orderStatusStr="商家已接单";
			break;
		case 4:
			orderStatusStr="骑士已接单";
			break;
		case 5:
			orderStatusStr="骑士已到店";
			break;
		case 6:
			orderStatusStr="骑士已取货,骑士配送";
			break;
		case 7:
			orderStatusStr="订单已送达";
			break;
		case 99:
			orderStatusStr="订单已退款";
			break;
		case 98:
			orderStatusStr="订单已取消";
			break;
		default:
			break;
		}
		
		return orderStatusStr;
		
    }
    
    public static String getString(String str){
    	if(str==null){
    		return "";
    	}else{
    		return str;
    	}
    }
    
    public static String getToStringNum(String str){
    	if(str==null){
    		// Only null becomes "0"; an empty string is returned unchanged.
    		return "0";
    	}else{
    		return str;
    	}
    }
    
}
