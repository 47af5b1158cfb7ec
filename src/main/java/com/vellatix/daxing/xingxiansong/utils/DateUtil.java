/*
 * Static helpers that convert between epoch milliseconds, Date objects and date strings, and that
 * compare or subtract times given as strings. Each call creates its own SimpleDateFormat, so the
 * methods share no state. Most fixed patterns are "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd", read in
 * the device's default time zone and locale. Parse failures are usually logged and turned into a
 * fallback return value ("", null, "false" or true, depending on the method) instead of being
 * thrown.
 */
package com.vellatix.daxing.xingxiansong.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 日期工具类
 */
public class DateUtil {

    /**
     * ms转字符串
     * @param time
     * @param format
     * @return
     */
    public static String ms2Date(long time, String format) {
        // Formats in the default time zone. Only NumberFormatException maps to the fallback text;
        // other exceptions, such as an invalid pattern, propagate to the caller.
        try {
            return DateFormatUtils.format(time, format);
        } catch (NumberFormatException e) {
            return "无效日期";
        }
    }

    /**
     * 过期时间与当前时间比较
     * @param day
     * @param date
     * @return
     */
    public static String plusDay(int day, String date) {
        // The string result stays "false" when parsing fails. Example: for a date three days ago
        // and day = 2, the shifted moment lies one day in the past, so the result is "true". A
        // negative day moves the date backwards.
        String is_expire = "false";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = sdf.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(curDate);
            calendar.add(Calendar.DATE, day);
            Date time = calendar.getTime();
            long current = System.currentTimeMillis();
            if (time.getTime() <= current) {
                is_expire = "true";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return is_expire;
    }

    /**
     * 按指定格式解析并重新格式化时间字符串
     * @param date
     * @param format_str
     * @return
     */
    public static String getDate(String date, String format_str) {
        // Parsing and formatting with the same pattern normalises the text. For example, pattern
        // "HH:mm" turns "9:5" into "09:05". The result is "" when parsing fails.
        String str = "";
        Date dt = new Date();
        DateFormat df = new SimpleDateFormat(format_str);
        try {
            str = df.format(df.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 获取系统时间
     * 年月
     * @return
     */
    public static String getYYYYMM() {
        String str = "";
        Calendar calendar = Calendar.getInstance();
        str = calendar.get(Calendar.YEAR) + "";
        // Calendar.MONTH counts from 0, so it is incremented and then padded to two digits. A
        // month index of 2 yields "03", making a six-character result for a four-digit year.
        int month = calendar.get(Calendar.MONTH);
        month = month + 1;
        str = str + (month < 10 ? ("0" + month) : ("" + month));
        return str;
    }




    /**
     * 获得系统时间，并转换为指定格式的时间字符串
     * @param format
     * @return
     */
    public static String getTime(String format) {
        String result;
        // Delegates to ms2Date, so it shares the same fallback text and time-zone behaviour.
        result = ms2Date(System.currentTimeMillis(), format);
        return result;
    }

    /**
     * 将某种格式的时间字符串转换成另一种格式
     * 如: 2017-07-28-----> 2017-07-28 00:00:00
     * @param dateStr   时间字符串如：2017-07-28
     * @param fmtDes    需要转换成的时间格式：如yyyy-MM-dd   HH:mm:ss
     * @return          格式化后的时间        yyyy-MM-dd HH:mm:ss
     */
    public static String format(String dateStr, String fmtSrc,
                                String fmtDes) {
        SimpleDateFormat sdfSrc = new SimpleDateFormat(fmtSrc);
        SimpleDateFormat sdfDes = new SimpleDateFormat(fmtDes);

        try {
            return sdfDes.format(sdfSrc.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when dateStr does not match fmtSrc.
        return null;
    }

    /**
     * 日期转int
     */
    public static int date2int(String date){
        // Stripping the hyphens from "yyyy-MM-dd" gives an eight-digit number whose numeric order
        // matches calendar order. Any other non-digit character makes Integer.valueOf throw
        // NumberFormatException.
        String date2int = date.replaceAll("-","");
        return Integer.valueOf(date2int);
    }

    /**
     * int转日期
     */
    public static String int2date(int date) {
        String str = String.valueOf(date);
        // Expects at least eight digits. For example, 12345678 becomes "1234-56-78"; shorter
        // values make substring throw.
        str = str.substring(0,4) + "-" + str.substring(4,6) + "-" + str.substring(6,8);
        return str;
    }

    /**
     * 日期处理
     * @param milliSeconds
     * @param format
     * @return
     */
    public static String doDate(long milliSeconds, String format){
        // The GregorianCalendar round trip keeps the same instant, and the output uses the default
        // time zone.
        Date date = new Date(milliSeconds);
        GregorianCalendar gc=new GregorianCalendar();
        gc.setTime(date);
        SimpleDateFormat sdf=new SimpleDateFormat(format);
        return sdf.format(gc.getTime());
    }

    /**
     * 计算两个时间的差值
     * @param begin_time
     * @param end_time
     * @return
     */
    public static String getDistanceTime(String begin_time, String end_time) {
        String ret = null;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date one = df.parse(begin_time);
            Date two = df.parse(end_time);
            long time1 = one.getTime();
            long time2 = two.getTime();
            // Returns "0" when begin is not earlier than end, and null when either string fails to
            // parse.
            if (time1 < time2) {
                long diff = time2 - time1;
                // Example: a diff of 90061000 ms gives day 1 (86400000), hour 25-24 = 1, min
                // 1501-1440-60 = 1 and sec 1, so the result is "1:1:1:1". The parts are not
                // zero-padded.
                long day = diff / (24 * 60 * 60 * 1000);
                long hour = diff / (60 * 60 * 1000) - day * 24;
                long min = diff / (60 * 1000) - day * 24 * 60 - hour * 60;
                long sec = diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60
                        - min * 60;
                ret = day + ":" + hour + ":" + min + ":" + sec;
            } else {
                ret = "0";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 判断当前时间是否超过end_time
     * @param end_time
     * @return
     */
    public static boolean getIsloseTime(String end_time) {
        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Starts as true, so an unparseable end_time counts as already passed. The result is false
        // only when now is strictly before end_time.
        boolean ret = true;
        try {
            Date end_date = sdf.parse(end_time);
            if (now.getTime() < end_date.getTime()) {
                ret = false;
            } else {
                ret = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 判断代金券是否过期
     * @param create
     * @param valid_time
     * @return
     */
    public static String getgroupTime(String create, String valid_time, String format_str) {
        SimpleDateFormat sdf = new SimpleDateFormat(format_str);
        String ret = null;
        try {
            Date create_date = sdf.parse(create);
            Date valid_date = sdf.parse(valid_time);
            // Equal times give "0". A parse failure leaves the result null.
            if (create_date.getTime() < valid_date.getTime()) {
                ret = "1";// 没有过期
            } else {
                ret = "0"; // 过期
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 比较两个日期，create晚于valid_time时返回"1"，否则返回"0"
     * @param create
     * @param valid_time
     * @return
     */
    public static String getgroupTime2(String create, String valid_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String ret = null;
        try {
            Date create_date = sdf.parse(create);
            Date valid_date = sdf.parse(valid_time);
            // Compares at day precision, so two times on the same day give "0". A parse failure
            // returns null.
            if (create_date.getTime() > valid_date.getTime()) {
                ret = "1";
            } else {
                ret = "0";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /* 传入的秒数转化为天时分秒   */
    public static List<String> formatTime(Long ms){
        // The unit is one second, so the input is read as seconds despite its name.
        Integer ss = 1;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        // Example: 90061 gives ["1", "1", "1", "1"] in the order day, hour, minute, second. A null
        // argument throws on unboxing.
        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        List<String> list = new ArrayList<>();
        list.add(day+"");
        list.add(hour+"");
        list.add(minute+"");
        list.add(second+"");

        return list;
    }

    /**
     * 毫秒数转化成时间
     */
    public static String ToDate(long m){
        Date date = new Date(m);
        // Minute precision in the default time zone. Any exception yields "".
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try{
            return sf.format(date);
        }catch(Exception e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取时间
     * @return
     */
    public static String getinitTime() {
        // Current time to the minute, in the same pattern as ToDate.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sDateFormat.format(new java.util.Date(System.currentTimeMillis()));
        return date;
    }

    /**
     * String类型转成date类型
     */
    public static Date StrToDate(String time, String format) {
        Date newdate = null;
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        try {
            // Returns null when the text does not match the format.
            newdate = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newdate;
    }
}
