/*
 * Shows the pro upgrade page: a card listing the pro features, with a purchase button that buys
 * the "arc.adfree" product through BillingProcessor. onCreate sets up billing only when Pro.isIt
 * is false. It then lays out the card with sizes given as percentages of MainActivity.w, animates
 * the card in and fills the feature list through setAdapter. After that the billing callbacks take
 * over: onBillingInitialized closes the page when the product is already owned, onProductPurchased
 * records the purchase, moves the Firebase topic subscription and closes, and onActivityResult
 * gives the processor the first look at activity results. onDestroy releases the processor.
 */
package valrodex.arc.IAP;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.Activity.Pro;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.CustomLists.SettingsList;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.firebase.messaging.FirebaseMessaging;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.fonts.MaterialCommunityIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.joanzapata.iconify.fonts.SimpleLineIconsIcons;
import com.joanzapata.iconify.fonts.TypiconsIcons;

import java.util.ArrayList;
import java.util.List;

import qw.greendroid.library.Toastest;

/**
 * Implements IBillingHandler, so the processor built in onCreate reports initialization, purchases
 * and errors back to this activity.
 */
public class ArcInAppPage extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    /**
     * Stays null when the user was already pro at onCreate, which is why onDestroy checks it
     * before releasing.
     */
    BillingProcessor billingProcessor;
    ArrayList<SettingsList> settingsLists;
    RecyclerView recylerview;
    TextView purchaseText;
    /**
     * Names for the billing error codes; onBillingError maps codes 1 to 8 onto them in declaration
     * order.
     */
    public static String BILLING_RESPONSE_RESULT_USER_CANCELED = "BILLING_RESPONSE_RESULT_USER_CANCELED";
    public static String BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = "BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE";
    public static String BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = "BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE";
    public static String BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = "BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE";
    public static String BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = "BILLING_RESPONSE_RESULT_DEVELOPER_ERROR";
    public static String BILLING_RESPONSE_RESULT_ERROR = "BILLING_RESPONSE_RESULT_ERROR";
    public static String BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = "BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED";
    public static String BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = "BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED";
    public static String BILLING_RESPONSE_RESULT_OK = "BILLING_RESPONSE_RESULT_OK";

    RelativeLayout containerLay;
    ImageView closeIcon;
    TextView headerText;
    Typeface pirulen;
    GetColors getColors;
    Typeface typeface;
    int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeface = NewArcTheme.getFont(this);

        setContentView(R.layout.arc_inapp_page);

        containerLay = findViewById(R.id.container);
        headerText = findViewById(R.id.headerText);
        closeIcon = findViewById(R.id.closeIcon);
        recylerview = findViewById(R.id.recylerview);
        // The page draws its own header text, so the action bar is hidden.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Billing is only set up for users who are not pro yet
        if (!Pro.isIt(this)) {
            billingProcessor = new BillingProcessor(this, "YOUR_PLAY_LICENSE_KEY", this);
            billingProcessor.initialize();
        } else {
            // finish() only schedules the close; the rest of onCreate still runs, with
            // billingProcessor left null.
            finish();
        }
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        getColors = new GetColors();
        settingsLists = new ArrayList<>();
        // Loaded from the app's assets and used only for the header text.
        pirulen = Typeface.createFromAsset(this.getAssets(), "pirulen.ttf");

        // The card takes 95% of MainActivity.w and centers itself; the multiplication comes before
        // the integer division, so with w = 1080 the width is 1026 and the side padding 3 * 1080 /
        // 100 = 32 (not 32.4).
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MainActivity.w * 95 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        containerLay.setLayoutParams(params);
        containerLay.setPadding(3 * MainActivity.w / 100, 1 * MainActivity.w / 100, 3 * MainActivity.w / 100, 0);

        // Lays the secondary color at alpha 99 of 255 over black to get a dark tint; for #FF0000
        // the red channel becomes 255 * 99 / 255 = 99, giving #630000.
        int bgcolor = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(Color.parseColor(getColors.getSecondaryColor(this)), 99),
                Color.parseColor("#000000"));
        // The page background fades from that tint at the top to #222222 at the bottom, and the
        // same tint colors the purchase button and the system bars.
        int[] colors = {bgcolor, Color.parseColor("#222222")};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        RelativeLayout mainlay = findViewById(R.id.mainlay);
        mainlay.setBackground(gd);

        purchaseText = findViewById(R.id.purchaseButton);

        // Window bar colors can only be set from API 21 on, so older devices keep their default
        // bars.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(bgcolor);
            getWindow().setStatusBarColor(bgcolor);
        }
        purchaseText.setTypeface(Typeface.DEFAULT_BOLD);
        purchaseText.setGravity(Gravity.CENTER);
        purchaseText.setTextColor(Color.parseColor("#fbfbfb"));
        purchaseText.setBackgroundColor(bgcolor);

        // Header is centered horizontally, 5% of MainActivity.w below the top of the card.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params2.setMargins(0, 5 * MainActivity.w / 100, 0, 0);
        headerText.setLayoutParams(params2);

        // The feature list sits under the header, because the BELOW rule needs the header's id.
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.BELOW, headerText.getId());
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        params3.setMargins(0, 2 * MainActivity.w / 100, 0, 0);
        recylerview.setLayoutParams(params3);

        // The purchase button spans the card's full width along its bottom edge.
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params4.setMargins(0, 0, 0, 0);
        purchaseText.setLayoutParams(params4);
        purchaseText.setPadding(2 * MainActivity.w / 100, 0, 2 * MainActivity.w / 100, 0);

        headerText.setText(getString(R.string.arc_pro));
        headerText.setTypeface(pirulen);

        // The close icon is a square 8% of MainActivity.w wide, pinned to the end side, with 2%
        // padding on each edge around the glyph.
        RelativeLayout.LayoutParams params3x = new RelativeLayout.LayoutParams(
                MainActivity.w * 8 / 100, MainActivity.w * 8 / 100);
        params3x.addRule(RelativeLayout.ALIGN_PARENT_END);
        closeIcon.setVisibility(View.GONE);
        closeIcon.setLayoutParams(params3x);
        closeIcon.setPadding(MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100);
        closeIcon.setAlpha(0.5f);
        IconDrawable icon = new IconDrawable(this, IoniconsIcons.ion_close_round)
                .color(Color.parseColor("#fbfbfb"));
        closeIcon.setImageDrawable(icon);

        // Releases the processor before finishing; onDestroy then releases it again when it is not
        // null.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billingProcessor.release();
                finish();
            }
        });

        // A tap does nothing once the user is pro or before billing has finished initializing; a
        // started purchase ends in onProductPurchased or onBillingError.
        purchaseText.setOnClickListener(v -> {
            if(!Pro.isIt(this)){
                if(billingProcessor.isInitialized()){
                    billingProcessor.purchase(this, "arc.adfree");
                }
            }
        });


        // The button stays invisible until the card's drop-in animation ends, then bounces up from
        // below, so the two animations play one after the other.
        purchaseText.setVisibility(View.INVISIBLE);
        YoYo.with(Techniques.BounceInDown).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                purchaseText.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.BounceInUp).playOn(purchaseText);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).playOn(containerLay);
        // The layout manager is set before setAdapter gives the list its rows.
        recylerview.setLayoutManager(new LinearLayoutManager(this));
        setAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true when the result belonged to a billing flow, and only
        // other results reach the superclass.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

        Toastest.Companion.makeToast(this, "Purchased Successful", Toast.LENGTH_SHORT).show();
        Constants.getSharedPrefrence(this).edit().putString("", "yes").apply();
        FirebaseMessaging.getInstance().subscribeToTopic(Constants.PAID_USER_NOTIFICATION);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(Constants.FREE_USER_NOTIFICATION);
        // The page closes 1000 ms later, so the toast is still showing over it until then.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }

                }, 1000L
        );

    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int i, Throwable throwable) {
        String message;
        if (i == 1) {
            message = BILLING_RESPONSE_RESULT_USER_CANCELED;
        } else if (i == 2) {
            message = BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE;
        } else if (i == 3) {
            message = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
        } else if (i == 4) {
            message = BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE;
        } else if (i == 5) {
            message = BILLING_RESPONSE_RESULT_DEVELOPER_ERROR;
        } else if (i == 6) {
            message = BILLING_RESPONSE_RESULT_ERROR;
        } else if (i == 7) {
            message = BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED;
        } else if (i == 8) {
            message = BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
        }
    }

    @Override
    public void onBillingInitialized() {
        if (billingProcessor.isPurchased("arc.adfree")) {
            // Already purchased, so this page is not needed
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Null for users who were pro at onCreate, since no processor was created for them.
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        super.onDestroy();
    }


    /**
     * Builds seven feature rows, each a name, a description and a white icon, and attaches them
     * with a vertical divider; calling it a second time would append seven more rows and a second
     * divider.
     */
    void setAdapter() {
        SettingsList arcDialogList = new SettingsList();
        arcDialogList.setWidgetName(getString(R.string.remove_ads));
        arcDialogList.setDesc(getString(R.string.enjoy_arc_launcher));
        IconDrawable icon = new IconDrawable(this, FontAwesomeIcons.fa_ban).color(Color.parseColor("#fbfbfb"));
        arcDialogList.setImageUrl(icon);

        SettingsList settingsList = new SettingsList();
        settingsList.setWidgetName(getString(R.string.icon_packs));
        settingsList.setDesc("");
        IconDrawable icon0 = new IconDrawable(this, MaterialCommunityIcons.mdi_tab).color(Color.parseColor("#fbfbfb"));
        settingsList.setImageUrl(icon0);

        SettingsList settingsList1 = new SettingsList();
        settingsList1.setWidgetName(getString(R.string.arc_news));
        settingsList1.setDesc(getString(R.string.see_more_news));
        IconDrawable icon01 = new IconDrawable(this, MaterialIcons.md_receipt).color(Color.parseColor("#fbfbfb"));
        settingsList1.setImageUrl(icon01);

        SettingsList arcWidgetAtHome = new SettingsList();
        arcWidgetAtHome.setWidgetName(getString(R.string.arc_widget_at_home));
        arcWidgetAtHome.setDesc(getString(R.string.arc_widget_at_home_big));
        IconDrawable icon02 = new IconDrawable(this, IoniconsIcons.ion_ios_circle_filled).color(Color.parseColor("#fbfbfb"));
        arcWidgetAtHome.setImageUrl(icon02);

        SettingsList diyFeatures = new SettingsList();
        diyFeatures.setWidgetName(getString(R.string.unlock_diy_features));
        diyFeatures.setDesc(getString(R.string.unlock_diy_features_more));
        IconDrawable icon03 = new IconDrawable(this, SimpleLineIconsIcons.icon_ghost).color(Color.parseColor("#fbfbfb"));
        diyFeatures.setImageUrl(icon03);

        SettingsList dialerFeatures = new SettingsList();
        dialerFeatures.setWidgetName(getString(R.string.arc_dialer_inapp));
        dialerFeatures.setDesc(getString(R.string.arc_dialer_inapp_more));
        IconDrawable icon04 = new IconDrawable(this, TypiconsIcons.typcn_phone_outline).color(Color.parseColor("#fbfbfb"));
        dialerFeatures.setImageUrl(icon04);


        SettingsList musicPlayer = new SettingsList();
        musicPlayer.setWidgetName(getString(R.string.arc_music));
        // This description is a literal string, where the other rows use string resources.
        musicPlayer.setDesc("Get In Built Music Player");
        IconDrawable iconmusic = new IconDrawable(this, SimpleLineIconsIcons.icon_music_tone).color(Color.parseColor("#fbfbfb"));
        musicPlayer.setImageUrl(iconmusic);

        // Rows are shown in this add order, which differs from the order they are built in: remove
        // ads, music player, icon packs, news, widget, DIY features, dialer.
        settingsLists.add(arcDialogList);
        settingsLists.add(musicPlayer);
        settingsLists.add(settingsList);
        settingsLists.add(settingsList1);
        settingsLists.add(arcWidgetAtHome);
        settingsLists.add(diyFeatures);
        settingsLists.add(dialerFeatures);
        // The adapter keeps the same list object, so later changes to settingsLists show up only
        // after a notify call.
        QuickSettingsAdapter quickSettingsAdapter = new QuickSettingsAdapter(settingsLists);
        recylerview.setAdapter(quickSettingsAdapter);
        recylerview.addItemDecoration(new DividerItemDecoration(recylerview.getContext(), DividerItemDecoration.VERTICAL));
    }

    /**
     * Read-only adapter for the feature rows; rows carry no click handling.
     */
    public class QuickSettingsAdapter extends RecyclerView.Adapter<QuickSettingsAdapter.MyViewHolder> {

        private List<SettingsList> arcDialogLists;

        /**
         * Sizes each row once when its view is created, so every bound row looks the same.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView bigText, smallText;
            public ImageView icon;
            public LinearLayout singleList;

            public MyViewHolder(View view) {
                super(view);
                bigText = view.findViewById(R.id.bigtext);
                smallText = view.findViewById(R.id.smalltext);
                icon = view.findViewById(R.id.icon);
                singleList = view.findViewById(R.id.singleList);
                singleList.setGravity(Gravity.CENTER_VERTICAL);

                // The icon is a square 8% of MainActivity.w wide, with a 4% gap on its end side
                // before the text; with w = 1080 that is 86 px square and a 43 px gap.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        8 * MainActivity.w / 100, 8 * MainActivity.w / 100
                );
                params.setMargins(2 * MainActivity.w / 100, 2 * MainActivity.w / 100, 4 * MainActivity.w / 100, 2 * MainActivity.w / 100);
                icon.setPadding(1 * MainActivity.w / 100, 1 * MainActivity.w / 100, 1 * MainActivity.w / 100, 1 * MainActivity.w / 100);
                icon.setLayoutParams(params);

                smallText.setTypeface(Typeface.DEFAULT);

                // Vertical row padding comes from MainActivity.h (2% above, 1% below), whereas the
                // other sizes use MainActivity.w.
                singleList.setPadding(0, 2 * MainActivity.h / 100, 0, 1 * MainActivity.h / 100);

            }
        }


        public QuickSettingsAdapter(List<SettingsList> arcDialogList) {
            this.arcDialogLists = arcDialogList;
        }

        @Override
        public QuickSettingsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false because RecyclerView adds the row view to the
            // parent itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.inapp_page_single, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(QuickSettingsAdapter.MyViewHolder holder, int position) {
            // Copies the name, description and icon drawable of the row at this position.
            SettingsList settingsList = arcDialogLists.get(position);
            holder.bigText.setText(settingsList.getWidgetName());
            holder.smallText.setText(settingsList.getDesc());
            holder.icon.setImageDrawable(settingsList.getImageUrl());
        }

        @Override
        public int getItemCount() {
            return arcDialogLists.size();
        }
    }
}
