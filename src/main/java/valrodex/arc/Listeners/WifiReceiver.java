package valrodex.arc.Listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import valrodex.arc.ArcWidgets.HomeTop;
import valrodex.arc.R;

/**
 * Follows WifiManager.WIFI_STATE_CHANGED_ACTION and NETWORK_STATE_CHANGED_ACTION and writes the
 * network name, or "Wi-Fi off", into the home top band, the same text HomeTop shows on resume.
 */
public class WifiReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (HomeTop.wifiText == null) {
            return;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            HomeTop.wifiText.setText(wifiInfo.getSSID());
        } else {
            HomeTop.wifiText.setText(R.string.disabled_wifi);
        }
    }
}
