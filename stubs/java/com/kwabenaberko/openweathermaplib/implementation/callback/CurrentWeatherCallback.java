/* Stand-in for the OpenWeatherMap-Android library (not served by the registry): the older version's
   current-weather callback, written from the project's calls. Both methods run on the main thread. */
package com.kwabenaberko.openweathermaplib.implementation.callback;

import com.kwabenaberko.openweathermaplib.model.currentweather.CurrentWeather;

public interface CurrentWeatherCallback {
    void onSuccess(CurrentWeather currentWeather);
    void onFailure(Throwable throwable);
}
