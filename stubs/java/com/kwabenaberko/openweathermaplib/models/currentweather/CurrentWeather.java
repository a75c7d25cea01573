/* Stand-in for the OpenWeatherMap-Android library (not served by the registry): the newer version's
   current-weather answer, parsed from the service's JSON; written from the project's calls. */
package com.kwabenaberko.openweathermaplib.models.currentweather;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CurrentWeather {
    private final long id;
    private final String name;
    private final Main main;
    private final List<Weather> weather = new ArrayList<>();

    /** Reads "id", "name", "main" and the "weather" array of a current-weather answer. */
    public CurrentWeather(JSONObject json) throws JSONException {
        id = json.getLong("id");
        name = json.getString("name");
        main = new Main(json.getJSONObject("main"));
        JSONArray array = json.getJSONArray("weather");
        for (int i = 0; i < array.length(); i++) {
            weather.add(new Weather(array.getJSONObject(i)));
        }
    }

    /** City id. */
    public long getId() { return id; }

    /** City name. */
    public String getName() { return name; }

    public Main getMain() { return main; }

    /** Weather conditions, most relevant first. */
    public List<Weather> getWeatherArray() { return weather; }
}
