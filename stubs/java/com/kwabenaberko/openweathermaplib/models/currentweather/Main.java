/* Stand-in for the OpenWeatherMap-Android library (not served by the registry): the "main" block of
   the newer version's current-weather answer; written from the project's calls. */
package com.kwabenaberko.openweathermaplib.models.currentweather;

import org.json.JSONException;
import org.json.JSONObject;

public class Main {
    private final double temp;
    private final double tempMax;
    private final double tempMin;

    public Main(JSONObject json) throws JSONException {
        temp = json.getDouble("temp");
        tempMax = json.getDouble("temp_max");
        tempMin = json.getDouble("temp_min");
    }

    /** In the helper's units (Kelvin when none are set). */
    public double getTemp() { return temp; }

    public double getTempMax() { return tempMax; }

    public double getTempMin() { return tempMin; }
}
