/*
 * Lets the user pick one of six interface fonts, preview it and save the choice. onCreate reads
 * the stored font key from the "MyPrefs" preferences and styles the screen. It then wires each
 * radio button to preview its typeface and reveal a hidden save button, and finally checks the
 * button that matches the stored key. Saving writes the new key, raises static reload flags on
 * other screens, sends two local broadcasts, reapplies drawer and search colours and closes the
 * activity.
 */
package valrodex.arc.ArcSettingRe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.graphics.ColorUtils;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArcWidgets.HomeTop;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.AllAppsFragment;
import valrodex.arc.MainFragments.CategoryFirebaseFragment;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.search.GolobalSearchFragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class FontActivity extends AppCompatActivity {
    GetColors getColors;
    /**
     * Editor for "MyPrefs", created in onCreate and used by the save listener to persist the
     * chosen key.
     */
    SharedPreferences.Editor editor;
    RadioGroup radioGroup;
    RadioButton radioButton1,radioButton2,radioButton3,radioButton4,radioButton5,radioButton6;
    TextView headerText;
    TextView selectFont, previewText;
    /**
     * Key picked in this session; it stays empty until a radio button is tapped, and only then
     * does the save button appear.
     */
    String selectedFontString = "";
    String selectedPack;
    TextView saveChanges;
    @Override
    protected void onCreate( @Nullable  Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar()!=null)
            getSupportActionBar().hide();
        SharedPreferences prefs = getSharedPreferences("MyPrefs",MODE_PRIVATE);
        editor =prefs.edit();

        // Key saved earlier, or an empty string when none has been stored; it decides which radio
        // button starts checked.
        selectedPack=prefs.getString(MainActivity.FONT_SELECTED,"");

        getColors = new GetColors();
        setContentView(R.layout.font_activity);
        saveChanges = (TextView) findViewById(R.id.applyButton);
        radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
        radioButton1 = (RadioButton)findViewById(R.id.font1);
        radioButton2 = (RadioButton)findViewById(R.id.font2);
        radioButton3 = (RadioButton)findViewById(R.id.font3);
        radioButton4 = (RadioButton)findViewById(R.id.font4);
        radioButton5 = (RadioButton)findViewById(R.id.font5);
        radioButton6 = (RadioButton)findViewById(R.id.font6);

        headerText = (TextView) findViewById(R.id.header);
        selectFont = (TextView) findViewById(R.id.select_font);
        previewText = (TextView) findViewById(R.id.previewText);
        headerText.setTypeface(NewArcTheme.getFont(FontActivity.this));
        selectFont.setTypeface(NewArcTheme.getFont(FontActivity.this));
        previewText.setTypeface(NewArcTheme.getFont(FontActivity.this));
        // Padding is 2% of MainActivity.w in integer maths, e.g. w = 1080 gives 2160 / 100 = 21 px
        // on each side.
        headerText.setPadding(MainActivity.w *2 /100,MainActivity.w *2 /100,MainActivity.w *2 /100,MainActivity.w *2 /100);
        selectFont.setPadding(MainActivity.w *2 /100,MainActivity.w *2 /100,MainActivity.w *2 /100,MainActivity.w *2 /100);
        previewText.setPadding(MainActivity.w *4 /100,MainActivity.w *2 /100,MainActivity.w *4 /100,MainActivity.w *4 /100);
        saveChanges.setPadding(MainActivity.w *2 /100,MainActivity.w *2 /100,MainActivity.w *2 /100,MainActivity.w *2 /100);
        // Fixes the preview height at half of MainActivity.h, e.g. h = 1920 gives 960 px, so the
        // sample text area stays large.
        LinearLayout.LayoutParams minHeightSet = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainActivity.h *50 /100);
        previewText.setLayoutParams(minHeightSet);

        saveChanges.setTypeface(NewArcTheme.getFont(FontActivity.this));
        // Each radio button is drawn in its own font so the list doubles as a preview; the first
        // option uses the system default rather than an asset.
        Typeface carbon = Typeface.createFromAsset(getAssets(), "carbon.ttf");
        Typeface zek = Typeface.createFromAsset(getAssets(), "zek.ttf");
        Typeface libel = Typeface.createFromAsset(getAssets(), "libel.otf");
        Typeface scholar = Typeface.createFromAsset(getAssets(), "qarmic.ttf");
        Typeface zekton = Typeface.createFromAsset(getAssets(), "zekton.ttf");
        radioButton1.setTypeface(Typeface.DEFAULT);
        radioButton2.setTypeface(zek);
        radioButton3.setTypeface(carbon);
        radioButton4.setTypeface(libel);
        radioButton5.setTypeface(scholar);
        radioButton6.setTypeface(zekton);

        String acentColor = getColors.getSecondaryColor(FontActivity.this);
        // An alpha of 90 out of 255 makes the accent about 35% opaque for the button background.
        // Compositing it over black gives an opaque, darkened accent for the navigation bar.
        // Color.parseColor throws IllegalArgumentException if the stored colour string cannot be
        // parsed.
        int transparentAccent = ColorUtils.setAlphaComponent(Color.parseColor(acentColor), 90);
        int mixedColor = ColorUtils.compositeColors(transparentAccent, Color.parseColor("#000000"));
         saveChanges.setBackgroundColor(transparentAccent);
        if (Build.VERSION.SDK_INT >= 21)
            getWindow().setNavigationBarColor(mixedColor);
            // This call sits outside the SDK check, so the save button starts hidden on every
            // version until a font is tapped.
            saveChanges.setVisibility(View.INVISIBLE);

            radioGroup.setPadding(MainActivity.w *5 /100,0,0,0);
        // The six click listeners share one pattern: set the preview typeface, reveal the save
        // button and record the key for saving. The visibility check means the slide-in animation
        // plays only on the first tap.
        radioButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewText.setTypeface(Typeface.DEFAULT);
                previewText.setEllipsize(TextUtils.TruncateAt.END);
                if (saveChanges.getVisibility() != View.VISIBLE) {
                    saveChanges.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInUp)
                            .duration(200)
                            .playOn(saveChanges);
                }
                // The key strings written by these listeners must match the branches at the end of
                // onCreate, or a saved choice will not be re-checked on the next visit.
                selectedFontString = "default"; }
        });
        radioButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewText.setTypeface(Typeface.createFromAsset(getAssets(), "zek.ttf"));
                previewText.setEllipsize(TextUtils.TruncateAt.END);
                if (saveChanges.getVisibility() != View.VISIBLE) {
                    saveChanges.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInUp)
                            .duration(200)
                            .playOn(saveChanges);
                }
                selectedFontString = "zek";
            }
        });
        radioButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Typeface carbon = Typeface.createFromAsset(getAssets(), "carbon.ttf");
                previewText.setTypeface(carbon);
                previewText.setEllipsize(TextUtils.TruncateAt.END);
                if (saveChanges.getVisibility() != View.VISIBLE) {
                    saveChanges.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInUp)
                            .duration(200)
                            .playOn(saveChanges);
                }
                selectedFontString = "carbon";
            }
        });
        radioButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Typeface libel = Typeface.createFromAsset(getAssets(), "libel.otf");
                previewText.setTypeface(libel);
                previewText.setEllipsize(TextUtils.TruncateAt.END);
                if (saveChanges.getVisibility() != View.VISIBLE) {
                    saveChanges.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInUp)
                            .duration(200)
                            .playOn(saveChanges);
                }
                selectedFontString = "libel";
            }
        });
        radioButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Typeface scholar = Typeface.createFromAsset(getAssets(), "qarmic.ttf");
                previewText.setTypeface(scholar);
                previewText.setEllipsize(TextUtils.TruncateAt.END);
                if (saveChanges.getVisibility() != View.VISIBLE) {
                    saveChanges.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInUp)
                            .duration(200)
                            .playOn(saveChanges);
                }
                // The button whose typeface variable is named scholar stores the key "qarmic",
                // which is the asset file's name.
                selectedFontString = "qarmic";
            }
        });
        radioButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Typeface zekton = Typeface.createFromAsset(getAssets(), "zekton.ttf");
                previewText.setTypeface(zekton);
                previewText.setEllipsize(TextUtils.TruncateAt.END);
                if (saveChanges.getVisibility() != View.VISIBLE) {
                    saveChanges.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInUp)
                            .duration(200)
                            .playOn(saveChanges);
                }
                selectedFontString = "zekton";
            }
        });
         saveChanges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raises static flags and sends broadcasts so that other screens rebuild with the
                // new font; this screen does not restyle itself before it finishes.
                MainActivity.fontChange = true;

                editor.putString(MainActivity.FONT_SELECTED,selectedFontString );
                // commit writes synchronously, so the new key is already in the preferences before
                // the broadcasts below reach any receiver.
                editor.commit();
                sendMessageAllApps(FontActivity.this);
                sendMessageHome(FontActivity.this);
                // Set before finish so that the category screen reloads when it is next shown.
                CategoryFirebaseFragment.reloadCat=true;
                HomeTop.changeColor();
                MainActivity.reloadList=true;
                // The drawer's cached typefaceToSet is refreshed by its LoadShitUp, which the
                // MESSAGE_ALLAPPS broadcast above runs.
                if (AllAppsFragment.getInstance() != null) AllAppsFragment.getInstance().settingColors(FontActivity.this);
                // Called without a null check, unlike the drawer fragment call above.
                GolobalSearchFragment.settingColors(FontActivity.this);
                // Finishes only after every notification has been sent, so the user returns to
                // screens that have been told to refresh.
                FontActivity.this.finish();
            }
        });

        // setChecked does not fire the click listeners, so restoring the saved choice neither
        // reveals the save button nor sets selectedFontString. The matching is case-insensitive. A
        // stored key that matches no branch leaves every button unchecked, and the preview keeps
        // the theme font set earlier.
        if(selectedPack.equalsIgnoreCase("default")){
            previewText.setTypeface(Typeface.DEFAULT);
            radioButton1.setChecked(true);
            previewText.setTypeface(Typeface.DEFAULT);
        }
        else if(selectedPack.equalsIgnoreCase("zek")){
            // Reuses the local scholar variable as a scratch holder for whichever asset typeface
            // this branch loads.
            scholar = Typeface.createFromAsset(getAssets(), "zek.ttf");
            radioButton2.setChecked(true);
            previewText.setTypeface(scholar);
        }
        else if(selectedPack.equalsIgnoreCase("carbon")){
            scholar = Typeface.createFromAsset(getAssets(), "carbon.ttf");
            radioButton3.setChecked(true);
            previewText.setTypeface(scholar);
        }
        else if(selectedPack.equalsIgnoreCase("libel")){
            scholar = Typeface.createFromAsset(getAssets(), "libel.otf");
            radioButton4.setChecked(true);
            previewText.setTypeface(scholar);
        }
        else if(selectedPack.equalsIgnoreCase("qarmic")){
            scholar = Typeface.createFromAsset(getAssets(), "qarmic.ttf");
            radioButton5.setChecked(true);
            previewText.setTypeface(scholar);
        }

        // nothing saved yet: fall back to zek
        else if(selectedPack.equalsIgnoreCase("")){
            // The empty-key fallback checks the second button and previews zek. The saved value
            // stays empty until the user taps a font and saves.
            scholar = Typeface.createFromAsset(getAssets(), "zek.ttf");
            radioButton2.setChecked(true);
            previewText.setTypeface(scholar);
        }
        else if(selectedPack.equalsIgnoreCase("zekton")){
            scholar = Typeface.createFromAsset(getAssets(), "zekton.ttf");
            radioButton6.setChecked(true);
            previewText.setTypeface(scholar);
        }



    }

    /**
     * Broadcasts MESSAGE_ALLAPPS through LocalBroadcastManager, which delivers only inside this
     * app's process, to receivers registered for that action.
     */
    private void sendMessageAllApps(Context activity) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent(MainActivity.MESSAGE_ALLAPPS);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * Same as sendMessageAllApps but with the MESSAGE_HOME action; both methods carry no extras,
     * so receivers must read the new font from the preferences themselves.
     */
    private void sendMessageHome(Context activity) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent(MainActivity.MESSAGE_HOME);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }
}
