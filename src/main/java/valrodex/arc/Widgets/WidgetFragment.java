/*
 * Hosts other apps' home-screen widgets in a vertical, drag-to-reorder list on a fragment page,
 * and saves each widget as an "<id>-<height>" entry through ArrayHelper. Tapping the bottom bar
 * allocates a widget id and opens the system picker. The picker result goes through
 * configureWidget, which runs the provider's configure screen if it has one, and then to
 * createWidget. createWidget appends the entry and calls settingWidgetViews to build a card. The
 * swap, remove and resize handlers all treat a card's container id as the index of its entry in
 * appWidgetsSavedIds, so list order and card order must stay the same. A local broadcast
 * registered in onCreate rebuilds every card from the in-memory list.
 */
package valrodex.arc.Widgets;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.cardview.widget.CardView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import valrodex.arc.ArcCustom.ArcDialog;
import valrodex.arc.ArcCustom.ArcVoiceCommands;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArrayHelper;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Themes.MyTheme;

import com.jmedeisis.draglinearlayout.DragLinearLayout;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.TypiconsIcons;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Most views, the widget manager and the host are static. They are shared by every instance and
 * reassigned each time onCreateView runs, and they are null before that.
 */
public class WidgetFragment extends Fragment {

    // Each entry is stored as "<appWidgetId>-<height>"
    public ArrayList<String> appWidgetsSavedIds = new ArrayList<>();
    /**
     * Key under which ArrayHelper saves and loads appWidgetsSavedIds; every read and write in this
     * class uses it.
     */
    public static final String APPWIGDETIDSKEY = "";
    static final String TAG = "WidgetHostExampleActivity";
    /**
     * Host id given to WidgetHost. The two request codes below let onActivityResult tell a picker
     * result from a configure-screen result.
     */
    public static int APPWIDGET_HOST_ID = 1001;
    public static int REQUEST_PICK_APPWIDGET = 1003;
    public static int REQUEST_CREATE_APPWIDGET = 1002;
    public static AppWidgetManager mAppWidgetManager;
    public static WidgetHost mAppWidgetHost;
    public static Activity activity;
    DragLinearLayout widget_lay_main;
    public static RelativeLayout mainLayout;
    ImageView scrollViewLock;
    ArrayHelper arrayHelper;
    SharedPreferences sharedPreferences;
    public static LinearLayout bottomSelectLay;
    public static ImageView buttonOne;
    Context context;
    public static ImageView buttonTwo;
    GetColors getColors;
    public static ScrollView scrollView;
    /**
     * Built in onCreateView as grey-tinted Typicons lock icons.
     */
    public static Drawable lockImage, unlockImage, addImage;


    /**
     * Re-themes the bottom bar and add button; the null check makes it a no-op until onCreateView
     * has assigned the static views.
     */
    public static void settingColors() {
        if (bottomSelectLay != null) {
            bottomSelectLay.setBackground(MyTheme.getbackBottom(activity));
            buttonOne.setImageDrawable(MyTheme.getAddButton(activity));
        }
    }

    /**
     * Hides the whole page only when the WIDGETPAGE preference equals "off" in any letter case.
     * Any other value, including an absent entry, shows it. Needs mainLayout, so it must run after
     * onCreateView.
     */
    public static void showHideAllStuff(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        String status = sharedPreferences.getString(MainActivity.WIDGETPAGE, "");

        if (status.equalsIgnoreCase("off")) {

            mainLayout.setVisibility(View.GONE);

        } else {

            mainLayout.setVisibility(View.VISIBLE);

        }



    }
@Override
public void onAttach(Context context) {
        super.onAttach(context);
        this.context= context;
}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view= inflater.inflate(R.layout.widget_layout,container,false);

        activity = getActivity();
        getColors = new GetColors();
        sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        lockImage = new IconDrawable(context, TypiconsIcons.typcn_lock_closed).color(Color.parseColor("#969696"));
        unlockImage = new IconDrawable(context, TypiconsIcons.typcn_lock_open).color(Color.parseColor("#969696"));
        mainLayout = view.findViewById(R.id.mainLayout);
        // Top padding is 8% of MainActivity.w; with w = 1080 that is 8640 / 100 = 86 px after
        // integer division.
        mainLayout.setPadding(0, MainActivity.w * 8 / 100, 0, 0);
        mAppWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
        // A fresh host bound to the application context is made for every new view. onResume
        // starts it listening.
        mAppWidgetHost = new WidgetHost(context.getApplicationContext(), APPWIDGET_HOST_ID);
        widget_lay_main = (DragLinearLayout) view.findViewById(R.id.widget_lay_main);
        scrollView = view.findViewById(R.id.main_scroll);
        arrayHelper = new ArrayHelper(context);

        // Clearing first keeps a re-created view from appending the stored entries a second time.
        appWidgetsSavedIds.clear();
        appWidgetsSavedIds.addAll(arrayHelper.getArray(APPWIGDETIDSKEY));

        scrollViewLock = (ImageView) view.findViewById(R.id.button10);
        scrollViewLock.setImageDrawable(unlockImage);
        bottomSelectLay = (LinearLayout) view.findViewById(R.id.bottomSelectLay);
        buttonOne = view.findViewById(R.id.buttonOne);
        buttonTwo = view.findViewById(R.id.buttonTwo);
        buttonTwo.setVisibility(View.GONE);

        // Both buttons are squares 12% of the width (129 px at w = 1080), with 2% side margins and
        // padding.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MainActivity.w * 12 / 100, MainActivity.w * 12 / 100);

        layoutParams.setMargins(MainActivity.w * 2 / 100, MainActivity.w * 1 / 100, MainActivity.w * 2 / 100, MainActivity.w * 1 / 100);

        int padd = MainActivity.w * 2 / 100;

        buttonOne.setPadding(padd, padd, padd, padd);
        buttonTwo.setPadding(padd, padd, padd, padd);

        buttonOne.setLayoutParams(layoutParams);
        buttonTwo.setLayoutParams(layoutParams);

        // The bottom bar is 15% of the width tall and pinned to the bottom. The scroll view gets
        // the same bottom padding so the last card can scroll clear of the bar.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainActivity.w * 15 / 100);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottomSelectLay.setLayoutParams(params);
        scrollView.setPadding(0, 0, 0, MainActivity.w * 15 / 100);

        // On a restored state any existing cards are dropped before the saved ones are rebuilt
        // below.
        if (savedInstanceState != null) {
            widget_lay_main.removeAllViews();
        }

        // Each entry is split at '-': "57-432" gives id 57 and height 432. An entry with no '-' or
        // a non-number throws here, and nothing in this method catches it.
        for (int i = 0; i < appWidgetsSavedIds.size(); i++) {
            String[] s = appWidgetsSavedIds.get(i).split("-");
            int id = Integer.parseInt(s[0]);
            int sizeOfWidget = Integer.parseInt(s[1]);

            settingWidgetViews(id, sizeOfWidget);
        }

        // Applies theme and visibility once the static views above are set.
        settingColors();
        showHideAllStuff(context);

        // The whole bottom bar acts as the add-widget button.
        bottomSelectLay.setOnClickListener((View view1) -> {

            selectWidget();

        });

        return view;
    }

    /**
     * The id is allocated before the picker opens and travels in EXTRA_APPWIDGET_ID. A cancelled
     * pick hands it back to onActivityResult, which deletes it.
     */
    void selectWidget() {
        int appWidgetId = this.mAppWidgetHost.allocateAppWidgetId();
        Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
        pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        addEmptyData(pickIntent);
        startActivityForResult(pickIntent, REQUEST_PICK_APPWIDGET);
    }

    /**
     * The picker lists installed providers plus any entries in these two custom lists. Both lists
     * are empty, so only installed providers appear.
     */
    void addEmptyData(Intent pickIntent) {
        ArrayList<AppWidgetProviderInfo> customInfo = new ArrayList<>();
        pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, customInfo);
        ArrayList<Bundle> customExtras = new ArrayList<>();
        pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, customExtras);
    }

    /**
     * If the chosen provider declares a configure activity, it is started with
     * REQUEST_CREATE_APPWIDGET, and its OK result reaches createWidget through onActivityResult.
     * Otherwise the widget is added at once. Null extras or provider info throw past this method
     * into onActivityResult's catch.
     */
    private void configureWidget(Intent data) {

        try {

            Bundle extras = data.getExtras();
            // -1 marks "no id" here and in the cancel paths.
            int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            AppWidgetProviderInfo appWidgetInfo = mAppWidgetManager.getAppWidgetInfo(appWidgetId);

            if (appWidgetInfo.configure != null) {
                Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                intent.setComponent(appWidgetInfo.configure);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                startActivityForResult(intent, REQUEST_CREATE_APPWIDGET);
            } else {
                // Just bind the widget
                createWidget(data);
            }

        } catch (ActivityNotFoundException e) {
            // A missing configure activity frees the allocated id so it is not left bound with no
            // card.
            int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (appWidgetId != -1) {
                mAppWidgetHost.deleteAppWidgetId(appWidgetId);
            }
            Toast.makeText(context, "Widget Unavailable", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * New widgets start at 40% of the width: w = 1080 gives 432, stored as "57-432". The entry is
     * appended and saved before the card is built, so the new card and its entry share the last
     * index.
     */
    public void createWidget(Intent data) {
        Bundle extras = data.getExtras();
        int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        appWidgetsSavedIds.add(appWidgetId + "" + "-" + (MainActivity.w * 40 / 100));
        arrayHelper.saveArray(APPWIGDETIDSKEY, appWidgetsSavedIds);

        settingWidgetViews(appWidgetId, MainActivity.w * 40 / 100);
    }


    /**
     * Builds CardView > vertical LinearLayout (label row, host view) and appends it to
     * widget_lay_main. removeWidget and removeWidgetMenuSelected reach the host view through this
     * exact nesting and child order, so changing it breaks them.
     */
    void settingWidgetViews(int id, int height) {

        AppWidgetProviderInfo appWidgetInfo = mAppWidgetManager.getAppWidgetInfo(id);
        // The view comes from the host, so widget updates reach it while the host is listening.
        AppWidgetHostView hostView = mAppWidgetHost.createView(context.getApplicationContext(), id, appWidgetInfo);
        hostView.setAppWidget(id, appWidgetInfo);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Card margins use 1% of MainActivity.h, not the width used elsewhere.
        params1.setMargins(MainActivity.h * 1 / 100, MainActivity.h * 1 / 100, MainActivity.h * 1 / 100, MainActivity.h * 1 / 100);

        CardView cardView = new CardView(context);
        cardView.setBackgroundColor(Color.parseColor("#00000000"));
        cardView.setLayoutParams(params1);


        LinearLayout widgetContainer = new LinearLayout(context);
        widgetContainer.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        params.setMargins(0, 0, 0, 20);

        widgetContainer.setLayoutParams(params);
        // This id is temporary; the end of the method replaces it with the card's index.
        widgetContainer.setId(id);
        widgetContainer.setOrientation(LinearLayout.VERTICAL);
        int padd = MainActivity.w * 2 / 100;
        widgetContainer.setPadding(padd, 0, 0, padd);


        RelativeLayout labelAndOptionContainer = new RelativeLayout(context);

        LinearLayout.LayoutParams labelContainerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        labelAndOptionContainer.setGravity(RelativeLayout.CENTER_VERTICAL);

        labelAndOptionContainer.setLayoutParams(labelContainerParams);


        TextView widgetLabel = new TextView(context);

        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The label is only loaded on API 21 and up. Any exception is ignored and leaves the label
        // blank.
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                widgetLabel.setText(appWidgetInfo.loadLabel(context.getPackageManager()));
            }
        } catch (Exception e) {
        }
        widgetLabel.setLayoutParams(labelParams);

        // The dimension is already in pixels, so it is applied with COMPLEX_UNIT_PX rather than
        // scaled again.
        widgetLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_small_size));
        widgetLabel.setTypeface(NewArcTheme.getFont(context));
        widgetLabel.setTextColor(Color.parseColor("#fbfbfb"));


        ImageView widgetDragView = new ImageView(context);

        RelativeLayout.LayoutParams dragImageParams = new RelativeLayout.LayoutParams(
                MainActivity.w * 10 / 100, MainActivity.w * 5 / 100);

        widgetDragView.setLayoutParams(dragImageParams);
        widgetDragView.setImageDrawable(MyTheme.getDragView(context));
        // The rule is added to the same params object already set on the view, so it still applies
        // at the next layout pass.
        dragImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        ImageView widgetOptionView = new ImageView(context);

        RelativeLayout.LayoutParams optionParams = new RelativeLayout.LayoutParams(
                MainActivity.w * 7 / 100, MainActivity.w * 7 / 100);
        optionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        optionParams.addRule(RelativeLayout.CENTER_VERTICAL);
        widgetOptionView.setLayoutParams(optionParams);
        widgetOptionView.setImageDrawable(MyTheme.getWidgetOption(context));


        int paddOption = MainActivity.w * 2 / 100;
        widgetOptionView.setPadding(paddOption, paddOption, paddOption, paddOption);
        labelAndOptionContainer.addView(widgetLabel);
        labelAndOptionContainer.addView(widgetDragView);
        labelAndOptionContainer.addView(widgetOptionView);

        widgetContainer.addView(labelAndOptionContainer);
        widgetContainer.addView(hostView);

        cardView.addView(widgetContainer);
        widget_lay_main.addView(cardView);

        widgetContainer.setBackground(MyTheme.getWigetBack(context));
        // The host view is 80% of the width (864 px at w = 1080) and as tall as the stored height.
        hostView.setLayoutParams(new LinearLayout.LayoutParams(MainActivity.w * 80 / 100, height));

        // Every card now in the list is registered with DragLinearLayout as draggable, using the
        // drag handle created in this call.
        for (int i = 0; i < widget_lay_main.getChildCount(); i++) {

            View view = widget_lay_main.getChildAt(i);
            widget_lay_main.setViewDraggable(view, widgetDragView);

        }

        // Each call replaces the single swap listener. A swap exchanges the two entries and saves,
        // so entries at positions 0 and 2 trade places exactly as the cards did.
        widget_lay_main.setOnViewSwapListener(new DragLinearLayout.OnViewSwapListener() {
            @Override
            public void onSwap(View firstView, int firstPosition,
                               View secondView, int secondPosition) {

                try {

                    // A position beyond the list throws here; the catch ignores it and the stored
                    // list is left unchanged.
                    String firstId = appWidgetsSavedIds.get(firstPosition);
                    String secondId = appWidgetsSavedIds.get(secondPosition);
                    appWidgetsSavedIds.set(secondPosition, firstId);
                    appWidgetsSavedIds.set(firstPosition, secondId);

                    arrayHelper.saveArray(APPWIGDETIDSKEY, appWidgetsSavedIds);

                    ((ViewGroup) firstView).getChildAt(0).setId(secondPosition);
                    ((ViewGroup) secondView).getChildAt(0).setId(firstPosition);

                } catch (Exception e) {
                }
            }
        });

        // The card is looked up by using the container id as a child index. Its x and y are passed
        // on to showDialog.
        widgetOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArcVoiceCommands.playSoundOnClick(context);
                View view = ((ViewGroup)widget_lay_main).getChildAt(widgetContainer.getId());

                int popUp_x = (int) view.getX();
                int popUp_y = ((int) view.getY());
                showDialog(context, popUp_x, popUp_y, widgetContainer, hostView.getAppWidgetId(), hostView);
            }
        });

        // The container id is the index of its card in widget_lay_main
        widgetContainer.setId(widget_lay_main.getChildCount() - 1);


        // Logged at error level on every card build.
        Log.e("Ids", "Host view id" + hostView.getId() + " linear layout id " + widgetContainer.getId() + " widget layput main" + widget_lay_main.getId());

    }

    /**
     * The card is the host view's grandparent (host view → container → CardView). The saved list
     * is not touched here; callers must update it.
     */
    public void removeWidget(AppWidgetHostView hostView) {
        mAppWidgetHost.deleteAppWidgetId(hostView.getAppWidgetId());
        widget_lay_main.removeView((View) hostView.getParent().getParent());
    }

    /**
     * RESULT_OK is routed by request code, and any exception there only shows a toast. A cancel
     * that carries data frees the id allocated in selectWidget.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == REQUEST_PICK_APPWIDGET) {
                    configureWidget(data);
                } else if (requestCode == REQUEST_CREATE_APPWIDGET) {
                    createWidget(data);
                }

            } catch (Exception e) {

                Toast.makeText(context, "Widget Unavailable", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == Activity.RESULT_CANCELED && data != null) {
            int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (appWidgetId != -1) {
                mAppWidgetHost.deleteAppWidgetId(appWidgetId);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Host views only receive updates between startListening here and stopListening in
        // onDestroy.
        mAppWidgetHost.startListening();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate; requireNonNull throws if the context field is
        // null.
        LocalBroadcastManager.getInstance(Objects.requireNonNull(context)).unregisterReceiver(mMessageReceiver);
        mAppWidgetHost.stopListening();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Only the last card is removed, and only while more than one exists. With 3 cards, entry 2
     * and card 2 go. Child 1 of the container is checked to be the host view before anything is
     * removed.
     */
    public void removeWidgetMenuSelected() {
        int count = widget_lay_main.getChildCount();
        if (count > 1) {
            View view = ((ViewGroup) ((ViewGroup) widget_lay_main.getChildAt(count - 1)).getChildAt(0)).getChildAt(1);
            if (view instanceof AppWidgetHostView) {
                appWidgetsSavedIds.remove(count - 1);
                arrayHelper.saveArray(APPWIGDETIDSKEY, appWidgetsSavedIds);
                removeWidget((AppWidgetHostView) view);
            }
        }
    }


    /**
     * On a MESSAGE_HOME broadcast, every card is rebuilt from the in-memory list, not re-read from
     * storage.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {

            widget_lay_main.removeAllViews();
            for (int i = 0; i < appWidgetsSavedIds.size(); i++) {
                String[] s = appWidgetsSavedIds.get(i).split("-");
                int id = Integer.parseInt(s[0]);
                int sizeOfWidget = Integer.parseInt(s[1]);
                settingWidgetViews(id, sizeOfWidget);
            }

        }

    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the context saved in onAttach, which runs before onCreate.
        LocalBroadcastManager.getInstance(context).registerReceiver(mMessageReceiver, new IntentFilter(MainActivity.MESSAGE_HOME));

    }

    /**
     * Shows the shared ArcDialog with two buttons: the left one removes this widget, the right one
     * opens the resize dialog.
     */
    public void showDialog(Context context, int x, int y, LinearLayout widgetContainer, int id, AppWidgetHostView hostView) {

        ArcDialog.showButton(getActivity(), getString(R.string.widget_sett), getString(R.string.remove_widget), getString(R.string.resize_widget), true);

        ArcDialog.buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArcVoiceCommands.playSoundOnClick(context);
                // The card and its entry are removed at the container's index, the list is saved,
                // and the id is freed. All cards are then rebuilt so the indexes are dense again:
                // removing index 1 of 3 moves the old card 2 to index 1.
                widget_lay_main.removeView(widget_lay_main.getChildAt(widgetContainer.getId()));
                appWidgetsSavedIds.remove(widgetContainer.getId());
                arrayHelper.saveArray(APPWIGDETIDSKEY, appWidgetsSavedIds);
                mAppWidgetHost.deleteAppWidgetId(id);
                widget_lay_main.removeAllViews();

                // The loop bound is the size of the stored list, read again from ArrayHelper on
                // each pass.
                for (int i = 0; i < arrayHelper.getArray(APPWIGDETIDSKEY).size(); i++) {
                    String[] s = appWidgetsSavedIds.get(i).split("-");
                    int id = Integer.parseInt(s[0]);
                    int sizeOfWidget = Integer.parseInt(s[1]);
                    settingWidgetViews(id, sizeOfWidget);
                }
                ArcDialog.dismissDialog(context);
            }
        });

        ArcDialog.buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArcVoiceCommands.playSoundOnClick(context);
                resizeWidgetDialog(context, x, y, hostView, id, widgetContainer);
                ArcDialog.dismissDialog(context);
            }
        });


    }


    /**
     * Opens a bottom, undimmed black dialog with a preview, three preset heights and a slider.
     * Every change resizes both the card's host view and the preview, writes "<id>-<height>" at
     * the container's index, and saves at once.
     */
    public void resizeWidgetDialog(Context context, int x, int y, AppWidgetHostView widgetHostView, int widgetId, LinearLayout llForWidgetHostView) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
        dialog.setContentView(R.layout.dialog_resize_widget);
        dialog.setCanceledOnTouchOutside(true);
        // Gravity is set on the window's attributes object, and the same object is passed back to
        // setAttributes below.
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.CENTER;

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.0f;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        // The full-width layout is set after show().
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        Button quarterBtn = dialog.findViewById(R.id.button11);
        Button halfBtn = dialog.findViewById(R.id.button12);
        Button fullBtn = dialog.findViewById(R.id.button13);

        TextView headerText = dialog.findViewById(R.id.textView25);

        headerText.setTypeface(NewArcTheme.getFont(context));
        headerText.setTextColor(Color.parseColor("#fbfbfb"));

        AppWidgetProviderInfo appWidgetInfo = mAppWidgetManager.getAppWidgetInfo(widgetId);
        // A plain view, not one made by the host: the host keeps one view per id, and that stays
        // the card's.
        AppWidgetHostView widgetPreview = new AppWidgetHostView(context.getApplicationContext());
        widgetPreview.setAppWidget(widgetId, appWidgetInfo);

        LinearLayout lLForPreviewView = dialog.findViewById(R.id.widget_resize_dialog_conatainer);
        lLForPreviewView.addView(widgetPreview);
        // The preview area starts half the width tall (540 px at w = 1080).
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainActivity.w / 2);
        lLForPreviewView.setLayoutParams(layoutParams);



        Button b5 = dialog.findViewById(R.id.button3);
        // b5 is tinted with the secondary colour; its click only closes the dialog.
        b5.getBackground().setColorFilter(Color.parseColor(getColors.getSecondaryColor(context)), PorterDuff.Mode.MULTIPLY);

        quarterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Quarter preset: full width w by w / 4, which is 270 px at w = 1080.
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(MainActivity.w, MainActivity.w / 4);
                String sizeOfView = widgetId + "" + "-" + (MainActivity.w / 4);
                widgetHostView.setLayoutParams(layoutParams1);
                widgetPreview.setLayoutParams(layoutParams1);
                appWidgetsSavedIds.set(llForWidgetHostView.getId(), sizeOfView);
                arrayHelper.saveArray(APPWIGDETIDSKEY, appWidgetsSavedIds);

            }
        });

        halfBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Half preset: w by w / 2, which is 540 px at w = 1080.
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(MainActivity.w, MainActivity.w / 2);
                String sizeOfView = widgetId + "" + "-" + (MainActivity.w / 2);
                widgetHostView.setLayoutParams(layoutParams1);
                widgetPreview.setLayoutParams(layoutParams1);
                appWidgetsSavedIds.set(llForWidgetHostView.getId(), sizeOfView);
                arrayHelper.saveArray(APPWIGDETIDSKEY, appWidgetsSavedIds);

            }
        });

        fullBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Full preset: a w by w square, and the stored height is w itself.
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(MainActivity.w, MainActivity.w);
                String sizeOfView = widgetId + "" + "-" + (MainActivity.w);
                widgetHostView.setLayoutParams(layoutParams1);
                widgetPreview.setLayoutParams(layoutParams1);
                appWidgetsSavedIds.set(llForWidgetHostView.getId(), sizeOfView);
                arrayHelper.saveArray(APPWIGDETIDSKEY, appWidgetsSavedIds);


            }
        });

        SeekBar seekBar = dialog.findViewById(R.id.seekBar2);
        seekBar.getProgressDrawable().setColorFilter(Color.parseColor(getColors.getSecondaryColor(context)), PorterDuff.Mode.MULTIPLY);
        seekBar.getThumb().setColorFilter(Color.parseColor(getColors.getSecondaryColor(context)), PorterDuff.Mode.SRC_ATOP);

        // Slider range is 0 to w, and it starts at the host view's current measured height.
        // Progress 0 gives a zero-height widget.
        seekBar.setMax(MainActivity.w);
        seekBar.setProgress(widgetHostView.getHeight());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress step resizes both views and the preview area, and saves the list,
                // so one drag writes many times.
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(MainActivity.w, progress);
                widgetHostView.setLayoutParams(layoutParams1);
                widgetPreview.setLayoutParams(layoutParams1);
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, progress);
                lLForPreviewView.setLayoutParams(layoutParams2);
                String sizeOfView = widgetId + "" + "-" + (progress);
                appWidgetsSavedIds.set(llForWidgetHostView.getId(), sizeOfView);
                arrayHelper.saveArray(APPWIGDETIDSKEY, appWidgetsSavedIds);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Dismisses without further changes; every size change was already saved when it was made.
        b5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
    }


}
