/*
 * Shows a screen listing what an ad-free purchase unlocks, as a vertical RecyclerView of rows, and
 * connects the screen to an in-app billing processor. onCreateView creates the processor, builds
 * nine SettingsList rows and hands them to the inner adapter inside a full-size LinearLayout. When
 * billing finishes initializing, the hosting activity is closed at once if the product is already
 * owned. After a successful purchase a toast appears and the activity closes one second later.
 * onActivityResult gives the processor the first chance at results, and onDestroy releases it.
 */
package valrodex.arc.IAP;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.CustomLists.SettingsList;
import valrodex.arc.MainActivity;
import valrodex.arc.R;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.fonts.SimpleLineIconsIcons;
import com.joanzapata.iconify.fonts.TypiconsIcons;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import qw.greendroid.library.Toastest;

public class InRemoveAds extends Fragment implements BillingProcessor.IBillingHandler {

    /**
     * Created in onCreateView and released in onDestroy. onActivityResult dereferences it without
     * a null check, so it assumes onCreateView has already run.
     */
    BillingProcessor billingProcessor;
    /**
     * Replaced with a new list each time onCreateView runs. The adapter holds this same list
     * object, so its contents are what the rows show.
     */
    ArrayList<SettingsList> settingsLists;

    /**
     * Binds one SettingsList per row: the name goes to bigText, the description to smallText and
     * the drawable to icon.
     */
    public class QuickSettingsAdapter extends RecyclerView.Adapter<QuickSettingsAdapter.MyViewHolder> {
        private List<SettingsList> arcDialogLists;

        /**
         * All sizing happens once, when the holder is created, and scales with MainActivity.w, so
         * rows keep their proportions across screen widths.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView bigText;
            public TextView smallText;
            public ImageView icon;
            public LinearLayout singleList;

            public MyViewHolder(View view) {
                super(view);
                bigText = view.findViewById(R.id.bigtext);
                smallText = view.findViewById(R.id.smalltext);
                icon = view.findViewById(R.id.icon);
                singleList = view.findViewById(R.id.singleList);
                singleList.setGravity(Gravity.CENTER_VERTICAL);

                // The icon is a square 8% of w per side. With w = 1080 that is 8640 / 100 = 86 px.
                // The margins are 2% (21 px), except the 4% (43 px) right margin that separates
                // the icon from the text.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((MainActivity.w * 8) / 100, (MainActivity.w * 8) / 100);
                params.setMargins((MainActivity.w * 2) / 100, (MainActivity.w * 2) / 100, (MainActivity.w * 4) / 100, (MainActivity.w * 2) / 100);
                // Padding of 2% on every side shrinks the drawn area inside the 86 px box to 86 -
                // 2 * 21 = 44 px when w = 1080.
                icon.setPadding((MainActivity.w * 2) / 100, (MainActivity.w * 2) / 100, (MainActivity.w * 2) / 100, (MainActivity.w * 2) / 100);

                icon.setLayoutParams(params);

                bigText.setTypeface(Typeface.DEFAULT);
                smallText.setTypeface(Typeface.DEFAULT);
                // Only vertical padding is added, 2% of w above and below, so the row's horizontal
                // spacing comes from the icon margins alone.
                singleList.setPadding(0, (MainActivity.w * 2) / 100, 0, (MainActivity.w * 2) / 100);

            }
        }

        /**
         * Keeps the reference it is given, so getItemCount reports the list's current size.
         */
        public QuickSettingsAdapter(List<SettingsList> arcDialogLists) {
            this.arcDialogLists = arcDialogLists;
        }

        @Override
        public QuickSettingsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.inapp_page_single, parent, false);

            return new QuickSettingsAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(QuickSettingsAdapter.MyViewHolder holder, int position) {
            // The position indexes the list directly, which matches the count returned by
            // getItemCount.
            SettingsList appListBeans = arcDialogLists.get(position);
            holder.bigText.setText(appListBeans.getWidgetName());
            holder.smallText.setText(appListBeans.getDesc());
            holder.icon.setImageDrawable(appListBeans.getImageUrl());
        }

        @Override
        public int getItemCount() {
            return arcDialogLists.size();
        }
    }


    /**
     * handleActivityResult returns true when it consumed a billing result. Only results it does
     * not recognise are passed on to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The single product whose ownership is checked in onBillingInitialized.
     */
    public static final String INAPP_PRODUCT_ID = "arc.adfree";

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // The third argument, 0, is passed unchanged to the Toastest library.
        Toastest.Companion.makeToast(getActivity(), "Purchased Successful", 0).show();
        billingProcessor.getPurchaseListingDetails(productId);
        // A Handler built with no arguments posts to the looper of the calling thread. The 1000 ms
        // delay keeps the toast on screen before the activity closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This finishes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        }, 1000);
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int i, Throwable throwable) {

    }

    /**
     * Runs once the processor is ready. isPurchased is only consulted here, after initialization,
     * rather than when the processor is created.
     */
    @Override
    public void onBillingInitialized() {
        // Already ad-free: nothing to sell here
        if (billingProcessor.isPurchased(INAPP_PRODUCT_ID)) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new processor is created on every view creation, with this fragment as the handler, so
        // all billing callbacks come back to the methods above.
        billingProcessor = new BillingProcessor(Objects.requireNonNull(getActivity()), "YOUR_LICENSE_KEY", this);

        settingsLists = new ArrayList<>();

        // The root fills its parent, while the RecyclerView inside it wraps its content height.
        LinearLayout linearLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(params);

        RecyclerView recyclerView = new RecyclerView(getActivity());
        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(params0);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Each row gets a string-resource name, a description and a drawable. The font icons are
        // all tinted the same color; settingsList2 uses a bundled drawable instead.
        SettingsList settingsList = new SettingsList();
        settingsList.setWidgetName(getString(R.string.remove_ads));
        settingsList.setDesc(getString(R.string.enjoy_arc_launcher));
        settingsList.setImageUrl(new IconDrawable(getActivity(), FontAwesomeIcons.fa_ban).color(Color.parseColor("#fbfbfb")));


        SettingsList settingsList0 = new SettingsList();
        settingsList0.setWidgetName(getString(R.string.arc_apps_collection));
        settingsList0.setDesc(getString(R.string.create_own_collection));
        settingsList0.setImageUrl(new IconDrawable(getActivity(), IoniconsIcons.ion_android_apps).color(Color.parseColor("#fbfbfb")));

        SettingsList settingsList1 = new SettingsList();
        settingsList1.setWidgetName(getString(R.string.unread_noti_badge));
        settingsList1.setDesc(getString(R.string.unread_noti_badge_big));
        settingsList1.setImageUrl(new IconDrawable(getActivity(), IoniconsIcons.ion_ios_circle_filled).color(Color.parseColor("#fbfbfb")));

        SettingsList settingsList2 = new SettingsList();
        settingsList2.setWidgetName(getString(R.string.arc_widget_at_home));
        settingsList2.setDesc(getString(R.string.arc_widget_at_home_big));
        settingsList2.setImageUrl(ResourcesCompat.getDrawable(getResources(), R.drawable.settings_arc_pro, null));


        SettingsList settingsList3 = new SettingsList();
        settingsList3.setWidgetName(getString(R.string.system_widgets_inapp));
        settingsList3.setDesc(getString(R.string.widgets_inapp_more));
        settingsList3.setImageUrl(new IconDrawable(getActivity(), SimpleLineIconsIcons.icon_grid).color(Color.parseColor("#fbfbfb")));

        SettingsList settingsList4 = new SettingsList();
        settingsList4.setWidgetName(getString(R.string.arc_diy_inapp));
        settingsList4.setDesc(getString(R.string.arc_diy_inapp_more));
        settingsList4.setImageUrl(new IconDrawable(getActivity(), SimpleLineIconsIcons.icon_ghost).color(Color.parseColor("#fbfbfb")));

        SettingsList settingsList5 = new SettingsList();
        settingsList5.setWidgetName(getString(R.string.arc_dialer_inapp));
        settingsList5.setDesc(getString(R.string.arc_dialer_inapp_more));
        settingsList5.setImageUrl(new IconDrawable(getActivity(), TypiconsIcons.typcn_phone_outline).color(Color.parseColor("#fbfbfb")));

        SettingsList settingsList6 = new SettingsList();
        settingsList6.setWidgetName(getString(R.string.full_screen_inapp));
        settingsList6.setDesc(getString(R.string.fullscreen_inapp_more));
        settingsList6.setImageUrl(new IconDrawable(getActivity(), SimpleLineIconsIcons.icon_screen_tablet).color(Color.parseColor("#fbfbfb")));

        SettingsList settingsList7 = new SettingsList();
        settingsList7.setWidgetName(getString(R.string.full_screen_inapp));
        settingsList7.setDesc(getString(R.string.fullscreen_inapp_more));
        settingsList7.setImageUrl(new IconDrawable(getActivity(), SimpleLineIconsIcons.icon_music_tone).color(Color.parseColor("#fbfbfb")));

        // Display order follows the add calls, not the build order, so settingsList7 appears
        // second. Nine rows are added in total.
        settingsLists.add(settingsList);
        settingsLists.add(settingsList7);
        settingsLists.add(settingsList0);
        settingsLists.add(settingsList1);
        settingsLists.add(settingsList2);
        settingsLists.add(settingsList3);
        settingsLists.add(settingsList4);
        settingsLists.add(settingsList5);
        settingsLists.add(settingsList6);

        // The adapter receives the field itself rather than a copy, so it shares the list built
        // above.
        QuickSettingsAdapter quickSettingsAdapter = new QuickSettingsAdapter(this.settingsLists);
        recyclerView.setAdapter(quickSettingsAdapter);

        linearLayout.addView(recyclerView);
        // Draws a divider between consecutive rows of the vertical list.
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));

        return linearLayout;
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before onCreateView ever created the
        // processor.
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        super.onDestroy();
    }
}
