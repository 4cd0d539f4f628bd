package com.pelvavan.tools.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;

import com.pelvavan.tools.supermoney.util.NetworkUtils;

/**
 * 连接到数据传输热点时通知监听器
 */
class WifiConnectionReceiver extends BroadcastReceiver {
    WifiConnectionReceiver(WifiAccessPointManager wapm) {
        owner = wapm;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isWifiConnected(context)) {
            WifiInfo wifiinfo = owner.wifiManager.getConnectionInfo();
            // The flag is set only when the SSID, plain or wrapped in double quotes, matches the
            // transfer hotspot and a listener is registered. Without a listener, the connection is not recorded.
            if (wifiinfo != null && (wifiinfo.getSSID().equals("transfer-supermoney-data") || wifiinfo.getSSID().equals("\"transfer-supermoney-data\"")) && owner.connectListener != null) {
                owner.connected = true;
                owner.connectListener.onConnected();
            }
        }
    }

    final WifiAccessPointManager owner;
}
