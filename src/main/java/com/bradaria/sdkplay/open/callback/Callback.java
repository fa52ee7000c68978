/*
 * Result callback that takes a JSON object on success, or a code and message.
 */
package com.bradaria.sdkplay.open.callback;

import org.json.JSONObject;

public interface Callback {
    void succeed(JSONObject result);

    void failed(String code, String msg);
}
