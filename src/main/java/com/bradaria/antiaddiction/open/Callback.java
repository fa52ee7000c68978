/*
 * Pass-or-fail result of a check, with a code and message on failure.
 */
package com.bradaria.antiaddiction.open;

public interface Callback {
    void onPass();

    void onFail(String code, String msg);
}
