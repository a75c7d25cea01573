/*
 * Stand-in for the weather service's current-weather API (api.openweathermap.org/data/2.5/weather)
 * that the weather library stand-in calls. It answers q=<city> from the answers in
 * stubs/server/data/api.openweathermap.org/weather.json (standard current-weather JSON, in Kelvin
 * as the service gives without units), converted to units=metric or imperial when asked.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

class WeatherBackend implements StubServer.Handler {

    private static final String[] TEMPS = {"temp", "feels_like", "temp_min", "temp_max"};

    @Override
    public StubServer.Response handle(StubServer.Request request) throws IOException {
        if (!request.path.equals("/data/2.5/weather")) return null;
        String key = request.param("appid");
        if (key == null || key.isEmpty()) {
            return error(401, "Invalid API key. Please see https://openweathermap.org/faq#error401 for more info.");
        }
        // "London" or "London,uk": the city name before the country code.
        String city = request.param("q") == null ? "" : request.param("q").split(",")[0].trim();
        String units = request.param("units") == null ? "" : request.param("units");
        try {
            JSONArray answers = new JSONArray(new String(Files.readAllBytes(
                    new File(StubServer.DATA, "api.openweathermap.org/weather.json").toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < answers.length(); i++) {
                JSONObject answer = answers.getJSONObject(i);
                if (!city.isEmpty() && answer.getString("name").equalsIgnoreCase(city)) {
                    JSONObject main = answer.getJSONObject("main");
                    for (String name : TEMPS) {
                        main.put(name, convert(main.getDouble(name), units));
                    }
                    return StubServer.Response.json(answer.toString());
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return error(404, "city not found");
    }

    /** Kelvin to Celsius (metric) or Fahrenheit (imperial), to two decimals. */
    private static double convert(double kelvin, String units) {
        double value = kelvin;
        if (units.equals("metric")) value = kelvin - 273.15;
        if (units.equals("imperial")) value = (kelvin - 273.15) * 9 / 5 + 32;
        return Math.round(value * 100) / 100.0;
    }

    private static StubServer.Response error(int status, String message) {
        String json = "{\"cod\":\"" + status + "\",\"message\":" + JSONObject.quote(message) + "}";
        return new StubServer.Response(status, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }
}
