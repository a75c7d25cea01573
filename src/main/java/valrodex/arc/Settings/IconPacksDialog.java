/*
 * Shows a dialog pinned to the bottom of the screen that lists icon-pack choices and applies the
 * one the user taps. onCreateView builds the list once: a default entry first, then every package
 * with an activity that answers the theme action, then an entry that opens a store search.
 * Choosing a pack stores it through MainActivity and copies the stored value into selectedCLicked.
 * It then runs LongOperation, which loads icons off the main thread, broadcasts refresh messages
 * to the home, dock and all-apps screens, and closes the dialog. For an unpurchased third-party
 * pack, showInappDialog opens an upsell dialog instead, and InAppAdapter fills its feature rows.
 */
package valrodex.arc.Settings;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valrodex.arc.ArcCustom.ArcDialog;
import valrodex.arc.ArcCustom.ArcInAppPage;
import valrodex.arc.ArcCustom.GetIconFromPack;
import valrodex.arc.CustomLists.SettingsList;
import valrodex.arc.MainActivity;
import valrodex.arc.R;

import com.anjlab.android.iab.v3.SkuDetails;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.fonts.MaterialCommunityIcons;
import com.joanzapata.iconify.fonts.SimpleLineIconsIcons;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Needs to be attached to an activity while in use, because nearly every method dereferences
 * getActivity(). MainActivity's static colors, typefaces and billing processor must be set before
 * onCreateView runs, since their values go straight into Color.parseColor and setTypeface.
 */
public class IconPacksDialog extends DialogFragment {

    /**
     * Receives one row per pack. Rows are only appended in onCreateView, so the list shows
     * installed packs as they were when the view was created.
     */
    LinearLayout iconPacks;
    TextView headerText;
    /**
     * Lock badge placed at the top right in onCreateView and hidden again by any row click.
     */
    LinearLayout lockLay;
    ImageView lockImage;
    TextView lockText;
    /**
     * Pack value handed to LongOperation. It is read back from MainActivity.getSelectedIconPack()
     * right after setIconPack, so it holds whatever form MainActivity stores, not necessarily the
     * tapped string. It starts empty.
     */
    String selectedCLicked = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment attaches the returned view to its own
        // dialog.
        View rootView = inflater.inflate(R.layout.icon_packs_activity, container, false);

        iconPacks = (LinearLayout) rootView.findViewById(R.id.iconPacksMain);
        headerText = (TextView) rootView.findViewById(R.id.header_text);
        lockLay = (LinearLayout) rootView.findViewById(R.id.lockVIewLay);
        lockImage = (ImageView) rootView.findViewById(R.id.lockImage);
        lockText = (TextView) rootView.findViewById(R.id.freeCountText);

        // Sizes here are integer percentages of MainActivity.w, truncated by integer division. For
        // example, with w at 1080 the 3 percent margin is 1080*3/100 = 32.
        RelativeLayout.LayoutParams lockLayParas = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lockLayParas.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lockLayParas.setMargins(MainActivity.w*3/100, MainActivity.w*3/100,MainActivity.w*3/100, MainActivity.w*3/100);
        lockLay.setLayoutParams(lockLayParas);
        lockText.setPadding(MainActivity.w*2/100,0,0,0);
        lockText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_small_size));
        lockText.setTypeface(MainActivity.getColors.getTypeface(MainActivity.getColors.getFont()));
        IconDrawable lockDrawable = new IconDrawable(getActivity(), FontAwesomeIcons.fa_lock).color(Color.parseColor(MainActivity.getColors.getSecondaryColor()));
        IconDrawable unlockDrawable = new IconDrawable(getActivity(), FontAwesomeIcons.fa_unlock).color(Color.parseColor(MainActivity.getColors.getSecondaryColor()));

        headerText.setTextColor(Color.parseColor(MainActivity.getColors.getSecondaryColor()));
        headerText.setTypeface(MainActivity.pirulen);
        headerText.setBackgroundResource(R.drawable.arc_top);
        // MULTIPLY tints the arc_top background with the secondary color. getBackground() has to
        // come after setBackgroundResource so the filter lands on the new drawable.
        headerText.getBackground().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
        headerText.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
        headerText.setGravity(Gravity.CENTER);

        // Order of rows: the default sentinel, then installed packs in the order PackageManager
        // returns them, then the store-search sentinel. Both sentinels are matched ignoring case
        // below.
        ArrayList<String> packs = new ArrayList<>();
        packs.add("Default_APP");
        // Only packages with an activity that declares this theme action are found, through
        // getInstalledIconPacks.
        packs.addAll(getInstalledIconPacks("org.adw.launcher.THEMES"));
        packs.add("MORE_PACKS");
        for (int i = 0; i < packs.size(); i++) {
            // Final so that each row's click listener captures its own pack name.
            final String pack = packs.get(i);
            LinearLayout singleLay = new LinearLayout(getActivity());
            singleLay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            singleLay.setOrientation(LinearLayout.HORIZONTAL);

            ImageView packImage = new ImageView(getActivity());
            // Square icon at 13 percent. With w at 1080 that is 14040/100 = 140 pixels after
            // truncation.
            LinearLayout.LayoutParams packImageParams = new LinearLayout.LayoutParams(MainActivity.w * 13 / 100, MainActivity.w * 13 / 100);
            packImageParams.setMargins(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
            packImage.setLayoutParams(packImageParams);

            TextView packText = new TextView(getActivity());
            LinearLayout.LayoutParams packTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            packTextParams.setMargins(MainActivity.w * 5 / 100, 0, 0, 0);
            packText.setLayoutParams(packTextParams);
            packText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));
            packText.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));
            packText.setTypeface(MainActivity.getColors.getTypeface(MainActivity.getColors.getFont()));


            // The store-search entry also reaches the else path here. Both lookups throw
            // NameNotFoundException, which is caught and logged, and the image is set to null. The
            // chain that follows then sets its grid image and text.
            if (pack.equalsIgnoreCase("Default_APP")) {
                packImage.setImageResource(R.drawable.ic_launcher);
                packText.setText(R.string.system_default);
            } else {
                Drawable icon = null;
                try {
                    // If a pack was removed between the query and this call, icon stays null and
                    // the row shows no image instead of failing.
                    icon = getActivity().getPackageManager().getApplicationIcon(pack);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                packImage.setImageDrawable(icon);

                PackageManager pm = getActivity().getApplicationContext().getPackageManager();
                try {
                    // The label comes from the application info. On failure the text view keeps
                    // its earlier text, which is empty for a fresh view.
                    packText.setText(String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(pack, PackageManager.GET_META_DATA))));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // This chain handles all three kinds of entry, so its image and text are the ones each
            // row finally shows.
            if (pack.equalsIgnoreCase("Default_APP")) {
                packImage.setImageResource(R.drawable.ic_launcher);
                packText.setText(R.string.system_default);
            } else if (pack.equalsIgnoreCase("MORE_PACKS")) {
                packImage.setImageResource(R.drawable.ic_grid);
                packText.setText(R.string.get_more_icon_packs);
            } else {
                Drawable icon = null;
                try {
                    icon = getActivity().getPackageManager().getApplicationIcon(pack);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                packImage.setImageDrawable(icon);

                PackageManager pm = getActivity().getApplicationContext().getPackageManager();
                try {
                    packText.setText(String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(pack, PackageManager.GET_META_DATA))));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // Each row holds the icon first and the label second. For the selected pack, a tick is
            // added third further down.
            singleLay.addView(packImage);
            singleLay.addView(packText);
            iconPacks.addView(singleLay);
            iconPacks.setGravity(Gravity.CENTER_VERTICAL);
            singleLay.setGravity(Gravity.CENTER_VERTICAL);
            singleLay.setOrientation(LinearLayout.HORIZONTAL);

            singleLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lockLay.setVisibility(View.GONE);
                    if (pack.equalsIgnoreCase("Default_APP")) {
                        // An empty string stores the default choice. selectedCLicked is read back
                        // afterwards so LongOperation uses the stored value.
                        MainActivity.setIconPack("");
                        selectedCLicked = MainActivity.getSelectedIconPack();
                        // A new task is made per tap because an AsyncTask instance can execute
                        // only once. Repeated taps each start their own task.
                        new LongOperation().execute();
                    } else if (pack.equalsIgnoreCase("MORE_PACKS")) {
                        // Closes the picker, then opens a store search for the localized
                        // icon-packs text through the market scheme. If no app handles that
                        // scheme, ActivityNotFoundException leads to the same search on the
                        // store's website.
                        dismiss();
                        String searchString = getString(R.string.icon_packs);
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + searchString));
                            startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/search?q=" + searchString)));
                        }
                    } else {
                        // Third-party icon packs need the purchase once billing is ready
                        if (MainActivity.billingProcessor != null && MainActivity.billingProcessor.isInitialized() && !MainActivity.billingProcessor.isPurchased("arc.adfree")) {
                            showInappDialog();
                        } else {
                            // Reached when the purchase is owned, and also whenever the billing
                            // processor is null or not yet initialized.
                            MainActivity.setIconPack(pack);
                            selectedCLicked = MainActivity.getSelectedIconPack();
                            new LongOperation().execute();
                        }
                    }
                }
            });


            // Adds a tick, tinted with the secondary color, to every row whose pack equals the
            // stored selection, ignoring case.
            if (MainActivity.getSelectedIconPack().equalsIgnoreCase(pack)) {
                ImageView packTick = new ImageView(getActivity());
                LinearLayout.LayoutParams packTickParams = new LinearLayout.LayoutParams(MainActivity.w * 5 / 100, MainActivity.w * 5 / 100);
                packTickParams.setMargins(MainActivity.w * 10 / 100, 0, 0, 0);
                packTick.setLayoutParams(packTickParams);
                packTick.setImageResource(R.drawable.tick_image);
                packTick.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
                singleLay.addView(packTick);
            }
        }

        return rootView;
    }

    /**
     * Returns the package name of each activity that resolves the given action. There is one entry
     * per activity, so a package with several matching activities appears that many times. Null
     * names are skipped, and an empty list comes back when nothing matches.
     */
    private ArrayList<String> getInstalledIconPacks(String intentString) {

        ArrayList<String> stringArrayList = new ArrayList<String>();
        PackageManager pm = getActivity().getPackageManager();
        Intent intent = new Intent(intentString);
        List<ResolveInfo> apps = pm.queryIntentActivities(intent, PackageManager.GET_META_DATA);

        if (apps != null) {
            for (int i = 0; i < apps.size(); i++) {
                final String packName = apps.get(i).activityInfo.packageName;
                if (packName != null) {
                    stringArrayList.add(packName);
                }

            }
        }

        return stringArrayList;
    }

    @Override
    public void onResume() {
        // Runs on every resume, once the dialog window exists, to make it full width, wrap its
        // height, pin it to the bottom edge and give it a black background. getDialog() must be
        // non-null here, so the fragment has to be shown as a dialog.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        super.onResume();
    }

    /**
     * Posts an intent carrying only an action through LocalBroadcastManager, so it reaches
     * receivers registered in this process. The three senders differ only in which MainActivity
     * action they use.
     */
    private void sendMessageHome(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent(MainActivity.MESSAGE_HOME);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void sendMessageDock(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent(MainActivity.MESSAGE_DOCK);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void sendMessageAllApps(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent(MainActivity.MESSAGE_ALLAPPS);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Runs the icon load in three steps: onPreExecute on the main thread, doInBackground on a
     * worker thread, then onPostExecute back on the main thread. It takes no arguments and returns
     * null. The pack comes from selectedCLicked, which must be set before execute().
     */
    public class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Calls getActivity() from the worker thread. If the fragment detaches while this
            // runs, it passes null.
            GetIconFromPack.getIconFromPack(getActivity(), selectedCLicked);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The three screens are told only after loading ends, so their receivers act on the
            // newly loaded icons.
            sendMessageHome(getActivity());
            sendMessageDock(getActivity());
            sendMessageAllApps(getActivity());
            // Closes the loading dialog opened in onPreExecute.
            ArcDialog.dismissDialog(getActivity());
            // Dismisses the picker 1000 ms later. The getDialog() check skips dismiss() once the
            // dialog no longer exists.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getDialog() != null) {
                        dismiss();
                    }
                }
            },1000);

        }

        @Override
        protected void onPreExecute() {
            // Paired with ArcDialog.dismissDialog in onPostExecute. The loading dialog shows the
            // setting-up text while the work runs.
            ArcDialog.showLoadingDialog(getActivity(), getString(R.string.setting_up), true);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Builds a plain Dialog listing premium features, with a button that opens the purchase page.
     * Its rounded background is the primary color at alpha 50 of 255, composited over a
     * translucent black. The price line is styled and priced only when billing is initialized.
     */
    void showInappDialog() {
        List<SettingsList> arcDialogLists = new ArrayList<>();
        final Dialog inAppDIalog = new Dialog(getActivity());
        inAppDIalog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#90000000")));
        // Must come before the findViewById calls below, which search this inflated layout.
        inAppDIalog.setContentView(R.layout.in_app_dialog);
        RoundedImageView backLay = (RoundedImageView) inAppDIalog.findViewById(R.id.roundedBack);
        backLay.setCornerRadius(40.0f);
        backLay.mutateBackground(true);
        // Alpha 50 of 255 is about 20 percent opacity. The same tinted color is reused as the
        // purchase button's background.
        int colorWithAlpha2= ColorUtils.setAlphaComponent(Color.parseColor(MainActivity.getColors.getPrimaryColor()),50);
        backLay.setBackgroundColor(ColorUtils.compositeColors(colorWithAlpha2,Color.parseColor("#99000000")));
        // Set after setContentView. Width is 90 percent of MainActivity.w, for example 972 when it
        // is 1080.
        inAppDIalog.getWindow().setLayout(90 * MainActivity.w / 100, ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView primeIcon = (ImageView) inAppDIalog.findViewById(R.id.arc_prime_icon);
        RelativeLayout.LayoutParams primeIconParams = new RelativeLayout.LayoutParams(15 * MainActivity.w / 100, 15 * MainActivity.w / 100);
        primeIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        primeIconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        primeIconParams.setMargins(0, 5 * MainActivity.w / 100, 0, 0);
        primeIcon.setImageResource(R.drawable.arc_white_icon);
        primeIcon.setLayoutParams(primeIconParams);
        TextView primeFeatures = (TextView) inAppDIalog.findViewById(R.id.primeFeatures);
        primeFeatures.setTextColor(Color.parseColor("#fbfbfb"));
        primeFeatures.setShadowLayer(1.0f, 1.0f, 1.0f, Color.parseColor("#333333"));
        primeFeatures.setGravity(Gravity.CENTER);
        primeFeatures.setTypeface(MainActivity.getTypeFace());
        primeFeatures.setPadding(0, MainActivity.w * 3 / 100, 0, MainActivity.w * 3 / 100);

        RecyclerView recyclerView = (RecyclerView) inAppDIalog.findViewById(R.id.recylerViewPrime);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // names and icons are parallel arrays read by the same index, so they must keep the same
        // length and order. Each holds five entries here.
        String[] names = {getString(R.string.remove_ads),getString(R.string.arc_music),getString(R.string.make_your_own_style),getString(R.string.icon_packs),getString(R.string.arc_notes)};
        Drawable[] icons = {
                new IconDrawable(getActivity(), IoniconsIcons.ion_android_remove_circle)
                        .color(Color.parseColor("#fbfbfb")),
                new IconDrawable(getActivity(), IoniconsIcons.ion_ios_musical_note).color(Color.parseColor("#fbfbfb")),
                new IconDrawable(getActivity(), SimpleLineIconsIcons.icon_ghost).color(Color.parseColor("#fbfbfb")),
                new IconDrawable(getActivity(), MaterialCommunityIcons.mdi_tab).color(Color.parseColor("#fbfbfb")),
                new IconDrawable(getActivity(), IoniconsIcons.ion_android_list).color(Color.parseColor("#fbfbfb")),
        };

        for (int i = 0; i < names.length; i++) {
            SettingsList arcDialogList = new SettingsList();
            arcDialogList.setImageUrl(icons[i]);
            arcDialogList.setWidgetName(names[i]);
            arcDialogLists.add(arcDialogList);
        }

        // The adapter receives the list built above, one SettingsList per name and icon pair.
        recyclerView.setAdapter(new InAppAdapter(getActivity(), arcDialogLists));

        // Shown before the purchase button is styled. Its views already exist because
        // setContentView inflated them.
        inAppDIalog.show();

        TextView getPrimeText = (TextView) inAppDIalog.findViewById(R.id.getPrimeForText);
        RelativeLayout.LayoutParams getPrimeTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getPrimeTextParams.addRule(RelativeLayout.BELOW,recyclerView.getId());
        getPrimeTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        getPrimeText.setLayoutParams(getPrimeTextParams);
        getPrimeText.setBackgroundColor(colorWithAlpha2);
        getPrimeTextParams.setMargins(0, 5 * MainActivity.w / 100, 0, 5 * MainActivity.w / 100);
        getPrimeText.setPadding(MainActivity.w * 7 / 100, 3 * MainActivity.w / 100, MainActivity.w * 7 / 100, 3 * MainActivity.w / 100);
        if (MainActivity.billingProcessor != null && MainActivity.billingProcessor.isInitialized()) {
            // Any exception while building the price text, including one from a null listing,
            // falls back to the generic premium string.
            SkuDetails skuDetails = MainActivity.billingProcessor.getPurchaseListingDetails("arc.adfree");
            try {
                getPrimeText.setText("Unlock Prime Features For " + skuDetails.currency + " " + skuDetails.priceText);
            } catch (Exception e) {
                getPrimeText.setText(getString(R.string.go_premium));
            }
            getPrimeText.setTypeface(MainActivity.getTypeFace());
            getPrimeText.setTextColor(Color.parseColor("#fbfbfb"));
            getPrimeText.setShadowLayer(1.0f, 1.0f, 1.0f, Color.parseColor("#333333"));
        }
        // Closes the upsell dialog before opening ArcInAppPage, while the icon-pack picker stays
        // open underneath.
        getPrimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inAppDIalog.dismiss();
                startActivity(new Intent(getActivity(), ArcInAppPage.class));
            }
        });
    }

    /**
     * Binds each SettingsList to one row of the upsell list. getWidgetName supplies the text, and
     * getImageUrl returns the Drawable stored by setImageUrl in showInappDialog.
     */
    public class InAppAdapter extends RecyclerView.Adapter<InAppAdapter.MyViewHolder> {

        private List<SettingsList> arcDialogLists;
        private Context context;

        public InAppAdapter(Context context, List<SettingsList> arcDialogLists) {
            this.arcDialogLists = arcDialogLists;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.in_app_single_dialog, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final SettingsList arcDialogList = arcDialogLists.get(position);


            holder.widgetName.setText(arcDialogList.getWidgetName());
            holder.imageView.setImageDrawable(arcDialogList.getImageUrl());
            holder.widgetName.setTypeface(MainActivity.getTypeFace());


        }

        @Override
        public int getItemCount() {
            // The list is held by reference, so any later change to it needs a notify call before
            // the rows reflect it.
            return arcDialogLists.size();
        }

        /**
         * Looks up and sizes the row views once per holder, so onBindViewHolder only sets text,
         * image and typeface. The icon is a square of 7 percent of MainActivity.w with 2 percent
         * margins on each side.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView widgetName;
            public ImageView imageView;
            public LinearLayout singleList;

            public MyViewHolder(View view) {
                super(view);
                widgetName = (TextView) view.findViewById(R.id.textView11);
                imageView = (ImageView) view.findViewById(R.id.imageView8);
                singleList = (LinearLayout) view.findViewById(R.id.singleList);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(MainActivity.w * 7 / 100, MainActivity.w * 7 / 100);
                imageParams.setMargins(MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100);
                imageView.setLayoutParams(imageParams);
                widgetName.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams singleListParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                widgetName.setGravity(Gravity.CENTER);
                singleList.setGravity(Gravity.CENTER_VERTICAL);
                singleList.setPadding(0, MainActivity.w * 2 / 100, 0, 1*MainActivity.w / 100);
                widgetName.setLayoutParams(singleListParams);
                widgetName.setMaxLines(2);
                widgetName.setSingleLine(false);
                // Text size is applied in raw pixels from a dimension resource. Calling
                // getResources() here requires the fragment to be attached.
                widgetName.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_medium_size));


            }
        }
    }
}
