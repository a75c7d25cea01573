/*
 * Lets the user pick the widget shown at the top of the home screen. onCreate fills a five-row
 * RecyclerView in which each row's position is also the widget type, and tapping a row calls
 * loadPreview with that number. loadPreview slides the list out and a preview panel in, swaps in a
 * fragment of the chosen widget under the tag "previewwidget", and wires the "add to home screen"
 * button to store the choice in the "MyPrefs" SharedPreferences and finish. Types 2 to 4 are gated
 * on Constants.isUserPrime, and users without that status are sent to BillingActivity. Back closes
 * the preview panel before it closes the activity, and onResume rebinds the rows so their lock
 * icons follow any change in that status.
 */
package valrodex.arc.ArcWidgets;

import android.animation.Animator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.Activity.ArcWidgetList;
import valrodex.arc.Activity.BillingActivity;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.HomeFragmentDragSearch;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.fonts.SimpleLineIconsIcons;

import java.util.ArrayList;
import java.util.List;

public class ChooseTopWidget extends AppCompatActivity {

    GetColors getColors;
    SharedPreferences sharedPreferences;
    /**
     * One Editor, created in onCreate, is shared by every "add to home screen" listener, and its
     * staged edits are written only by the commit() that each listener ends with.
     */
    SharedPreferences.Editor editor;

    TextView headerText, previewWidgetName,setWidgetText;
    LinearLayout previewLay,mainLay;
    Typeface typeface;

    private FirebaseAnalytics mFirebaseAnalytics;

    MyAdapter myAdapter;

    /**
     * Row order matters: index 0 to 4 is also the type passed to loadPreview and decides which
     * rows may show a lock icon.
     */
    ArrayList<ArcWidgetList> arcWidgetLists;

    RecyclerView arcWidgetRecyler;

    /**
     * previewContainer hosts the preview fragment, and clickBan is a touch-swallowing overlay that
     * is raised one second after each preview opens.
     */
    RelativeLayout previewContainer,clickBan;

    /**
     * Shows the preview panel for one widget type, 0 to 4 to match the list rows. Any other type
     * still animates the panel and removes the old preview, but it adds no fragment and leaves
     * setWidgetText with whatever listener it had before.
     */
    void loadPreview(int type) {
        previewLay.setVisibility(View.VISIBLE);
        // An empty listener makes the panel clickable, so taps on its blank areas are consumed by
        // it and do not reach views underneath.
        previewLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Offsets are percentages of MainActivity.w in integer arithmetic, multiplied before
        // dividing; for w = 1080 this top padding is 1080*5/100 = 54.
        previewLay.setPadding(0,MainActivity.w*5/100,0,0);

        previewWidgetName.setPadding(MainActivity.w*2/100,MainActivity.w*2/100,MainActivity.w*2/100,MainActivity.w*5/100);
        setWidgetText.setGravity(Gravity.CENTER);
        setWidgetText.setText(getString(R.string.add_to_home_screen));
        // The button colour is the secondary theme colour at alpha 80 of 255, composited over
        // opaque black to give a darker opaque shade. A white secondary colour, for example, comes
        // out as #505050.
        int color2 = Color.parseColor(getColors.getSecondaryColor(this));
        final int color = Color.parseColor("#000000");
        color2 = ColorUtils.setAlphaComponent(color2,80);
        color2 = ColorUtils.compositeColors(color2,color);
        setWidgetText.setBackgroundColor(color2);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(MainActivity.w*15/100,MainActivity.w*10/100,MainActivity.w*15/100,0);

        setWidgetText.setLayoutParams(params);
        setWidgetText.setPadding(MainActivity.w*3/100,MainActivity.w*3/100,MainActivity.w*3/100,MainActivity.w*3/100);

        // The list slides out to the left while the preview slides in from the right, both over
        // 300 ms, and onBackPressed plays the mirror pair.
        YoYo.with(Techniques.SlideInRight)
                .duration(300)
                .playOn(previewLay);
        YoYo.with(Techniques.SlideOutLeft)
                .duration(300)
                .playOn(mainLay);
        // Any earlier preview is removed first, so only one fragment tagged "previewwidget" is in
        // the container once the new one below is added.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("previewwidget");
        if(fragment!=null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        // Types 0 and 1 are free, while types 2, 3 and 4 check Constants.isUserPrime when the
        // button is tapped.
        if(type==0) {
            previewWidgetName.setText(getString(R.string.info_widget));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            HomeTop fragment1 = new HomeTop();
            transaction.add(previewContainer.getId(), fragment1, "previewwidget");
            // commitAllowingStateLoss lets the transaction go through even after the activity's
            // state has been saved, at the cost of it not being kept in that saved state.
            transaction.commitAllowingStateLoss();

            // Each confirm listener follows the same order: set HomeFragmentDragSearch.checkTop,
            // stage the widget key, call releaseOldWidget, stage HOME_TOP_WIDGET as "hometop",
            // commit, then finish.
            setWidgetText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeFragmentDragSearch.checkTop = true;

                    editor.putString(MainActivity.WHICH_ARC_WIDGET, MainActivity.WIDGET_ARC_MAIN);
                    // This call runs while the new WHICH_ARC_WIDGET value is only staged in the
                    // editor, so reads of sharedPreferences made during it still see the
                    // previously committed values.
                    HomeFragmentDragSearch.releaseOldWidget(sharedPreferences, -1);
                    editor.putString(MainActivity.HOME_TOP_WIDGET,"hometop");
                    // commit() writes synchronously, so the choice is stored before the activity
                    // finishes.
                    editor.commit();

                    ChooseTopWidget.this.finish();
                }
            });

        }
        else if(type==1) {
            previewWidgetName.setText(getString(R.string.analog_clock));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            ArcAnalogClock arcAnalogClock = new ArcAnalogClock();
            transaction.add(previewContainer.getId(), arcAnalogClock, "previewwidget");
            transaction.commitAllowingStateLoss();

            setWidgetText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeFragmentDragSearch.checkTop = true;

                    editor.putString(MainActivity.WHICH_ARC_WIDGET, MainActivity.WIDGET_ARC_ANALOG_CLOCK);
                    HomeFragmentDragSearch.releaseOldWidget(sharedPreferences, -1);
                    editor.putString(MainActivity.HOME_TOP_WIDGET,"hometop");
                    editor.commit();

                    ChooseTopWidget.this.finish();
                }
            });

        }
        else if(type==2) {
            previewWidgetName.setText(getString(R.string.digital_clock));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            ArcDigitalClock arcDigitalClock = new ArcDigitalClock();
            transaction.add(previewContainer.getId(), arcDigitalClock, "previewwidget");
            transaction.commitAllowingStateLoss();

            setWidgetText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The status is read on every tap, so a purchase made in BillingActivity
                    // counts as soon as the user is back on this panel, without reopening it.
                    boolean isPrime = Constants.isUserPrime(ChooseTopWidget.this);
                    if(isPrime) {
                        HomeFragmentDragSearch.checkTop = true;

                        editor.putString(MainActivity.WHICH_ARC_WIDGET, MainActivity.WIDGET_ARC_DIGITAL_CLOCk);
                        HomeFragmentDragSearch.releaseOldWidget(sharedPreferences, -1);
                        editor.putString(MainActivity.HOME_TOP_WIDGET,"hometop");
                        editor.commit();

                        ChooseTopWidget.this.finish();
                    } else {
                        // A user without that status is sent to BillingActivity and stays on the
                        // preview, and nothing is written to preferences.
                        startActivity(new Intent(ChooseTopWidget.this, BillingActivity.class));
                    }

                }
            });

        }
        else if(type==3) {
            previewWidgetName.setText(getString(R.string.performance_dashboard));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            ArcPerformanceCentreMini arcPerformanceCentreMini = new ArcPerformanceCentreMini();
            transaction.add(previewContainer.getId(), arcPerformanceCentreMini, "previewwidget");
            transaction.commitAllowingStateLoss();

            setWidgetText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isPrime = Constants.isUserPrime(ChooseTopWidget.this);
                    if(isPrime) {
                        HomeFragmentDragSearch.checkTop = true;

                        editor.putString(MainActivity.WHICH_ARC_WIDGET, MainActivity.WIDGET_ARC_PERFORMANCE);
                        HomeFragmentDragSearch.releaseOldWidget(sharedPreferences, -1);
                        editor.putString(MainActivity.HOME_TOP_WIDGET,"hometop");
                        editor.commit();

                        ChooseTopWidget.this.finish();
                    } else {
                        startActivity(new Intent(ChooseTopWidget.this, BillingActivity.class));
                    }

                }
            });

        }
        else if(type==4) {
            previewWidgetName.setText(getString(R.string.weather_widget));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            WeatherWidget weatherWidget = new WeatherWidget();
            transaction.add(previewContainer.getId(), weatherWidget, "previewwidget");
            transaction.commitAllowingStateLoss();

            setWidgetText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    boolean isPrime = Constants.isUserPrime(ChooseTopWidget.this);
                    if(isPrime) {
                        HomeFragmentDragSearch.checkTop = true;

                        editor.putString(MainActivity.WHICH_ARC_WIDGET, MainActivity.WIDGET_WEATHER);
                        HomeFragmentDragSearch.releaseOldWidget(sharedPreferences, -1);
                        editor.putString(MainActivity.HOME_TOP_WIDGET,"hometop");
                        editor.commit();

                        ChooseTopWidget.this.finish();
                    } else {
                        startActivity(new Intent(ChooseTopWidget.this, BillingActivity.class));
                    }
                }
            });

        }

        // clickBan consumes both taps and long presses, so once it is on top the views under it
        // receive neither.
        clickBan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        clickBan.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        // clickBan is raised 1000 ms later, after the 300 ms slide animations have had time to
        // finish, and until then its stacking follows the layout order.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickBan.bringToFront();
            }
        },1000);
    }

    @Override
    public void onBackPressed() {
        // When the preview is open, Back reverses the slide and removes the preview fragment
        // instead of leaving the activity, and a second Back finishes it.
        if(previewLay.getVisibility()==View.VISIBLE) {
            YoYo.with(Techniques.SlideOutRight)
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The panel is hidden only when its slide-out ends, so it stays
                            // visible while it animates away.
                            previewLay.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .duration(300)
                    .playOn(previewLay);
            YoYo.with(Techniques.SlideInLeft)
                    .duration(300)
                    .playOn(mainLay);

            // Removing the fragment leaves the container empty until loadPreview adds a new one on
            // the next row tap.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("previewwidget");
            if(fragment!=null) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .remove(fragment)
                        .commitAllowingStateLoss();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Each opening of this screen logs one analytics event carrying the widget-type content
        // type.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, valrodex.arc.util.Constants.type_choose_widgettype);
        mFirebaseAnalytics.logEvent(valrodex.arc.util.Constants.event_choose_widget, bundle);

        getColors = new GetColors();
        // This is the same "MyPrefs" file that the confirm listeners write the chosen widget into.
        sharedPreferences = getSharedPreferences("MyPrefs",MODE_PRIVATE);
        editor = sharedPreferences.edit();
        if(getSupportActionBar()!=null) {
            getSupportActionBar().hide();
        }
        getSupportActionBar().hide();
        // The status bar is black at alpha 0x90 (144 of 255) and the navigation bar is opaque
        // black; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for these colours to take effect.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.parseColor("#90000000"));
        getWindow().setNavigationBarColor(Color.parseColor("#000000"));

        if(sharedPreferences==null)
            sharedPreferences = getSharedPreferences("MyPrefs",MODE_PRIVATE);
        if(getColors == null)
            try {
                getColors = new GetColors();
            } catch (Exception e) {
            }

        typeface = NewArcTheme.getFont(this);

        // setContentView must come before the findViewById calls below, or they would find no
        // views.
        setContentView(R.layout.choose_top_widget);

        mainLay = findViewById(R.id.mainLay);

        headerText = findViewById(R.id.choose_top_widget);
        headerText.setTypeface(typeface);
        headerText.setPadding(MainActivity.w*2/100,MainActivity.w*2/100,MainActivity.w*2/100,MainActivity.w*2/100);

        arcWidgetRecyler = findViewById(R.id.arc_widget_list);
        arcWidgetLists = new ArrayList<>();

        previewLay = findViewById(R.id.previewLay);
        previewWidgetName = findViewById(R.id.widgetname);
        previewContainer = findViewById(R.id.previewcontainer);
        clickBan = findViewById(R.id.clickBan);
        setWidgetText = findViewById(R.id.setWidgetText);

        // The five entries are added in a fixed order, and positions 0 to 4 must stay aligned with
        // the types handled in loadPreview and the lock rules in onBindViewHolder.
        ArcWidgetList arcWidgetList = new ArcWidgetList();
        arcWidgetList.setTitleText(getString(R.string.info_widget));
        arcWidgetList.setThumbnail(ResourcesCompat.getDrawable(getResources(),R.drawable.settings_arc_pro,null));

        ArcWidgetList arcWidgetList2 = new ArcWidgetList();
        arcWidgetList2.setTitleText(getString(R.string.analog_clock));
        arcWidgetList2.setThumbnail(new IconDrawable(ChooseTopWidget.this, SimpleLineIconsIcons.icon_clock).color(Color.parseColor("#fbfbfb")));

        ArcWidgetList arcWidgetList3 = new ArcWidgetList();
        arcWidgetList3.setTitleText(getString(R.string.digital_clock));
        arcWidgetList3.setThumbnail(ResourcesCompat.getDrawable(getResources(),R.drawable.digital_clock_drawable,null));

        ArcWidgetList arcWidgetList4 = new ArcWidgetList();
        arcWidgetList4.setTitleText(getString(R.string.performance_dashboard));
        arcWidgetList4.setThumbnail(new IconDrawable(ChooseTopWidget.this, IoniconsIcons.ion_ios_speedometer_outline).color(Color.parseColor("#fbfbfb")));

        final ArcWidgetList arcWidgetList5 = new ArcWidgetList();
        arcWidgetList5.setTitleText(getString(R.string.weather_widget));
        arcWidgetList5.setThumbnail(new IconDrawable(ChooseTopWidget.this, IoniconsIcons.ion_android_cloud).color(Color.parseColor("#fbfbfb")));

        arcWidgetLists.add(arcWidgetList);
        arcWidgetLists.add(arcWidgetList2);
        arcWidgetLists.add(arcWidgetList3);

        arcWidgetLists.add(arcWidgetList4);
        arcWidgetLists.add(arcWidgetList5);

        LinearLayoutManager linearLayoutManager =  new LinearLayoutManager(this);
        arcWidgetRecyler.setLayoutManager(linearLayoutManager);

        myAdapter = new MyAdapter(arcWidgetLists);
        arcWidgetRecyler.setAdapter(myAdapter);
        arcWidgetRecyler.setPadding(0,MainActivity.w*3/100,MainActivity.w*3/100, 0);

        previewWidgetName.setTypeface(typeface);
        setWidgetText.setTypeface(typeface);

        // The preview container is 30% of MainActivity.h tall, with margins of 2% of
        // MainActivity.w on every side; for example, h = 1920 gives a height of 576.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainActivity.h*30/100);
        params.setMargins(MainActivity.w*2/100,MainActivity.w*2/100,MainActivity.w*2/100,MainActivity.w*2/100);
        previewContainer.setLayoutParams(params);

        // The panel starts GONE, and onBackPressed checks this visibility to decide whether Back
        // closes the preview or the activity.
        previewLay.setVisibility(View.GONE);
        previewLay.setBackgroundColor(Color.parseColor("#000000"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding every row re-runs isUserPrime, so lock icons disappear after a purchase made
        // in BillingActivity.
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Adapter over the widget list; it keeps the same list reference it is given, so changes to
     * the activity's arcWidgetLists show after a notify call.
     */
    public class MyAdapter extends  RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        private List<ArcWidgetList> arcWidgetLists;

        public MyAdapter(List<ArcWidgetList> arc) {
            this.arcWidgetLists = arc;
        }

        @Override
        public int getItemCount() {
            return arcWidgetLists.size();
        }

        /**
         * Sizes a row's parts in code: a square thumbnail 6% of MainActivity.w wide, the title
         * just after it, and a 7% lock image (field previewText) at the row's end, all vertically
         * centred.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnailIcon,previewText;
            public TextView titleText;
            public RelativeLayout mainLay;

            public MyViewHolder(View view) {
                super(view);

                mainLay = view.findViewById(R.id.mainLay);
                thumbnailIcon = view.findViewById(R.id.thumbnail_icon);
                titleText = view.findViewById(R.id.titleText);
                previewText = view.findViewById(R.id.lockImage);


                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MainActivity.w*6/100, MainActivity.w*6/100);
                params.setMargins(MainActivity.w*5/100, MainActivity.w*5/100, MainActivity.w*6/100, MainActivity.w*3/100);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                thumbnailIcon.setLayoutParams(params);


                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.addRule(RelativeLayout.END_OF,thumbnailIcon.getId());
                params2.addRule(RelativeLayout.CENTER_VERTICAL);
                titleText.setLayoutParams(params2);

                RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(MainActivity.w*7/100, MainActivity.w*7/100);
                params3.addRule(RelativeLayout.ALIGN_PARENT_END);
                params3.addRule(RelativeLayout.CENTER_VERTICAL);
                params3.setMargins(0,0,MainActivity.w*5/100,0);
                previewText.setLayoutParams(params3);

                titleText.setTypeface(typeface);
                titleText.setTextColor(Color.parseColor("#fbfbfb"));

                // The lock drawable is set once per holder, and binding only toggles whether it is
                // visible.
                Drawable drawable = new IconDrawable(ChooseTopWidget.this, IoniconsIcons.ion_ios_locked).color(Color.parseColor("#fbfbfb"));
                previewText.setImageDrawable(drawable);
            }
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            ArcWidgetList arc = arcWidgetLists.get(position);
            holder.thumbnailIcon.setImageDrawable(arc.getThumbnail());
            holder.titleText.setText(arc.getTitleText());

            // Visibility is set on every bind because RecyclerView reuses holders, so a lock shown
            // for one row must be cleared when the holder is bound to another.
            holder.previewText.setVisibility(View.GONE);
            if(position==0) {
                holder.previewText.setVisibility(View.GONE);
            } else if(position==1) {
                holder.previewText.setVisibility(View.GONE);
            } else {
                // Rows 2 and later show the lock only for users without the prime status, matching
                // the gated types in loadPreview.
                boolean isPrime = Constants.isUserPrime(ChooseTopWidget.this);
                if(isPrime)
                    holder.previewText.setVisibility(View.GONE);
                else
                    holder.previewText.setVisibility(View.VISIBLE);
            }


            // position is captured at bind time and passed unchanged to loadPreview as the widget
            // type, and positions above 4 do nothing.
            holder.mainLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(position==0)
                        loadPreview(0);
                    else if(position==1)
                        loadPreview(1);
                    else if(position==2)
                        loadPreview(2);
                    else if(position==3)
                        loadPreview(3);
                    else if(position==4)
                        loadPreview(4);
                }
            });
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself, and the
            // parent is still passed so the row's layout params are resolved against it.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.arc_widget_list_single, parent, false);

            return new MyViewHolder(itemView);
        }

    }


}
