// Stand-in for the Tencent QQ open SDK (com.tencent.tauth): a plain stand-in that lets the code run.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
