/*
 * Generic result callback: typed data on success, a code and message on failure.
 */
package com.bradaria.sdkplay.net;

public interface Callback<T> {
    void onSuccess(T data);

    void onFailure(String code, String msg);
}
