/*
 * Presents a full-screen language picker as a DialogFragment. It inflates langauge_dialog and
 * fills its container with one tappable label per language. A tap switches the app locale, saves
 * the matching code under "lang" in the MyPrefs preferences, starts MainActivity again and
 * finishes the host activity. The package used for the relaunch depends on Pro.isIt, and onResume
 * resizes the dialog window each time it becomes visible. Labels are tied to language codes by
 * list position alone.
 */
package valrodex.arc.ArcCustom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import valrodex.arc.Activity.Pro;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import java.util.ArrayList;
import java.util.Locale;

public class ArcLangauge extends DialogFragment {

    /**
     * Display labels. Their positions must match the index branches in the click handler, so
     * inserting or reordering a label changes which code each label applies.
     */
    ArrayList<String> list;
    LinearLayout linearLayout;
    SharedPreferences sharedPreferences;
    /**
     * One editor is shared by every click listener. Each branch commits synchronously, before the
     * activity is relaunched.
     */
    SharedPreferences.Editor editor;
    GetColors getColors;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.langauge_dialog, container, false);


        sharedPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();


        getColors = new GetColors();

        linearLayout = v.findViewById(R.id.langConinater);
        // Left and top padding of 5% of MainActivity.w (54 pixels at w = 1080), and none on the
        // right or bottom.
        linearLayout.setPadding(MainActivity.w * 5/100, MainActivity.w * 5 /100, 0, 0);

        list = new ArrayList<>();

        list.add("English (Default)");
        list.add("አማርኛ");
        list.add("FRANÇAIS");
        list.add("DEUTSCHE");
        list.add("हिंदी");
        list.add("BAHASA INDONESIA");
        list.add("ITALIANO");
        list.add("日本語");
        list.add("PORTUGUÊS");
        list.add("РУССКИЙ");
        list.add("ESPAÑOL");
        list.add("shqiptar");
        list.add("简体中文");
        list.add("DANSK");
        list.add("NEDERLANDS");
        list.add("Romana");

        getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("lang", "");

        // Builds one TextView per label, 16 in all, each with 3% margins and the large text size.
        for (int i = 0; i < list.size(); i++) {
            final TextView textView = new TextView(getActivity());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(MainActivity.w * 3/100, MainActivity.w * 3/100, MainActivity.w * 3/100, MainActivity.w * 3/100);

            textView.setText(list.get(i));
            textView.setLayoutParams(params);
            textView.setTextColor(Constants.getFontColor(getActivity()));
            textView.setTypeface(NewArcTheme.getFont(getActivity()));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_size));

            linearLayout.addView(textView);
            // This runs on every pass; setting the black background once would be enough, and
            // repeating it changes nothing.
            linearLayout.setBackgroundColor(Color.parseColor("#000000"));

            // The index is copied into a final local because the anonymous listener cannot capture
            // the changing loop variable. Each row therefore keeps its own index.
            final int finalI = i;
            // View ids are set to the list index, 0 to 15.
            textView.setId(i);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Each branch applies a language code to the resources and stores the same
                    // code under "lang". For example, tapping the third label (index 2) sets the
                    // fr locale and writes lang = fr. An index above 15 matches no branch, so the
                    // tap only relaunches.
                    if (finalI == 0) {

                        setLangauge("en");
                        editor.putString("lang", "en");
                        editor.commit();
                    }
                    else if (finalI == 1) {

                        setLangauge("am");
                        editor.putString("lang", "am");
                        editor.commit();

                    }
                    else if (finalI == 2) {

                        setLangauge("fr");
                        editor.putString("lang", "fr");
                        editor.commit();

                    }

                    else if (finalI == 3) {

                        setLangauge("de");
                        editor.putString("lang", "de");
                        editor.commit();
                    }
                    else if (finalI == 4) {

                        setLangauge("hi");
                        editor.putString("lang", "hi");
                        editor.commit();

                    }
                    else if (finalI == 5) {

                        setLangauge("in");
                        editor.putString("lang", "in");
                        editor.commit();

                    }

                    else if (finalI == 6) {

                        setLangauge("it");
                        editor.putString("lang", "it");
                        editor.commit();
                    }
                    else if (finalI == 7) {

                        setLangauge("ja");
                        editor.putString("lang", "ja");
                        editor.commit();

                    }
                    else if (finalI == 8) {

                        setLangauge("pt");
                        editor.putString("lang", "pt");
                        editor.commit();

                    }

                    else if (finalI == 9) {

                        setLangauge("ru");
                        editor.putString("lang", "ru");
                        editor.commit();
                    }
                    else if (finalI == 10) {

                        setLangauge("es");
                        editor.putString("lang", "es");
                        editor.commit();

                    }
                    else if (finalI == 11) {

                        setLangauge("sq");
                        editor.putString("lang", "sq");
                        editor.commit();

                    }

                    else if (finalI == 12) {

                        setLangauge("zh");
                        editor.putString("lang", "zh");
                        editor.commit();
                    }
                    else if (finalI == 13) {

                        setLangauge("da");
                        editor.putString("lang", "da");
                        editor.commit();

                    }
                    else if (finalI == 14) {

                        setLangauge("nl");
                        editor.putString("lang", "nl");
                        editor.commit();

                    }

                    else if (finalI == 15) {

                        setLangauge("ro");
                        editor.putString("lang", "ro");
                        editor.commit();
                    }

                    // The relaunch happens after the commit, so the saved code is already stored
                    // when the new activity starts.
                    if (Pro.isIt(getActivity())) {
                        launcheActivity("valrodex.arc.pro", "valrodex.arc.MainActivity");

                    } else {
                        launcheActivity("valrodex.arc", "valrodex.arc.MainActivity");
                    }

                    // The host activity finishes even if both launch attempts failed.
                    getActivity().finish();

                }
            });


        }

        return v;
    }


    /**
     * Starts className in packageName with a launcher-style MAIN intent in a new task. If that
     * throws, for example because the component does not exist, it falls back to the package's
     * default launch intent, and a second failure is swallowed.
     */
    void launcheActivity(String packageName, String className) {
        String a, b;
        a = packageName;
        b = className;
        try {
            ComponentName componentName = new ComponentName(a, b);
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK together with RESET_TASK_IF_NEEDED starts the activity the way the home
            // screen launcher would.
            i.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setComponent(componentName);
            startActivity(i);
        } catch (Exception e) {
            try {
                Intent i1 = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
                startActivity(i1);
            } catch (Exception ef) {
            }
        }
    }

    /**
     * Runs on every resume. It stretches the window to fill the screen, anchors it to the bottom
     * and makes its background transparent, so only the inflated layout's own background shows.
     */
    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        super.onResume();
    }

    /**
     * Sets both the process-wide default Locale and the locale of the activity's resources,
     * keeping the current display metrics. Text already on screen is not reloaded here, which is
     * why the click handler relaunches the activity.
     */
    void setLangauge(String langCode) {
        Locale myLocale;

        myLocale = new Locale(langCode);

        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getActivity().getResources().updateConfiguration(config, getActivity().getResources().getDisplayMetrics());


    }
}
