/*
 * Listener for ApiRequest outcomes: parsed data, a server failure, or a network error.
 */
package com.bradaria.antiaddiction.network.callback;

public interface Callback<T> {
    void onSucc(T data);

    void onFailed(String code, String msg);

    void onNetworkDisconnect();
}
