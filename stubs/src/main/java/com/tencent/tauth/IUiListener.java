// Stand-in for the QQ SDK's IUiListener: not the real SDK. The result calls of a QQ sign-in,
// profile or share request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
