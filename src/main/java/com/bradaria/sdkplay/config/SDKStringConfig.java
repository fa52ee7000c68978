/*
 * Fixed prompt texts used around login: loading, failure and cancellation.
 */
package com.bradaria.sdkplay.config;

/**
 * SDK提示文字
 */
public class SDKStringConfig {
    public static final String HINT_LOGIN_LOADING = "正在登录";
    public static final String PROMPT_LOGIN_FAIL = "登录失败";
    public static final String PROMPT_LOGIN_CANCEL = "登录已取消";
}
