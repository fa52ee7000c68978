/*
 * Contract for closing every SDK screen, given a parameter map.
 */
package com.bradaria.sdkplay.activity;

import java.util.Map;

public interface SdkActivityManager {
    void finishAllActivity(Map<String, Object> params);
}
