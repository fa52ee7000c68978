/*
 * Bridges ApiRequest.syncTime to an IceAntiAddictionTimer. All three outcomes funnel into check,
 * and a server error is treated the same as a lost connection. The timer's timeMillis field is
 * written before its checkUnderAgeTime runs.
 */
package com.bradaria.antiaddiction.open;

import com.bradaria.antiaddiction.network.callback.Callback;

/**
 * 同步服务器时间后检查未成年人可玩时段；同步失败时用本机时间
 */
public class SyncTimeCallback implements Callback<Long> {
    private final IceAntiAddictionTimer timer;

    public SyncTimeCallback(IceAntiAddictionTimer timer) {
        this.timer = timer;
    }

    @Override
    public void onSucc(Long time) {
        check(time);
    }

    @Override
    public void onFailed(String code, String msg) {
        check(System.currentTimeMillis());
    }

    @Override
    public void onNetworkDisconnect() {
        check(System.currentTimeMillis());
    }

    private void check(long timeMillis) {
        timer.timeMillis = timeMillis;
        timer.checkUnderAgeTime();
    }
}
