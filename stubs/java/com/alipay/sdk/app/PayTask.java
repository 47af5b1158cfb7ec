// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): a plain stand-in that lets the code
// run. There is no Alipay client or service here, so every payment comes back unpaid
// (resultStatus 6001, cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Alipay's status for a payment the user did not complete. */
    public static final String STATUS_NOT_PAID = "6001";

    private static final String MEMO = "Alipay is not available; the order was not paid";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Result keys: resultStatus, memo and result. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", STATUS_NOT_PAID);
        result.put("memo", MEMO);
        result.put("result", "");
        return result;
    }

    /** The same result as payV2, in the form resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + STATUS_NOT_PAID + "};memo={" + MEMO + "};result={}";
    }
}
