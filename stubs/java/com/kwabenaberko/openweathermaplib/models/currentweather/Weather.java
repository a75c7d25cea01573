/* Stand-in for the OpenWeatherMap-Android library (not served by the registry): one entry of the
   "weather" array of the newer version's current-weather answer; written from the project's calls. */
package com.kwabenaberko.openweathermaplib.models.currentweather;

import org.json.JSONException;
import org.json.JSONObject;

public class Weather {
    private final String description;

    public Weather(JSONObject json) throws JSONException {
        description = json.getString("description");
    }

    /** E.g. "light rain". */
    public String getDescription() { return description; }
}
