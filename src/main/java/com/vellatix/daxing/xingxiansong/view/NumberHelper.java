/*
 * Number helpers: LeftZero pads to two digits (5 gives "05"); ranDomNum returns 1000 to 9999.
 */
package com.vellatix.daxing.xingxiansong.view;

import java.text.DecimalFormat;

public class NumberHelper {

    public static String LeftZero(int d){
        DecimalFormat df = new DecimalFormat("00");// 补足两位
        String s = df.format( d);
        return  s;
    }
    public static int ranDomNum(){
        return (int)(Math.random()*9000+1000);
    }

}
