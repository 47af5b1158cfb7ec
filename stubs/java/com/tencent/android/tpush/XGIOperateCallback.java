// Stand-in for the Tencent push SDK (com.tencent.android.tpush, XG/TPNS): a plain stand-in that
// lets the code run.
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
