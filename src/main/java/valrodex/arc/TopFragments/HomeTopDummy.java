/*
 * Builds a static preview of a top panel: it inflates a layout, publishes its views through static
 * fields, sizes them as percentages of MainActivity.w, and styles them with theme colours and a
 * theme font. onCreateView looks up every view, places the time block and the two side columns,
 * then calls changeColor. changeColor sizes and tints the icons and fills in fixed sample text.
 * Being public and static, changeColor can be rerun without a fragment instance, but it does
 * nothing while wifiIcon is null. onDestroyView clears the shared references only while they still
 * point at this instance's views.
 */
package valrodex.arc.TopFragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Its views are shared through static fields, so only the most recently inflated instance is
 * reachable from outside; each onCreateView overwrites every reference.
 */
public class HomeTopDummy extends Fragment {

    /**
     * These static view fields outlive the fragment's view until onDestroyView nulls them, so any
     * static caller must cope with them being null.
     */
    public static LinearLayout leftLayout, rightLayout,middleLay;

    public static ImageView wifiIcon, dataIcon, signalIcon, bluetoothIcon, ramIcon, storageIcon,
            batteryIcon,soundIcon;

    public static LinearLayout wifiLay, dataLay, signalLay, bluetoothLay, ramLay, storageLay,
            batteryLay,soundLay;

    public static TextView wifiText, dataText, signalText, bluetoothText, ramText, storageText,
            batteryText,soundText, timeView,amPmText,dayMonthDateText;

    public static RelativeLayout mainLay,timeBack;

    /**
     * Supplies the Context for the theme font, GetColors and IconDrawable inside changeColor; it
     * is assigned in onCreateView before changeColor first runs.
     */
    public static Activity activity;

    public static ImageView buttonOne,buttonTwo,buttonThree,minimizeImage;

    boolean showEverything =true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View myView = inflater.inflate(R.layout.home_top_dummy, container, false);

        // Must be set before the changeColor call at the end of this method, which reads it for
        // fonts and colours.
        activity = getActivity();

        leftLayout = myView.findViewById(R.id.left_layout);
        rightLayout = myView.findViewById(R.id.right_layout);

        middleLay = myView.findViewById(R.id.middleLay);

        minimizeImage = myView.findViewById(R.id.minimiseImage);

        buttonOne = myView.findViewById(R.id.buttonOne);
        buttonTwo = myView.findViewById(R.id.buttonTwo);
        buttonThree = myView.findViewById(R.id.buttonThree);

        // wifiIcon doubles as a marker: changeColor uses it to tell whether views exist, and
        // onDestroyView compares it against this instance's view.
        wifiIcon = myView.findViewById(R.id.wifiIcon);
        wifiText = myView.findViewById(R.id.wifiText);
        wifiLay = myView.findViewById(R.id.wifiLay);

        dataIcon = myView.findViewById(R.id.dataIcon);
        dataText = myView.findViewById(R.id.dataText);
        dataLay = myView.findViewById(R.id.dataLay);

        signalIcon = myView.findViewById(R.id.signalIcon);
        signalText = myView.findViewById(R.id.signalText);
        signalLay = myView.findViewById(R.id.signalLay);

        bluetoothIcon = myView.findViewById(R.id.bluetoothIcon);
        bluetoothText = myView.findViewById(R.id.bluetoothText);
        bluetoothLay = myView.findViewById(R.id.bluetoothLay);

        ramIcon = myView.findViewById(R.id.ramIcon);
        ramText = myView.findViewById(R.id.ramText);
        ramLay = myView.findViewById(R.id.ramLay);

        batteryIcon = myView.findViewById(R.id.batteryIcon);
        batteryText = myView.findViewById(R.id.batteryText);
        batteryLay = myView.findViewById(R.id.batteryLay);

        storageIcon = myView.findViewById(R.id.storageIcon);
        storageText = myView.findViewById(R.id.storageText);
        storageLay = myView.findViewById(R.id.storageLay);

        soundIcon = myView.findViewById(R.id.soundIcon);
        soundText = myView.findViewById(R.id.soundText);
        soundLay = myView.findViewById(R.id.soundLay);

        mainLay = myView.findViewById(R.id.mainLay);

        timeBack = myView.findViewById(R.id.timeBack);

        timeView = myView.findViewById(R.id.timeText);

        amPmText = myView.findViewById(R.id.ampm);

        dayMonthDateText = myView.findViewById(R.id.day_month_date);


        // The time block is horizontally centred with a top margin of 10% of MainActivity.w; with
        // w = 1080 the margin is 1080 * 10 / 100 = 108 px. Multiplying before dividing keeps
        // integer precision.
        RelativeLayout.LayoutParams timeBackParams =
                new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        timeBackParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        timeBackParams.setMargins(0, MainActivity.w * 10 / 100, 0, 0);

        timeBack.setLayoutParams(timeBackParams);

        // Color.parseColor throws IllegalArgumentException on a string it cannot parse; these
        // calls sit outside any try block.
        timeView.setTextColor(Color.parseColor(Constants.textTempColor));
        amPmText.setTextColor(Color.parseColor(Constants.textTempColor));
        dayMonthDateText.setTextColor(Color.parseColor(Constants.textTempColor));
        timeView.setTypeface(NewArcTheme.getFont(activity));
        dayMonthDateText.setTypeface(NewArcTheme.getFont(activity));
        amPmText.setTypeface(NewArcTheme.getFont(activity));

        // Each side column is 15% of w wide and fills the parent's height; at w = 1080 that is 162
        // px, pinned to the top-left corner.
        RelativeLayout.LayoutParams leftLayParams =
                new RelativeLayout.LayoutParams(MainActivity.w * 15 / 100, MATCH_PARENT);
        leftLayParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftLayParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Top padding of 1% of w uses integer division, so w = 1080 gives 10 px rather than 10.8.
        leftLayout.setPadding(0, MainActivity.w * 1 / 100, 0, 0);
        leftLayout.setLayoutParams(leftLayParams);

        // Mirrors the left column's size and padding but is anchored to the top-right corner.
        RelativeLayout.LayoutParams rightLayParams =
                new RelativeLayout.LayoutParams(MainActivity.w * 15 / 100, MATCH_PARENT);
        rightLayParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rightLayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightLayout.setPadding(0, MainActivity.w * 1 / 100, 0, 0);
        rightLayout.setLayoutParams(rightLayParams);

        // Runs only after every static field above is assigned, because changeColor dereferences
        // all of them once wifiIcon is non-null.
        changeColor();

        return myView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        // Drop the static references to this instance's views and activity, unless a newer view
        // has already replaced them.
        if (getView() != null && getView().findViewById(R.id.wifiIcon) == wifiIcon) {
            // Nulling wifiIcon also turns any later changeColor call into a no-op until a new view
            // is created.
            leftLayout = rightLayout = middleLay = null;
            wifiIcon = dataIcon = signalIcon = bluetoothIcon = ramIcon = storageIcon = null;
            batteryIcon = soundIcon = buttonOne = buttonTwo = buttonThree = minimizeImage = null;
            wifiLay = dataLay = signalLay = bluetoothLay = ramLay = storageLay = null;
            batteryLay = soundLay = null;
            wifiText = dataText = signalText = bluetoothText = ramText = storageText = null;
            batteryText = soundText = timeView = amPmText = dayMonthDateText = null;
            mainLay = timeBack = null;
            activity = null;
        }
        super.onDestroyView();
    }

    /**
     * Applies all sizing, tinting and sample text in one pass inside a try block. If a colour
     * string fails to parse partway through, the steps before it stay applied and the rest are
     * skipped. The other view fields are assumed to be set whenever wifiIcon is, which
     * onCreateView and onDestroyView keep true by assigning and clearing them together.
     */
    public static void changeColor() {

        if(wifiIcon!=null)
        {
            try {
                // A single params object is shared by the four small icons, so changing it later
                // would resize all four. It is a square of 4% of w with 1% margins; at w = 1080
                // that gives 43 px with 10 px margins.
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(MainActivity.w
                        * 4 / 100, MainActivity.w * 4 / 100);
                iconParams.setMargins(MainActivity.w * 1 / 100, MainActivity.w * 1 / 100,
                        MainActivity.w * 1 / 100, MainActivity.w
                                * 1 / 100);
                wifiIcon.setLayoutParams(iconParams);
                // MULTIPLY multiplies each colour channel of the drawable by the tint, so white
                // areas take on the tint colour and transparent areas stay transparent.
                wifiIcon.getDrawable().setColorFilter(Color.parseColor(Constants.tempSecondryColor),
                        PorterDuff.Mode.MULTIPLY);
                wifiText.setTypeface(NewArcTheme.getFont(activity));
                wifiText.setTextColor(Color.parseColor(Constants.textTempColor));
                // Only the wifi label is limited to one line with an end ellipsis; the other
                // labels can wrap.
                wifiText.setMaxLines(1);
                wifiText.setEllipsize(TextUtils.TruncateAt.END);

                dataIcon.setLayoutParams(iconParams);
                dataIcon.getDrawable().setColorFilter(Color.parseColor(Constants.tempSecondryColor),
                        PorterDuff.Mode.MULTIPLY);
                dataText.setTypeface(NewArcTheme.getFont(activity));
                dataText.setTextColor(Color.parseColor(Constants.textTempColor));

                signalIcon.setLayoutParams(iconParams);
                signalIcon.getDrawable().setColorFilter(Color.parseColor(Constants.tempSecondryColor),
                        PorterDuff.Mode.MULTIPLY);
                signalText.setTypeface(NewArcTheme.getFont(activity));
                signalText.setTextColor(Color.parseColor(Constants.textTempColor));

                bluetoothIcon.setLayoutParams(iconParams);
                bluetoothIcon.getDrawable().setColorFilter(Color.parseColor(Constants.tempSecondryColor),
                        PorterDuff.Mode.MULTIPLY);
                bluetoothText.setTypeface(NewArcTheme.getFont(activity));
                bluetoothText.setTextColor(Color.parseColor(Constants.textTempColor));


                // The four icons below use a larger square of 5% of w, which is 54 px at w = 1080,
                // with the same 1% margins.
                LinearLayout.LayoutParams iconBigParams = new LinearLayout.LayoutParams(MainActivity.w
                        * 5 / 100, MainActivity.w * 5 / 100);
                iconBigParams.setMargins(MainActivity.w * 1 / 100, MainActivity.w * 1 / 100,
                        MainActivity.w * 1 / 100, MainActivity.w * 1 / 100);

                ramIcon.setLayoutParams(iconBigParams);
                storageIcon.setLayoutParams(iconBigParams);
                batteryIcon.setLayoutParams(iconBigParams);
                soundIcon.setLayoutParams(iconBigParams);

                GetColors getColors = new GetColors();

                // This tint comes from GetColors, but the second pass of tints further down
                // replaces it with Constants.tempSecondryColor. setColorFilter keeps only the
                // latest filter.
                ramIcon.getDrawable().setColorFilter(Color.parseColor(getColors.getSecondaryColor
                        (activity)), PorterDuff.Mode.MULTIPLY);
                ramText.setTypeface(NewArcTheme.getFont(activity));
                ramText.setTextColor(Color.parseColor(Constants.textTempColor));

                storageIcon.getDrawable().setColorFilter(Color.parseColor(Constants.tempSecondryColor),
                        PorterDuff.Mode.MULTIPLY);
                storageText.setTypeface(NewArcTheme.getFont(activity));
                storageText.setTextColor(Color.parseColor(Constants.textTempColor));

                batteryIcon.getDrawable().setColorFilter(Color.parseColor(Constants.tempSecondryColor),
                        PorterDuff.Mode.MULTIPLY);
                batteryText.setTypeface(NewArcTheme.getFont(activity));
                batteryText.setTextColor(Color.parseColor(Constants.textTempColor));

                soundIcon.getDrawable().setColorFilter(Color.parseColor(Constants.tempSecondryColor),
                        PorterDuff.Mode.MULTIPLY);
                soundText.setTypeface(NewArcTheme.getFont(activity));
                soundText.setTextColor(Color.parseColor(Constants.textTempColor));


                // The middle bar is 15% by 7% of w and is centred at the bottom of its parent; at
                // w = 1080 that is 162 by 75 px, since 75.6 is truncated.
                RelativeLayout.LayoutParams centerLayParams =
                        new RelativeLayout.LayoutParams(MainActivity.w * 15 / 100, MainActivity.w
                                * 7 / 100);
                centerLayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                centerLayParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                centerLayParams.setMargins(0, 0, 0, 0);
                middleLay.setLayoutParams(centerLayParams);
                // Centres the three buttons within the fixed-size bar.
                middleLay.setGravity(Gravity.CENTER);


                // The outer buttons use 4% squares with margins, and the middle button uses a 6%
                // square with no margins (64 px at w = 1080), so it stands out as the larger one.
                LinearLayout.LayoutParams centerIconParams = new LinearLayout.LayoutParams(MainActivity.w
                        * 4 / 100, MainActivity.w * 4 / 100);
                centerIconParams.setMargins(MainActivity.w * 1 / 100, MainActivity.w * 1 / 100,
                        MainActivity.w * 1 / 100, MainActivity.w * 1 / 100);

                LinearLayout.LayoutParams centerIconBigParams = new LinearLayout.LayoutParams(MainActivity.w
                        * 6 / 100, MainActivity.w * 6 / 100);

                buttonOne.setLayoutParams(centerIconParams);
                buttonTwo.setLayoutParams(centerIconBigParams);
                buttonThree.setLayoutParams(centerIconParams);

                // Images are swapped in here, before the tint calls below, so those calls tint
                // these new drawables and not whatever the layout supplied.
                buttonOne.setImageResource(R.drawable.new_arc_settings);
                buttonThree.setImageResource(R.drawable.new_battery_saver);

                // The minimise image is a 3% square (32 px at w = 1080) placed below the date
                // text. RelativeLayout resolves BELOW only against a sibling, so the date view
                // must share this view's parent and carry an id.
                RelativeLayout.LayoutParams minimiseParams =
                        new RelativeLayout.LayoutParams(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
                minimiseParams.addRule(RelativeLayout.BELOW, dayMonthDateText.getId());
                minimiseParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                minimizeImage.setLayoutParams(minimiseParams);

                minimizeImage.setImageResource(R.drawable.minimise_image);

                // The labels, time and date are fixed sample strings, not live readings, so the
                // preview looks the same on every run.
                wifiText.setText("Wifi");
                bluetoothText.setText("Bluetooth");
                signalText.setText("Carrier");
                dataText.setText("Data");
                ramText.setText("Ram");
                storageText.setText("Storage");
                batteryText.setText("Battery");
                soundText.setText("Sound");

                timeView.setText("10:10");

                amPmText.setText("AM");
                dayMonthDateText.setText("Sat March 31");

                // The background is tinted only when the layout actually has one.
                if (mainLay.getBackground() != null)
                    mainLay.getBackground().setColorFilter(Color.parseColor(Constants.tempSecondryColor),
                            PorterDuff.Mode.MULTIPLY);

                mainLay.getBackground().setColorFilter(Color.parseColor(Constants.tempSecondryColor),
                        PorterDuff.Mode.MULTIPLY);

                // This second pass reapplies tempSecondryColor to every status icon. Because
                // setColorFilter replaces the earlier filter, these calls decide the final tint,
                // including ramIcon's.
                wifiIcon.getDrawable().setColorFilter(Color.parseColor(Constants.tempSecondryColor),
                        PorterDuff.Mode.MULTIPLY);

                dataIcon.getDrawable().setColorFilter(Color.parseColor(Constants.tempSecondryColor),
                        PorterDuff.Mode.MULTIPLY);

                signalIcon.getDrawable().setColorFilter(Color.parseColor(Constants.tempSecondryColor),
                        PorterDuff.Mode.MULTIPLY);

                bluetoothIcon.getDrawable().setColorFilter(Color.parseColor(Constants.tempSecondryColor),
                        PorterDuff.Mode.MULTIPLY);

                ramIcon.getDrawable().setColorFilter(Color.parseColor(Constants.tempSecondryColor),
                        PorterDuff.Mode.MULTIPLY);

                storageIcon.getDrawable().setColorFilter(Color.parseColor(Constants.tempSecondryColor),
                        PorterDuff.Mode.MULTIPLY);

                batteryIcon.getDrawable().setColorFilter(Color.parseColor(Constants.tempSecondryColor),
                        PorterDuff.Mode.MULTIPLY);

                soundIcon.getDrawable().setColorFilter(Color.parseColor(Constants.tempSecondryColor),
                        PorterDuff.Mode.MULTIPLY);


                // The middle button's icon is an Iconify drawable that takes its colour directly
                // through color(), so it needs no colour filter. It replaces any image the layout
                // gave buttonTwo.
                IconDrawable icon = new IconDrawable(activity, IoniconsIcons.ion_ios_bolt_outline)
                        .color(Color.parseColor(Constants.tempSecondryColor));

                buttonTwo.setImageDrawable(icon);

                // These filters act on the drawables set through setImageResource above. Repeating
                // the same filter leaves the result unchanged.
                buttonOne.getDrawable().setColorFilter(Color.parseColor(Constants.tempSecondryColor),
                        PorterDuff.Mode.MULTIPLY);

                buttonThree.getDrawable().setColorFilter(Color.parseColor(Constants.tempSecondryColor),
                        PorterDuff.Mode.MULTIPLY);

                minimizeImage.getDrawable().setColorFilter(Color.parseColor(Constants.tempSecondryColor),
                        PorterDuff.Mode.MULTIPLY);


                minimizeImage.getDrawable().setColorFilter(Color.parseColor(Constants.tempSecondryColor),
                        PorterDuff.Mode.MULTIPLY);
                buttonOne.getDrawable().setColorFilter(Color.parseColor(Constants.tempSecondryColor),
                        PorterDuff.Mode.MULTIPLY);
                buttonThree.getDrawable().setColorFilter(Color.parseColor(Constants.tempSecondryColor),
                        PorterDuff.Mode.MULTIPLY);

            }catch (IllegalArgumentException e)
            {
                // an unparsable colour string leaves the remaining styling unapplied
            }
        }


    }

}
