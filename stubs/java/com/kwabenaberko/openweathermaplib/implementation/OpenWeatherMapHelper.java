/* Stand-in for the OpenWeatherMap-Android library (not served by the registry): fetches the current
   weather from the weather service's HTTP API with OkHttp and parses it with org.json; written from the
   project's calls. It serves both library versions the project mixes (model.* and models.*). */
package com.kwabenaberko.openweathermaplib.implementation;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OpenWeatherMapHelper {

    /** The weather service's API root; requests go to BASE_URL + "weather". */
    public static final String BASE_URL = "http://api.openweathermap.org/data/2.5/";

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private String apiKey;
    private String units;

    /** Callback of the newer library version (models.* package). */
    public interface CurrentWeatherCallback {
        void onSuccess(com.kwabenaberko.openweathermaplib.models.currentweather.CurrentWeather currentWeather);
        void onFailure(Throwable throwable);
    }

    public OpenWeatherMapHelper() {
    }

    public OpenWeatherMapHelper(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    /** "metric", "imperial" or null for the service's default (Kelvin). */
    public void setUnits(String units) {
        this.units = units;
    }

    /** Older version: answers with a model.currentweather.CurrentWeather. */
    public void getCurrentWeatherByCityName(String city,
            final com.kwabenaberko.openweathermaplib.implementation.callback.CurrentWeatherCallback callback) {
        fetch(city, new Reply() {
            Runnable parse(JSONObject json) throws JSONException {
                final com.kwabenaberko.openweathermaplib.model.currentweather.CurrentWeather weather =
                        new com.kwabenaberko.openweathermaplib.model.currentweather.CurrentWeather(json);
                return new Runnable() {
                    public void run() { callback.onSuccess(weather); }
                };
            }
            void fail(Throwable t) { callback.onFailure(t); }
        });
    }

    /** Newer version: answers with a models.currentweather.CurrentWeather. */
    public void getCurrentWeatherByCityName(String city, final CurrentWeatherCallback callback) {
        fetch(city, new Reply() {
            Runnable parse(JSONObject json) throws JSONException {
                final com.kwabenaberko.openweathermaplib.models.currentweather.CurrentWeather weather =
                        new com.kwabenaberko.openweathermaplib.models.currentweather.CurrentWeather(json);
                return new Runnable() {
                    public void run() { callback.onSuccess(weather); }
                };
            }
            void fail(Throwable t) { callback.onFailure(t); }
        });
    }

    /** Parses the answer on the background thread; the Runnable it returns runs on the main thread. */
    private abstract static class Reply {
        abstract Runnable parse(JSONObject json) throws JSONException;
        abstract void fail(Throwable t);
    }

    /** GET weather?q=city&appid=key[&units=u] on OkHttp's background thread. */
    private void fetch(String city, final Reply reply) {
        HttpUrl.Builder url = HttpUrl.get(BASE_URL + "weather").newBuilder()
                .addQueryParameter("q", city == null ? "" : city)
                .addQueryParameter("appid", apiKey == null ? "" : apiKey);
        if (units != null && !units.isEmpty()) {
            url.addQueryParameter("units", units);
        }
        Request request = new Request.Builder().url(url.build()).get().build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failOnMain(reply, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Runnable success;
                try {
                    String body = response.body() != null ? response.body().string() : "";
                    if (response.code() != 200) {
                        throw new IOException("HTTP " + response.code() + ": " + body);
                    }
                    success = reply.parse(new JSONObject(body));
                } catch (IOException | JSONException e) {
                    failOnMain(reply, e);
                    return;
                } finally {
                    response.close();
                }
                postToMain(success);
            }
        });
    }

    private static void failOnMain(final Reply reply, final Throwable t) {
        postToMain(new Runnable() {
            public void run() { reply.fail(t); }
        });
    }

    private static void postToMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
