/* Stand-in for the EasyWayLocation library (not served by the registry): wraps
   android.location.LocationManager, written from the project's calls. startLocation() reports the last
   known fix and keeps requesting updates until endUpdates(); when location is off it offers the
   location settings screen (request code 101, result forwarded through onActivityResult). */
package com.example.easywaylocation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

public class EasyWayLocation {

    /** Request code used for the location settings screen. */
    public static final int LOCATION_SETTING_REQUEST_CODE = 101;

    private static final long MIN_TIME_MS = 10000;
    private static final float MIN_DISTANCE_M = 0;

    private final Context context;
    private final boolean requireFineGps;
    private final Listener listener;
    private final LocationManager manager;
    private boolean settingsOffered;
    private boolean updating;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            listener.currentLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /** requireFineGps: use only the GPS provider; otherwise the network provider is used too. */
    public EasyWayLocation(Context context, boolean requireFineGps, Listener listener) {
        this.context = context;
        this.requireFineGps = requireFineGps;
        this.listener = listener;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void startLocation() {
        if (manager == null) {
            return;
        }
        String provider = enabledProvider();
        if (provider == null) {
            offerLocationSettings();
            return;
        }
        listener.locationOn();
        try {
            manager.removeUpdates(updates);
            updating = true;
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                listener.currentLocation(last);
            }
            // The callback above may already have called endUpdates(); request updates unless it did.
            if (updating) {
                manager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // No location permission (yet): nothing can be requested.
            updating = false;
        }
    }

    public void endUpdates() {
        if (manager != null) {
            manager.removeUpdates(updates);
        }
        updating = false;
    }

    /** Result of the location settings screen: start if location is now on, else report the cancel. */
    public void onActivityResult(int resultCode) {
        if (enabledProvider() != null) {
            startLocation();
        } else {
            listener.locationCancelled();
        }
    }

    private String enabledProvider() {
        if (manager == null) {
            return null;
        }
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        if (!requireFineGps && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        return null;
    }

    /** Asks once per instance whether to open the location settings. */
    private void offerLocationSettings() {
        final Activity activity = findActivity(context);
        if (activity == null || settingsOffered) {
            if (activity == null) {
                listener.locationCancelled();
            }
            return;
        }
        settingsOffered = true;
        new AlertDialog.Builder(activity)
                .setMessage("Location is turned off. Turn it on in settings?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                LOCATION_SETTING_REQUEST_CODE);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.locationCancelled();
                    }
                })
                .show();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
