/*
 * Hosts Android app widgets in a vertical, draggable list and keeps each one's widget id and
 * height as an "id-size" string, where size is a percentage of screen height. onCreateView reads
 * the saved strings through ArrayHelper, parses them into CustomWidgetList items and hands them to
 * settingWidgets, which rebuilds one row per item. The add button opens showDialog, a picker of
 * installed providers; binding a choice, directly or through the system bind screen and
 * onActivityResult, ends in createWidget, which appends an entry and rebuilds. appWidgetsSavedIds,
 * customWidgetLists and the children of widget_lay_main are kept index-aligned, so every edit,
 * swap, resize and removal updates both lists by row position. For non-prime users the add button
 * also starts a native ad load, and the picker opens only while no widget is listed yet.
 */
package valrodex.arc.Widgets;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArrayHelper;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Themes.MyTheme;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jmedeisis.draglinearlayout.DragLinearLayout;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jsoup.helper.StringUtil;

import qw.greendroid.library.Toastest;

public class WidgetFragment2 extends Fragment {


    /**
     * Static handle to the ad container, assigned in onCreateView and used by loadAds and
     * inflateAd for its background and the loading spinner.
     */
    public static RelativeLayout ad_container;
    /**
     * Set in onAttach, so getInstance returns the most recently attached fragment, or null before
     * any attach.
     */
    private static WidgetFragment2 instance;
    /**
     * Screen size in pixels, read in onCreateView; nearly every size in this class is a percentage
     * of one of these.
     */
    int screenWidth, screenHeight;
    GetColors getColors;
    Context context;
    /**
     * Static and recreated on every onCreateView; onResume starts it listening and onDestroy stops
     * it.
     */
    public static WidgetHost mAppWidgetHost;
    public static AppWidgetManager mAppWidgetManager;
    DragLinearLayout widget_lay_main;
    ArrayHelper arrayHelper;
    RelativeLayout mainLayout;
    /**
     * The host id identifies this app's widget host to AppWidgetManager; the request code tags the
     * bind-permission activity whose result onActivityResult handles.
     */
    public static int APPWIDGET_HOST_ID = 1001, WIDGET_SELECTOR_REQUEST_CODE = 2019;
    public static ImageView addbutton;
    /**
     * Persisted entries of the form "widgetId-heightPercent", such as "57-20"; entry i belongs to
     * row i of widget_lay_main.
     */
    public ArrayList<String> appWidgetsSavedIds = new ArrayList<>();
    Typeface typeface;
    /**
     * Parsed mirror of appWidgetsSavedIds that settingWidgets builds rows from; swaps and resizes
     * update it at the same index as the saved list.
     */
    ArrayList<CustomWidgetList> customWidgetLists;
    LinearLayout adView;
    NativeAd nativeAd;

    public static NativeAdLayout nativeAdLayout;
    AdView adViewAdmob;

    public static ImageView close_button;

    /**
     * Widget id allocated while the system bind screen is open, so a cancelled bind can release
     * it; -1 means none is pending.
     */
    private int pendingWidgetId = -1;

    public static WidgetFragment2 getInstance() {
        return instance;
    }

    /**
     * Handles the result of the bind-permission activity started from the picker dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == WIDGET_SELECTOR_REQUEST_CODE) {

            // On success the bound id comes back in the result extras and is added like a directly
            // bound widget; a missing id key reads as -1.
            if (resultCode == Activity.RESULT_OK) {

                Bundle extra = data.getExtras();
                if (extra != null) {
                    int appWidgetId = extra.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                    createWidget(appWidgetId);
                }

            } else {
                // A refused bind leaves an allocated but unused id on the host, so it is deleted
                // here before the pending marker is cleared.
                if (pendingWidgetId != -1 && mAppWidgetHost != null) {
                    mAppWidgetHost.deleteAppWidgetId(pendingWidgetId);
                }
                pendingWidgetId = -1;
                Toastest.Companion.makeToast(context, "not given", Toast.LENGTH_LONG).show();
            }
        }


    }

    /**
     * Keeps the context used for every view, dialog and preference lookup, and publishes this
     * fragment through getInstance.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        instance = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the fragment UI; the host and manager must exist before settingWidgets runs, because
     * each row creates its widget view from them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.widget_frag_2, container, false);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        customWidgetLists = new ArrayList<CustomWidgetList>();
        getColors = new GetColors();
        widget_lay_main = v.findViewById(R.id.widget_lay_main);
        // Application context is used for the manager and host so they are not tied to the
        // attaching activity.
        mAppWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
        mAppWidgetHost = new WidgetHost(context.getApplicationContext(), APPWIDGET_HOST_ID);
        arrayHelper = new ArrayHelper(context);

        mainLayout = v.findViewById(R.id.mainLayout);
        // Clears before loading so a recreated view does not append the stored entries a second
        // time.
        appWidgetsSavedIds.clear();
        appWidgetsSavedIds.addAll(arrayHelper.getArray(""));
        customWidgetLists.clear();

        adViewAdmob = v.findViewById(R.id.adView);
        close_button = v.findViewById(R.id.close_button);
        // Close button is a square 6% of screen width; on a 1080 px wide screen that is 1080*6/100
        // = 64 px, with 21 px margins.
        RelativeLayout.LayoutParams close_button_lp = new RelativeLayout.LayoutParams(screenWidth * 6 / 100, screenWidth * 6 / 100);
        close_button_lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        close_button_lp.setMargins(screenWidth * 2 / 100, screenWidth * 2 / 100,
                screenWidth * 2 / 100, screenWidth * 2 / 100);
        close_button.setLayoutParams(close_button_lp);
        close_button.setAlpha(1f);

        addbutton = v.findViewById(R.id.addbutton);


        customWidgetLists.clear();
        mainLayout.setPadding(0, screenHeight * 3 / 100, 0, 0);

        // Splits each "id-size" entry; "57-20" gives id 57 and height 20%. An entry whose parts
        // are not numbers throws NumberFormatException and is skipped here.
        for (int i = 0; i < appWidgetsSavedIds.size(); i++) try {


            String[] split = appWidgetsSavedIds.get(i).split("-");
            int widgetHostId = Integer.parseInt(split[0]);
            int widgetSize = Integer.parseInt(split[1]);
            CustomWidgetList customWidgetList = new CustomWidgetList();
            customWidgetList.setWidgetHostId(widgetHostId + "");
            customWidgetList.setWidgetSize(widgetSize + "");

            customWidgetLists.add(customWidgetList);
        } catch (NumberFormatException e) {
        }
        settingWidgets(customWidgetLists);

        // Full-width add button, 6% of screen height tall, centred in its parent.
        RelativeLayout.LayoutParams plusimglp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight * 6 / 100);
        plusimglp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addbutton.setLayoutParams(plusimglp);
        addbutton.setPadding(screenWidth * 2 / 100, screenWidth * 4 / 100, screenWidth * 2 / 100, screenWidth * 3 / 100);

        addbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap by a non-prime user starts a fresh native ad load, even when the prime
                // dialog is shown next.
                if (!Constants.isUserPrime(context)){

                    loadAds();

                }

                // Non-prime users can hold at most one widget: with one or more rows already
                // listed they get the prime dialog and the picker is not opened.
                if (customWidgetLists.size() >= 1
                        && !Constants.isUserPrime(context)){


                    Constants.showPrimeDialog(context);

                    return;

                }


                loadAllWidgets();
            }
        });




        // Anchors the ad container to the bottom, lifted by 15% of screen height.
        ad_container = v.findViewById(R.id.ad_container);
        nativeAdLayout = v.findViewById(R.id.native_ad_container);
        RelativeLayout.LayoutParams relativeLayoutParamssss;
        relativeLayoutParamssss = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayoutParamssss.setMargins(0, 0, 0, screenHeight * 15 / 100);
        relativeLayoutParamssss.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ad_container.setLayoutParams(relativeLayoutParamssss);



        return v;
    }


    /**
     * Starts a native ad for non-prime users: tints the container from the theme's bold colour,
     * hides any AdMob banner and close button, and clears the previous native ad's views before
     * attaching a new listener.
     */
    void loadAds(){
        ad_container.setBackgroundColor(Constants.manipulateColor(Constants.getBoldColor(context , 255), .2f));

        Log.e("loadadscalled" , "-----");

        nativeAd = new NativeAd(context, "YOUR_PLACEMENT_ID");
        adViewAdmob.setVisibility(View.GONE);
        close_button.setVisibility(View.GONE);
        nativeAdLayout.removeAllViews();


        // The listener decides what is shown: a loaded native ad is inflated, and on error the
        // AdMob banner gets a listener that reveals it and a close button once it loads.
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback: fall back to the AdMob banner
                AdRequest adRequest = new AdRequest.Builder().build();

                AdView adView = adViewAdmob;
                // When the banner loads it becomes visible along with the close button, whose
                // click hides both again.
                adViewAdmob.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adViewAdmob.setVisibility(View.VISIBLE);
                        close_button.setVisibility(View.VISIBLE);

                        close_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                adViewAdmob.setVisibility(View.GONE);
                                close_button.setVisibility(View.GONE);

                            }
                        });

                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                });

            }

            @Override
            public void onAdLoaded(Ad ad) {

                // nativeAd is replaced on every loadAds call, so a callback for an older ad
                // instance is ignored rather than inflated over the current one.
                if (nativeAd == null || nativeAd != ad) {
                    Log.e("nullmila" , "-----");
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(nativeAd);

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        };

        // Builds the load configuration that ties the listener above to this NativeAd instance.
        nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();



    }

    /**
     * Fills native_ad_layout from the ad's metadata, registers its clickable views, and reveals it
     * in stages behind a short spinner.
     */
    private void inflateAd(NativeAd nativeAd) {

        Log.e("inflatecall" , "-----");

        // Detaches any views registered for an earlier ad before new ones are registered below.
        nativeAd.unregisterView();


        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        // The inflated layout is added under nativeAdLayout, which inflateAd does not clear;
        // loadAds removes earlier children before each load.
        nativeAdLayout.addView(adView);


        // Add the AdOptionsView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The ad-choices view is placed first in its own container, after any previous content is
        // removed.
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);


        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);

        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space when the ad has no call to action,
        // so the layout does not shift.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        nativeAdSocialContext.setPadding(0, screenWidth * 2 / 100, 0, screenWidth * 2 / 100);
        nativeAdBody.setPadding(0, screenWidth * 2 / 100, 0, screenWidth * 2 / 100);

        // Media area spans the full width and is 45% of screen width tall, about 486 px on a 1080
        // px wide screen.
        nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth * 45 / 100));

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLp.setMargins(0, screenWidth * 2 / 100, 0, screenWidth * 2 / 100);
        nativeAdCallToAction.setLayoutParams(btnLp);
        // Call-to-action background uses the theme's bold colour with alpha 200.
        nativeAdCallToAction.setBackgroundColor(Constants.getBoldColor(context , 200));


        // Title, call-to-action, media and icon are all registered as tap targets for the ad.
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdIcon);



        // Register the clickable views to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

        // Closing removes the ad views and clears the container tint that loadAds applied.
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nativeAdLayout.removeAllViews();
                close_button.setVisibility(View.GONE);
                ad_container.setBackgroundColor(Color.TRANSPARENT);

            }
        });

        // Hidden while the ad is still behind the spinner, so the ad cannot be dismissed before it
        // has shown.
        close_button.setVisibility(View.INVISIBLE);


        // A white spinner 10% of screen width square, centred in the ad container, covers the
        // first second.
        ProgressBar progressBar = new ProgressBar(context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth * 10 / 100, screenWidth * 10 / 100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        progressBar.setLayoutParams(params);
        ad_container.addView(progressBar);


        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        nativeAdLayout.setVisibility(View.INVISIBLE);
        // Staged reveal: after 1 s the spinner is hidden and the ad shown, and 1 s later (2 s in
        // total) the close button appears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                nativeAdLayout.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        close_button.setVisibility(View.VISIBLE);
                    }
                } , 1000);


            }
        }, 1000);

    }

    /**
     * Lists every installed widget provider in the picker dialog.
     */
    void loadAllWidgets() {
        List<AppWidgetProviderInfo> widgets = mAppWidgetManager.getInstalledProviders();

        showDialog(widgets);
    }

    /**
     * Appends the bound id with a default height of 20% of screen height (id 57 becomes "57-20"),
     * saves, then rebuilds customWidgetLists from the whole saved list so indices match the new
     * rows.
     */
    public void createWidget(int id) {
        appWidgetsSavedIds.add(id + "-" + 20);
        arrayHelper.saveArray("", appWidgetsSavedIds);
        customWidgetLists.clear();
        for (int i = 0; i < appWidgetsSavedIds.size(); i++) {
            String[] split = appWidgetsSavedIds.get(i).split("-");

            // Entries whose parts are not numeric are left out of the rows but stay in the saved
            // list.
            if (!StringUtil.isNumeric(split[0]) || !StringUtil.isNumeric(split[1]))
                continue;

            try {
                int widgetHostId = Integer.parseInt(split[0]);
                int widgetSize = Integer.parseInt(split[1]);

                CustomWidgetList customWidgetList = new CustomWidgetList();
                customWidgetList.setWidgetHostId(widgetHostId + "");
                customWidgetList.setWidgetSize(widgetSize + "");

                customWidgetLists.add(customWidgetList);
            } catch (NumberFormatException e) {
            }
        }
        settingWidgets(customWidgetLists);
    }

    /**
     * Stops the host from receiving widget updates once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mAppWidgetHost != null) {
            mAppWidgetHost.stopListening();
        }
    }

    /**
     * The host must be listening for hosted widgets to receive updates; onCreateView creates it
     * before the first resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAppWidgetHost != null) {
            mAppWidgetHost.startListening();

        }
    }

    /**
     * Removes the widget at row pos: drops the saved entry, persists, releases the id on the host,
     * then slides the row out before rebuilding. pos must be the row's current index, which
     * callers take from indexOfChild at click time.
     */
    public void removeWidget(final int pos, final int ids) {
        appWidgetsSavedIds.remove(pos);
        arrayHelper.saveArray("", appWidgetsSavedIds);
        mAppWidgetHost.deleteAppWidgetId(ids);
        // The rows still match the old list while the 300 ms slide-out plays, so getChildAt(pos)
        // is the row being removed; the views are rebuilt only when it ends.
        YoYo.with(Techniques.SlideOutLeft).duration(300).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {


                customWidgetLists.clear();
                for (int i = 0; i < appWidgetsSavedIds.size(); i++) {
                    String[] split = appWidgetsSavedIds.get(i).split("-");

                    // Rebuilds from the already-shortened saved list, skipping entries with no "-"
                    // separator or whose id part fails Constants.isOnlyNumber.
                    if (split.length <= 1)
                        continue;

                    if (( !Constants.isOnlyNumber(split[0])))
                          continue;

                    int widgetHostId = Integer.parseInt(split[0]);
                    int widgetSize = Integer.parseInt(split[1]);

                    CustomWidgetList customWidgetList = new CustomWidgetList();
                    customWidgetList.setWidgetHostId(widgetHostId + "");
                    customWidgetList.setWidgetSize(widgetSize + "");

                    customWidgetLists.add(customWidgetList);
                }
                settingWidgets(customWidgetLists);


            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).playOn(widget_lay_main.getChildAt(pos));



    }

    /**
     * Small dialog offering resize or remove for one row; topLayout is the row header and
     * linearLayout the hidden resize bar.
     */
    void resizeOrRemove(final int pos, final int id, final View topLayout, final LinearLayout linearLayout) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.remove_resize_widget);
        TextView remove = dialog.findViewById(R.id.remove_widget);
        TextView resize = dialog.findViewById(R.id.resize_widget);
        LinearLayout.LayoutParams removelp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        remove.setLayoutParams(removelp);
        resize.setLayoutParams(removelp);
        remove.setPadding(0, screenWidth * 5 / 100, 0, screenWidth * 5 / 100);
        resize.setPadding(0, screenWidth * 5 / 100, 0, screenWidth * 5 / 100);
        Window window = dialog.getWindow();
        if (window != null) {
            // Translucent black rounded background, and a window width of 80% of screen width.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#99000000"));
            drawable.setCornerRadius(20);
            window.setBackgroundDrawable(drawable);
            window.setLayout(
                    screenWidth * 80 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        resize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the action runs, so the resize bar or slide-out
                // animation is not hidden behind it.
                dialog.dismiss();
                resizeWidget(topLayout, linearLayout);
            }
        });

        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                removeWidget(pos, id);
            }
        });
        // Shown only while the hosting activity exists and is not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) dialog.show();
    }

    /**
     * True unless the user is dragging a resize seekbar; it blocks resizeWidget's timed auto-hide
     * during a drag and is set back to true 1.5 s after release.
     */
    boolean autoHideSeek = true;

    /**
     * Swaps the row header for the resize bar, and after 3 s puts the header back and slides the
     * bar away unless a drag has started.
     */
    void resizeWidget(final View topLayout, final View linearLayout) {

        // INVISIBLE keeps the header's space, so the row height does not change while the bar is
        // shown.
        topLayout.setVisibility(View.INVISIBLE);
        linearLayout.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.SlideInDown).duration(300).playOn(linearLayout);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (autoHideSeek) {

                    topLayout.setVisibility(View.VISIBLE);
                    // The bar becomes GONE only after the 300 ms slide-out has played.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            linearLayout.setVisibility(View.GONE);
                        }
                    }, 300);


                    YoYo.with(Techniques.SlideOutUp).duration(300).playOn(linearLayout);
                }
            }
        }, 3000);
    }

    /**
     * Rebuilds every row of widget_lay_main from the given list, one row per entry in list order.
     * It returns early when the fragment is not attached, because it needs the context and
     * getString.
     */
    void settingWidgets(final ArrayList<CustomWidgetList> customWidgetLists) {

        if (!isAdded() || context == null) return ;

        // Themes with an empty name use a font-icon plus; any other theme supplies its own
        // add-button image.
        if (Constants.getThemeName(context).equalsIgnoreCase("")) {
            Drawable plusicon;
            plusicon = new IconDrawable(context, FontAwesomeIcons.fa_plus)
                    .color(Color.parseColor("#fbfbfb"));
            addbutton.setImageDrawable(plusicon);
        } else {
            addbutton.setImageDrawable(MyTheme.getAddButton(context));
        }


        // All rows are dropped and recreated, so per-row listeners and indices always reflect the
        // list passed in.
        widget_lay_main.removeAllViews();

        addbutton.setBackground(MyTheme.getbackBottom(context));


        typeface = NewArcTheme.getFont(context);


        for (int i = 0; i < customWidgetLists.size(); i++) {


            final CustomWidgetList customWidgetList = customWidgetLists.get(i);

            final String widgetHostId = customWidgetList.getWidgetHostId();
            final String widgetSize = customWidgetList.getWidgetSize();
            // Ids and sizes were written from ints, so parsing here restores the original numbers.
            final int id = Integer.parseInt(widgetHostId);
            int size = Integer.parseInt(widgetSize);
            Log.e("widgetsize", "" + size);

            AppWidgetProviderInfo appWidget = mAppWidgetManager.getAppWidgetInfo(id);
            // The host view is cast to WidgetView, so the host's createView must return that type.
            final WidgetView hostView = (WidgetView) mAppWidgetHost.createView(context.getApplicationContext(), id, appWidget);
            hostView.setAppWidget(id, appWidget);

            final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.setMargins(screenHeight * 1 / 100, screenHeight * 1 / 100, screenHeight * 1 / 100, screenHeight * 1 / 100);


            // Row structure: mainLinearLayout (vertical) holds the resize bar and then the card
            // linearLayout, which holds the header and the widget view.
            final LinearLayout mainLinearLayout = new LinearLayout(context);


            mainLinearLayout.setOrientation(LinearLayout.VERTICAL);
            mainLinearLayout.setLayoutParams(layoutParams2);
            final LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setGravity(Gravity.CENTER);
            // This id is replaced further down with the row index.
            linearLayout.setId(id);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            linearLayout.setPadding(screenWidth * 2 / 100 , 0, 0, screenWidth * 2 / 100);

            final RelativeLayout topLayout = new RelativeLayout(context);
            LinearLayout.LayoutParams linlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            topLayout.setPadding(0, 0, screenWidth * 5 / 100, 0);
            topLayout.setGravity(RelativeLayout.CENTER_VERTICAL);
            topLayout.setLayoutParams(linlp);

            TextView title = new TextView(context);

            title.setTypeface(typeface);


            RelativeLayout.LayoutParams titlelp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titlelp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titlelp.addRule(RelativeLayout.CENTER_VERTICAL);

            try {

                // The label is read only on Lollipop and later; any failure, such as missing
                // provider info for the id, is swallowed and leaves the title blank.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    title.setText(appWidget.loadLabel(context.getPackageManager()));
                }

            } catch (Exception e){}
            title.setLayoutParams(titlelp);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_small_size));
            title.setTextColor(Constants.getFontColor(context));


            ImageView dragIcon = new ImageView(context);


            // The drag icon is 10% by 5% of screen width and sits at the end with a 7% margin,
            // left of the 5%-wide more icon; at 1080 px that is a 75 px margin next to a 54 px
            // icon.
            RelativeLayout.LayoutParams dragicnonlp = new RelativeLayout.LayoutParams(screenWidth * 10 / 100, screenWidth * 5 / 100);
            dragicnonlp.addRule(RelativeLayout.CENTER_VERTICAL);
            dragIcon.setLayoutParams(dragicnonlp);
            Drawable dragicon = new IconDrawable(context, IoniconsIcons.ion_drag).color(Color.parseColor("#fbfbfb"));
            dragIcon.setImageDrawable(dragicon);

            // These rules are added after setLayoutParams, but they change the same params object,
            // so they apply at the next layout.
            dragicnonlp.addRule(RelativeLayout.ALIGN_PARENT_END);
            dragicnonlp.setMargins(0, 0, screenWidth * 7 / 100, 0);

            ImageView more = new ImageView(context);

            RelativeLayout.LayoutParams morelp = new RelativeLayout.LayoutParams(screenWidth * 5 / 100, screenWidth * 7 / 100);
            morelp.addRule(RelativeLayout.ALIGN_PARENT_END);
            morelp.addRule(RelativeLayout.CENTER_VERTICAL);
            more.setLayoutParams(morelp);
            Drawable moreicn = new IconDrawable(context, IoniconsIcons.ion_android_more_vertical).color(Color.parseColor("#fbfbfb"));
            more.setImageDrawable(moreicn);

            topLayout.addView(title);
            topLayout.addView(dragIcon);
            topLayout.addView(more);

            linearLayout.addView(topLayout);
            linearLayout.addView(hostView);

            // Translucent resize bar, 20% of screen width tall, holding a hint and a seekbar; it
            // starts GONE and is shown by resizeWidget.
            final LinearLayout resizeWidget = new LinearLayout(context);


            RelativeLayout.LayoutParams lot = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth * 20 / 100);
            resizeWidget.setBackgroundColor(Color.parseColor("#99000000"));
            resizeWidget.setLayoutParams(lot);
            resizeWidget.setPadding(screenWidth * 3 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100);

            resizeWidget.setOrientation(LinearLayout.VERTICAL);
            TextView hintText = new TextView(context);
            hintText.setText(getString(R.string.resize_widget));
            hintText.setTextColor(Color.WHITE);
            hintText.setTypeface(typeface);

            resizeWidget.addView(hintText);
            SeekBar seekBar = new SeekBar(context);
            LinearLayout.LayoutParams seeklp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth * 10 / 100);
            seekBar.setLayoutParams(seeklp);
            // The row is attached now, so indexOfChild on it is valid in the listeners set up
            // below.
            widget_lay_main.addView(mainLinearLayout);


            // Height can be set from 0% to 50% of screen height, starting at the saved size.
            seekBar.setMax(50);
            seekBar.setProgress(size);

            resizeWidget.setVisibility(View.GONE);
            resizeWidget.addView(seekBar);

            seekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            seekBar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            final int finalI = i;
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(screenWidth * 90
                            / 100, screenHeight * progress / 100);
                    hostView.setLayoutParams(p);
                    int finalHeight = progress * screenHeight / 100 + screenHeight * 5 / 100;
                    LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, finalHeight);
                    p2.setMargins(0, 0, 0, screenWidth * 2 / 100);

                    linearLayout.setLayoutParams(p2);


                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    autoHideSeek = false;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The row's current index indexes both appWidgetsSavedIds and customWidgetLists,
                    // so both lists must stay in the same order as the rows. The new size
                    // is persisted on release, not while dragging.
                    final int pos = widget_lay_main.indexOfChild(mainLinearLayout);
                    // The new height is saved as "id-progress" at the row's current position.
                    appWidgetsSavedIds.set(pos, id + "-" + seekBar.getProgress());
                    arrayHelper.saveArray("", appWidgetsSavedIds);


                    CustomWidgetList customWidgetList = new CustomWidgetList();
                    customWidgetList.setWidgetHostId(id + "");
                    customWidgetList.setWidgetSize(seekBar.getProgress() + "");

                    customWidgetLists.set(pos, customWidgetList);


                    // 1.5 s after release the header returns and the bar slides away; autoHideSeek
                    // is reset so later resizeWidget calls can auto-hide again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            topLayout.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    resizeWidget.setVisibility(View.GONE);

                                }
                            }, 300);


                            YoYo.with(Techniques.SlideOutUp).duration(300).playOn(resizeWidget);
                            autoHideSeek = true;
                        }
                    }, 1500);

                }
            });


            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not from the loop index, because drags
                    // and removals change row order after this row is built.
                    resizeOrRemove(widget_lay_main.indexOfChild(mainLinearLayout), id, topLayout, resizeWidget);
                }
            });

            // For the unnamed default theme the card background is a layer drawable multiplied by
            // the primary colour at alpha 80 of 255; named themes supply their own background.
            if (Constants.getThemeName(context).equalsIgnoreCase("")) {
                int color = Color.parseColor(getColors.getPrimaryColor(context));
                int newAlpha = 80;
                int newColor = ColorUtils.setAlphaComponent(color, newAlpha);
                LayerDrawable drawable = (LayerDrawable) context.getResources().getDrawable(R.drawable.bottom_rounded_lay_up);
                drawable.setColorFilter(newColor, PorterDuff.Mode.MULTIPLY);
                linearLayout.setBackground(drawable);
            } else {
                linearLayout.setBackground(MyTheme.getWigetBack(context));
            }

            // The resize bar is added above the card, so it slides in over the header area.
            mainLinearLayout.addView(resizeWidget);
            mainLinearLayout.addView(linearLayout);


            // Initial widget size matches onProgressChanged: 90% of width by size% of screen
            // height.
            final LinearLayout.LayoutParams widgetViewLp = new LinearLayout.LayoutParams(screenWidth * 90
                    / 100, size * screenHeight / 100);
            hostView.setLayoutParams(widgetViewLp);


            for (int j = 0; j < widget_lay_main.getChildCount(); j++) {
                View child = widget_lay_main.getChildAt(j);
                widget_lay_main.setViewDraggable(child, dragIcon);
            }

            // After this row is appended the child count minus one is its index, so the card's id
            // equals its position at build time.
            linearLayout.setId(widget_lay_main.getChildCount() - 1);

            Log.e("Ids", "Host view id" + hostView.getId() + " linear layout id " + linearLayout.getId() + " widget layput main" + widget_lay_main.getId());


            // Dragging rows swaps entries at the same positions in both lists and persists,
            // keeping storage, the parsed list and the visible order aligned.
            widget_lay_main.setOnViewSwapListener(new DragLinearLayout.OnViewSwapListener() {
                @Override
                public void onSwap(View firstView, int firstPosition, View secondView, int secondPosition) {


                    Collections.swap(appWidgetsSavedIds, firstPosition, secondPosition);
                    Collections.swap(customWidgetLists, firstPosition, secondPosition);

                    arrayHelper.saveArray("", appWidgetsSavedIds);
                }
            });

            // widget height plus 5% of the screen for the title bar
            int mainHeight = screenHeight * size / 100 + screenHeight * 5 / 100;
            // The card also gets a bottom margin of 2% of screen width.
            LinearLayout.LayoutParams mainlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mainHeight);
            mainlp.setMargins(0, 0, 0, screenWidth * 2 / 100);
            linearLayout.setLayoutParams(mainlp);

        }


    }

    /**
     * Shows a scrollable picker of installed providers with icon and label; tapping one binds a
     * new widget id.
     */
    void showDialog(List<AppWidgetProviderInfo> installedProviders) {
        final Dialog builder = new Dialog(context);
        ScrollView scrollView = new ScrollView(context);
        LinearLayout linearLayout = new LinearLayout(context);
        scrollView.addView(linearLayout);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        builder.setContentView(scrollView);
        final int len = installedProviders.size();

        // The comparator compares o2 to o1, giving descending label order, and the reverse below
        // turns it ascending and case-insensitive. Before Lollipop, or if sorting throws, only the
        // reverse is applied.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Collections.sort(installedProviders, new Comparator<AppWidgetProviderInfo>() {
                    @Override
                    public int compare(AppWidgetProviderInfo o1, AppWidgetProviderInfo o2) {
                        return o2.loadLabel(context.getPackageManager()).compareToIgnoreCase(o1.loadLabel(context.getPackageManager()));
                    }
                });
            } catch (Exception e){}

        }
        Collections.reverse(installedProviders);

        for (int i = 0; i < len; i++) {
            LinearLayout layout = new LinearLayout(context);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(layoutParams);
            layout.setOrientation(LinearLayout.HORIZONTAL);

            layout.setGravity(Gravity.CENTER_VERTICAL);

            String title ;
            Drawable  drawable = null;

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Labels and icons are loaded only on Lollipop and later; older releases show rows
                // with null text and no icon.
                title = installedProviders.get(i).loadLabel(context.getPackageManager());
            } else title = null;

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The icon is requested for a density of 160 dpi.
                drawable = installedProviders.get(i).loadIcon(context, 160);

            }


            TextView textView = new TextView(context);

            LinearLayout.LayoutParams textlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textlp.setMargins(screenWidth * 5 / 100, 0, 0, 0);
            textView.setText(title);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            textView.setTypeface(typeface);

            ImageView icnView = new ImageView(context);
            LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(screenWidth * 10 / 100, screenWidth * 10 / 100);
            imgParam.setMargins(screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100);
            icnView.setLayoutParams(imgParam);
            icnView.setImageDrawable(drawable);

            layout.addView(icnView);
            layout.addView(textView);

            linearLayout.addView(layout);

            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            final int finalI = i;
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppWidgetProviderInfo appWidget = installedProviders.get(finalI);
                    // A new id is allocated for each tap. If the app may bind it silently, the
                    // widget is added and the picker closes.
                    final int id = mAppWidgetHost.allocateAppWidgetId();
                    final boolean allowed = mAppWidgetManager.bindAppWidgetIdIfAllowed(id, appWidget.provider);
                    if (allowed) {
                        createWidget(id);
                        builder.dismiss();
                    } else {
                        // Otherwise the system bind screen asks the user; the id is kept in
                        // pendingWidgetId so onActivityResult can add or release it, and the
                        // picker stays open.
                        final Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, appWidget.provider);
                        pendingWidgetId = id;
                        startActivityForResult(intent, WIDGET_SELECTOR_REQUEST_CODE);
                    }
                }
            });

        }




        // Bottom-to-top gradient: three translucent black stops at the bottom, fading into the
        // theme's bold colour at alpha 100 and then 150 at the top.
        int[] colors = new int[]{ Color.parseColor("#99000000"),Color.parseColor("#99000000"),Color.parseColor("#99000000"),
                Constants.getBoldColor(context , 100), Constants.getBoldColor(context , 150) };
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        gd.setCornerRadius(0f);
        scrollView.setBackground(gd);

        // Shown only for a live activity; the window is then sized to 90% of screen width with
        // wrapped height.
        if (getActivity() != null && !getActivity().isFinishing()) builder.show();
        if (builder.getWindow() != null)
            builder.getWindow().setLayout(screenWidth * 90 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);

    }


    // rebuilds the widget views from the current list
    public void widgetLoad() {
        // Rebuilds from the in-memory list, not from storage, and does nothing while the fragment
        // is detached.
        settingWidgets(customWidgetLists);
    }
}
