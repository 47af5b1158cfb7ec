package com.vellatix.daxing.xingxiansong.lxbase;

/**
 * Payment methods, valued as the server's rechargePlatForm codes: 1 Alipay, 2 WeChat,
 * 4 UnionPay (bank page), 6 account balance. 0 is left for "none chosen".
 */
public enum PayTypeEnum {
    ALIPAY(1),
    WECHATPAY(2),
    UNIONPAYCH(4),
    ACCOUNTBALANCE(6);

    private final int value;

    PayTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
