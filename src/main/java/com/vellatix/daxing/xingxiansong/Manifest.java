/*
 * Holds permission name strings as constants, so code can refer to them by field instead of
 * repeating the literal text.
 */
package com.vellatix.daxing.xingxiansong;

public final class Manifest {
    public static final class permission {
        public static final String XGPUSH_RECEIVE = "com.vellatix.daxing.xingxiansong.permission.XGPUSH_RECEIVE";

        /**
         * 个推权限
         */
        public static final String xingxiansong = "getui.permission.GetuiService.com.vellatix.daxing.xingxiansong";
        public static final String MIPUSH_RECEIVE =
                        "com.vellatix.daxing.xingxiansong.permission.MIPUSH_RECEIVE";
    }
}
