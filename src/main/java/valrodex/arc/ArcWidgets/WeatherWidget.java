package valrodex.arc.ArcWidgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import valrodex.arc.ArcCustom.ArcVibrate;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.HomeCircle;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.kwabenaberko.openweathermaplib.implementation.OpenWeatherMapHelper;
import com.kwabenaberko.openweathermaplib.models.currentweather.CurrentWeather;

/**
 * Home top widget with the current weather of the city saved under WEATHERCITY (set on the weather
 * page), in °C when WEATHERPREF is "c" and °F otherwise. A tap asks again; a long press drags it
 * like the other top widgets, onto the remover to take it off home.
 */
public class WeatherWidget extends Fragment implements View.OnDragListener {

    RelativeLayout mainLay;
    TextView degreeText, cityName, descriptionText;
    ImageView weatherIcon;
    OpenWeatherMapHelper weatherMap;
    SharedPreferences sharedPreferences;
    GetColors getColors;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weather_widget, container, false);
        sharedPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        getColors = new GetColors();
        mainLay = view.findViewById(R.id.mainLay);
        weatherIcon = view.findViewById(R.id.weather_icon);
        degreeText = view.findViewById(R.id.degree);
        cityName = view.findViewById(R.id.cityName);
        descriptionText = view.findViewById(R.id.weather_text);

        // Sizes are fractions of the screen width: at w = 1080 the icon is 194 px and sits 108 px
        // below the top.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(MainActivity.w * 18 / 100, MainActivity.w * 18 / 100);
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iconParams.setMargins(0, MainActivity.w * 10 / 100, 0, 0);
        weatherIcon.setLayoutParams(iconParams);
        weatherIcon.setImageDrawable(new IconDrawable(getActivity(), IoniconsIcons.ion_android_cloud)
                .color(Color.parseColor(getColors.getSecondaryColor(getActivity()))));
        degreeText.setTypeface(NewArcTheme.getFont(getActivity()));
        cityName.setTypeface(NewArcTheme.getFont(getActivity()));
        descriptionText.setTypeface(NewArcTheme.getFont(getActivity()));
        degreeText.setTextColor(Color.parseColor(getColors.getPrimaryColor(getActivity())));
        cityName.setTextColor(Constants.getFontColor(getActivity()));
        descriptionText.setTextColor(Color.parseColor(getColors.getSecondaryColor(getActivity())));

        // One of the configured keys, picked at random as the weather page does.
        weatherMap = new OpenWeatherMapHelper(Constants.WEATHER_API_KEY[(int) (Math.random() * Constants.WEATHER_API_KEY.length)]);
        weatherMap.setUnits(sharedPreferences.getString(MainActivity.WEATHERPREF, "").equalsIgnoreCase("c") ? "metric" : "imperial");

        mainLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateWeather();
            }
        });
        mainLay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ArcVibrate.vibrate(getActivity());
                mainLay.setVisibility(View.INVISIBLE);
                mainLay.setOnDragListener(WeatherWidget.this);
                v.startDrag(null, new View.DragShadowBuilder(mainLay), v, 0);
                v.setTag("hometop");
                HomeCircle.showRemover(getActivity(), true, false);
                return true;
            }
        });
        updateWeather();
        return view;
    }

    /** Asks the weather service; a failure leaves the last values on screen. */
    void updateWeather() {
        final String unit = sharedPreferences.getString(MainActivity.WEATHERPREF, "").equalsIgnoreCase("c") ? "C" : "F";
        weatherMap.getCurrentWeatherByCityName(sharedPreferences.getString(MainActivity.WEATHERCITY, ""), new OpenWeatherMapHelper.CurrentWeatherCallback() {
            @Override
            public void onSuccess(CurrentWeather currentWeather) {
                if (!isAdded()) {
                    return;
                }
                // The int cast drops the fraction: 21.7 shows as 21°C.
                degreeText.setText((int) currentWeather.getMain().getTemp() + "°" + unit);
                cityName.setText(currentWeather.getName());
                if (!currentWeather.getWeatherArray().isEmpty()) {
                    String description = currentWeather.getWeatherArray().get(0).getDescription();
                    descriptionText.setText(description.isEmpty() ? description
                            : description.substring(0, 1).toUpperCase() + description.substring(1));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }

    /** Shows the widget again once its drag ends, wherever it was dropped. */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
            View dropped = (View) event.getLocalState();
            dropped.post(new Runnable() {
                @Override
                public void run() {
                    HomeCircle.removeRemover();
                    mainLay.setVisibility(View.VISIBLE);
                }
            });
        }
        return true;
    }
}
