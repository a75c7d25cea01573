package valrodex.arc.ArcUtilities;

import valrodex.arc.MainFragments.WeatherClockFragmentHome;

/**
 * Weather card of the older utilities page (ArcUtilities, "ARC_WEATHER"). It is the weather and
 * clock fragment of the same generation, WeatherClockFragmentHome, which reads the weather with the
 * older OpenWeatherMap helper for the city stored under MainActivity.WEATHERCITY.
 */
public class ArcWeather extends WeatherClockFragmentHome {
}
