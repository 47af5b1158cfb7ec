package com.vellatix.daxing.xingxiansong.utils;

/**
 * The dp conversion of DisplayUitl under the name some screens use (DipUtil.dip2px).
 */
public class DipUtil extends DisplayUitl {
}
