/* Stand-in for the EasyWayLocation library (not served by the registry): location callbacks,
   written from the project's calls (implemented by WeatherClockFragment). */
package com.example.easywaylocation;

import android.location.Location;

public interface Listener {
    /** Location services are (or have been turned) on and updates are being requested. */
    void locationOn();

    /** A location fix arrived. */
    void currentLocation(Location location);

    /** Location is off and the user declined to turn it on. */
    void locationCancelled();
}
