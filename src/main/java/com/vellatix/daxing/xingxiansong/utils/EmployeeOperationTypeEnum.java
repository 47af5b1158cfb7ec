package com.vellatix.daxing.xingxiansong.utils;

/**
 * Kinds of user actions recorded with CommonUtil.addEmployeeBehavior.
 */
public enum EmployeeOperationTypeEnum {
    /** App launch. */
    ONE("1"),
    /** Login. */
    TWO("2"),
    /** Share to WeChat friends. */
    THREE("3"),
    /** Share to WeChat Moments. */
    FOUR("4"),
    /** Share to QQ. */
    FIVE("5"),
    /** Share to Weibo. */
    SIX("6"),
    /** QR code. */
    SEVEN("7"),
    /** Copy link / invite. */
    EIGHT("8"),
    /** Activity link. */
    NINE("9"),
    TEN("10"),
    /** Nine-grid picture share. */
    ELEVEN("11"),
    /** Label. */
    TWELVE("12");

    private final String operationType;

    EmployeeOperationTypeEnum(String operationType) {
        this.operationType = operationType;
    }

    public String getOperationType() {
        return operationType;
    }
}
