package valrodex.arc.Listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import valrodex.arc.ArcWidgets.HomeTop;
import valrodex.arc.R;

/**
 * Follows Intent.ACTION_BATTERY_CHANGED (a sticky broadcast, so it is registered in code; the home
 * page does it). level keeps the charge in percent for the performance widgets, and the home top
 * band shows it.
 */
public class BatteryBroadcasrReceiver extends BroadcastReceiver {

    public static int level = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        int raw = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Some devices report on a scale other than 100, e.g. 7 of 10 gives 70.
        level = scale > 0 ? raw * 100 / scale : raw;
        if (HomeTop.batteryText != null) {
            HomeTop.batteryText.setText(level + "% " + context.getString(R.string.remaining_text));
        }
    }
}
