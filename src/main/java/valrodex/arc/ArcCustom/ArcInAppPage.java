/*
 * Shows a one-item list offering ad removal and runs a Google Play in-app purchase for it through
 * BillingProcessor. onCreate loads preferences, creates the billing processor, fills
 * settingsLists, binds the adapter and styles the header, button, disclaimer and shimmer. Once
 * billing initializes, the page closes if the product is already owned, or else opens the purchase
 * flow straight away. Tapping the list item starts the same purchase if billing is ready. A
 * successful purchase writes unlock values through MainActivity's shared editor, commits them, and
 * closes the page. Every size is a percentage of the screen width held in w.
 */
package valrodex.arc.ArcCustom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valrodex.arc.CustomLists.SettingsList;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.TypiconsIcons;

import java.util.ArrayList;
import java.util.List;

public class ArcInAppPage extends Activity implements BillingProcessor.IBillingHandler {
    RecyclerView recyclerView;
    LinearLayout mainLay;
    QuickSettingsAdapter quickSettingsAdapter;
    ArrayList<SettingsList> settingsLists;

    GetColors getColors;
    int w;
    Typeface zek, pirulen;
    TextView purchaseText, allArcProText, arcPro;
    public static final String INAPP_PRODUCT_ID = "arc.adfree";
    //for inAppPurchase
    BillingProcessor billingProcessor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.arc_inapp_page);

        // Loads MainActivity's static preferences from "MyPrefs" only when nothing has set them
        // yet.
        if (MainActivity.sharedPreferences == null)
            MainActivity.sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        if (MainActivity.sharedPreferences == null)
            MainActivity.sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
            // Runs on every onCreate: only the assignment on the line above belongs to the second
            // if. This activity is the billing handler, so the callbacks below arrive here.
            billingProcessor = new BillingProcessor(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY", this);

        // Screen width in pixels, the base for all paddings and margins. For example, on a 1080 px
        // screen 1 * w / 100 is 10 px.
        w = getResources().getDisplayMetrics().widthPixels;
        getColors = new GetColors();
        settingsLists = new ArrayList<>();
        zek = Typeface.createFromAsset(this.getAssets(), "zek.ttf");
        pirulen = Typeface.createFromAsset(this.getAssets(), "pirulen.ttf");


        recyclerView = findViewById(R.id.recylerView);
        purchaseText = findViewById(R.id.purchaseText);
        allArcProText = findViewById(R.id.discl);
        arcPro = findViewById(R.id.headerText);

        // Fills settingsLists before the adapter is built on it. The adapter keeps the same list
        // object, not a copy.
        fillUpStuff();

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        quickSettingsAdapter = new QuickSettingsAdapter(this, settingsLists);
        recyclerView.setAdapter(quickSettingsAdapter);


        recyclerView.setPadding(0, 1 * w / 100, 0, 0);

        purchaseText.setOnClickListener((v) -> {


        });
        mainLay = findViewById(R.id.mainLay);
        mainLay.setVisibility(LinearLayout.GONE);

        // Needs the views found above, w, the typefaces and getColors to be set already.
        settingColors();

    }

    /**
     * Builds the list rows from parallel arrays. Index i of name, desc and res describe the same
     * row, so desc and res need at least name.length entries.
     */
    void fillUpStuff() {

        IconDrawable starDrawable = new IconDrawable(ArcInAppPage.this, TypiconsIcons.typcn_cancel)
                .color(Color.parseColor("#dbdbdb"));

        String[] name = {getString(R.string.remove_ads)};
        String[] desc = {getString(R.string.enjoy_arc_launcher)};


        Drawable[] res = new Drawable[]{starDrawable

        };


        for (int i = 0; i < name.length; i++) {

            final SettingsList list = new SettingsList();
            list.setImageUrl(res[i]);
            list.setDesc(desc[i]);
            list.setWidgetName(name[i]);
            settingsLists.add(list);
        }

    }


    @Override
    public void onProductPurchased(@NonNull String s, @Nullable TransactionDetails transactionDetails) {
        Toast.makeText(this, "Purchased Successful", Toast.LENGTH_SHORT).show();
        MainActivity.editor.putString("", "remove");
        MainActivity.editor.putString(MainActivity.UNLOCK_REACTOR_1, "open_1");
        MainActivity.editor.putString(MainActivity.UNLOCK_REACTOR_2, "open_2");
        MainActivity.editor.putString(MainActivity.UNLOCK_REACTOR_3, "open_3");
        MainActivity.editor.putString(MainActivity.UNLOCK_REACTOR_4, "open_4");
        MainActivity.editor.putString(MainActivity.UNLOCK_REACTOR_5, "open_5");

        // commit writes synchronously, so the unlock values are stored before finish closes the
        // page.
        MainActivity.editor.commit();

        finish();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

    }

    @Override
    public void onBillingInitialized() {

        if (billingProcessor.isPurchased(INAPP_PRODUCT_ID))
            finish();
        else {
            billingProcessor.purchase(this, INAPP_PRODUCT_ID);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the billing processor's connection before the activity is torn down.
        if (billingProcessor != null)
            billingProcessor.release();

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Non-static inner adapter that reads the activity's w, getColors, zek and billingProcessor
     * directly.
     */
    public class QuickSettingsAdapter extends RecyclerView.Adapter<QuickSettingsAdapter.MyViewHolder> {

        private Context context;
        private List<SettingsList> arcDialogLists;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView widgetName, desc;
            public ImageView imageView;
            public RelativeLayout singleList;
            public View lineView;

            public MyViewHolder(View view) {
                super(view);

                widgetName = (TextView) view.findViewById(R.id.textView11);
                imageView = (ImageView) view.findViewById(R.id.imageView8);
                singleList = view.findViewById(R.id.singleList);
                lineView = view.findViewById(R.id.lineVIew);
                desc = view.findViewById(R.id.desc);


                // Square icon 20% of the screen width, with a 25% top margin. On a 1080 px screen
                // that is a 216 px square, 270 px below the top.
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(20 * w / 100, 20 * w / 100);
                imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageParams.setMargins(0, 25 * w / 100, 0, 1 * w / 100);
                imageView.setLayoutParams(imageParams);

                singleList.setPadding(1 * w / 100, 1 * w / 100, 1 * w / 100, 1 * w / 100);
                widgetName.setPadding(0, 0, 0, 0);
                // Rows stack by BELOW rules: icon, then name, then description, then divider. Each
                // rule uses the view id from the inflated layout.
                RelativeLayout.LayoutParams one = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                one.addRule(RelativeLayout.CENTER_HORIZONTAL);
                one.addRule(RelativeLayout.BELOW, imageView.getId());
                widgetName.setGravity(Gravity.CENTER);


                RelativeLayout.LayoutParams two = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                two.addRule(RelativeLayout.BELOW, widgetName.getId());
                two.addRule(RelativeLayout.CENTER_HORIZONTAL);
                two.setMargins(0, 5 * w / 100, 0, 0);
                desc.setPadding(0, 0, 0, 0);
                desc.setLayoutParams(two);


                widgetName.setLayoutParams(one);

                widgetName.setMaxLines(2);
                widgetName.setSingleLine(false);
                widgetName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_size));
                widgetName.setTextColor(Color.parseColor(getColors.getSecondaryColor()));


                // Divider height is w / 800 with integer division. A 1080 px screen gives 1 px,
                // and any width under 800 gives 0.
                RelativeLayout.LayoutParams three = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        1 * w / 800);
                three.addRule(RelativeLayout.BELOW, desc.getId());
                three.addRule(RelativeLayout.CENTER_HORIZONTAL);
                three.setMargins(8 * w / 100, 5 * w / 100, 8 * w / 100, 0);
                lineView.setBackgroundColor(Color.parseColor(getColors.getSecondaryColor()));
                lineView.setAlpha(0.5f);
                lineView.setLayoutParams(three);
                desc.setGravity(Gravity.CENTER);


            }
        }


        public QuickSettingsAdapter(Context context, List<SettingsList> moviesList) {
            this.arcDialogLists = moviesList;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.arc_inapp_single, parent, false);


            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {

            final SettingsList list = arcDialogLists.get(position);


            holder.widgetName.setText(list.getWidgetName());
            holder.imageView.setImageDrawable(list.getImageUrl());
            // The name uses the font chosen in GetColors, while the description below always uses
            // zek.
            holder.widgetName.setTypeface(getColors.getTypeface(getColors.getFont()));


            holder.desc.setText(list.getDesc());
            holder.desc.setTypeface(zek);
            // A tap starts the purchase only once billing has initialized. Before that, the tap
            // does nothing.
            holder.singleList.setOnClickListener((v) -> {
                        if (billingProcessor.isInitialized())
                            billingProcessor.purchase(ArcInAppPage.this, INAPP_PRODUCT_ID);

                    }
            );

        }

        @Override
        public int getItemCount() {
            return arcDialogLists.size();
        }
    }


    /**
     * Styles the header, purchase text and bottom disclaimer, then runs the shimmer animation for
     * a fixed 3 seconds.
     */
    void settingColors() {
        arcPro.setTypeface(pirulen);
        arcPro.setPadding(0, 1 * w / 100, 0, 0);
        arcPro.setTextColor(Color.parseColor(getColors.getSecondaryColor()));
        arcPro.setBackgroundResource(R.drawable.arc_top);
        // MULTIPLY tints the header background with the secondary color: white areas take that
        // color and dark areas stay dark.
        arcPro.getBackground().setColorFilter(Color.parseColor(getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
        purchaseText.setTypeface(getColors.getTypeface(getColors.getFont()));
        purchaseText.setBackgroundColor(Color.parseColor(getColors.getSecondaryColor()));
        purchaseText.setGravity(Gravity.CENTER);
        purchaseText.setPadding(15 * w / 100, 3 * w / 100, 15 * w / 100, 3 * w / 100);
        purchaseText.setShadowLayer(1f, 1f, 1f, Color.parseColor("#333333"));

        allArcProText.setTypeface(zek);
        allArcProText.setGravity(Gravity.CENTER);
        allArcProText.setTextColor(Color.parseColor("#969696"));
        RelativeLayout.LayoutParams disclParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the disclaimer to the bottom of its RelativeLayout parent, full width.
        disclParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        allArcProText.setLayoutParams(disclParam);


        ShimmerFrameLayout container =
                findViewById(R.id.shimmer_view_container1);

        container.startShimmerAnimation();

        RelativeLayout.LayoutParams shimmerParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        shimmerParms.addRule(RelativeLayout.CENTER_HORIZONTAL);
        shimmerParms.setMargins(0, 20 * w / 100, 0, 0);

        container.setLayoutParams(shimmerParms);


        final ShimmerFrameLayout finalContainer = container;
        // The Handler is created on the UI thread, so the stop runs there after 3000 ms. The
        // isDestroyed check keeps it from touching the view once the activity is gone.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!ArcInAppPage.this.isDestroyed() && finalContainer != null)
                    finalContainer.stopShimmerAnimation();


            }
        }, 3000);


    }


}
