/*
 * Shows a row of utility buttons at the bottom and swaps child fragments into one of two
 * overlapping containers, with seven indicator bars marking the active section. Button clicks and
 * the music chooser route through replaceFragment, which picks an indicator and a container by
 * tag, commits a child transaction and saves the tag in the "MyPrefs" preferences under
 * ARC_UTITLITIES_REDONE. onCreateView sizes every view as a percentage of the screen width w (and
 * height h), then calls changeColor to theme them and onOpen to load the category section first. A
 * thin edge strip acts as a drag target that moves the outer ViewPager back one page after a 500
 * ms hover. Views and the current instance are kept in static fields so other classes can reach
 * them.
 */
package valrodex.arc.MainFragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import valrodex.arc.Activity.BillingActivity;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArcUtilities.ArcMusic.MusicAppsList;
import valrodex.arc.ArcUtilities.ArcMusic.util.ThirdPartyMusicPlayer;
import valrodex.arc.ArcUtilities.ArcPerformanceCentre;
import valrodex.arc.ArcUtilities.Notes.ArcNotes;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Themes.MyTheme;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static valrodex.arc.ArcCustom.Constants.getAppIcon;
import static valrodex.arc.ArcCustom.Constants.utilitiesAd;
import static valrodex.arc.MainActivity.ARC_UTITLITIES_REDONE;
import static valrodex.arc.MainActivity.CAT_TAG;
import static valrodex.arc.MainActivity.DIALER_TAG;
import static valrodex.arc.MainActivity.MUSIC_TAG;
import static valrodex.arc.MainActivity.NEWS_TAG;
import static valrodex.arc.MainActivity.NOTES_TAG;
import static valrodex.arc.MainActivity.PERFORMANCE_TAG;
import static valrodex.arc.MainActivity.WEATHER_CLOCK_TAG;
import static valrodex.arc.MainActivity.getSelectedIconPack;
import static valrodex.arc.MainActivity.h;
import static valrodex.arc.MainActivity.w;

public class ArcUtilitiesRedone extends Fragment implements View.OnDragListener {

    /**
     * Set in onAttach and returned by getInstance; nothing in this class clears it, so it keeps
     * pointing at the most recently attached instance.
     */
    private static ArcUtilitiesRedone instance;
    SharedPreferences sharedPreferences;
    GetColors getColors;
    /**
     * Shared between onDrag and its delayed runnable: set on DRAG_ENTERED and cleared on
     * DRAG_EXITED or after a page turn, so the runnable acts only if the drag is still over the
     * strip when it fires.
     */
    boolean changePage = false;
    /**
     * Static and reassigned on each onCreateView, so these refer to the views of the latest
     * inflated layout.
     */
    public static ImageView weatherButton, newsButton, categoryButton,performanceCentreButton;
    public static ImageView musicButton, notesButton;
    public static RelativeLayout containerLay, categoryContainer;
    private FragmentTransaction fragmentTransaction;
    Context context;
    /**
     * The narrow edge strip, 5% of the screen width, that receives drag events for page turns.
     */
    public static View pageChangerLay;
    SharedPreferences.Editor editor;
    public static LinearLayout bottomSelectLay;
    public static RelativeLayout mainLay;
    /**
     * One bar sits under each section; replaceFragment shows exactly one of them: 1 weather, 2
     * music, 3 news, 4 dialer, 5 notes, 6 performance, 7 categories.
     */
    public View indicator1,indicator2,indicator3,indicator4,indicator5,indicator6,indicator7;
   /**
    * Tag placed on pageChangerLay in onCreateView.
    */
   public static String PAGE_CHANGER_LAY = "utilities_page_change";

    /**
     * Returns null until an instance has gone through onAttach.
     */
    public static ArcUtilitiesRedone getInstance() {
        return instance;
    }

    /**
     * Reapplies the theme drawables and the secondary color to the container, indicators, buttons
     * and bottom bar. The indicator1 check makes it do nothing when called before onCreateView has
     * bound the views, for example through getInstance right after attach.
     */
    public void changeColor() {


        if (isAdded() && indicator1 != null) {
            // A local GetColors is used, so this works even before onCreateView assigns the field.
            GetColors getColors = new GetColors();
            containerLay.setBackground(MyTheme.getUtilitiesBack(context));

            // Color.parseColor throws IllegalArgumentException if the stored color string cannot
            // be parsed.
            indicator1.setBackgroundColor(Color.parseColor(getColors.getSecondaryColor(context)));
            indicator2.setBackgroundColor(Color.parseColor(getColors.getSecondaryColor(context)));
            indicator3.setBackgroundColor(Color.parseColor(getColors.getSecondaryColor(context)));
            indicator4.setBackgroundColor(Color.parseColor(getColors.getSecondaryColor(context)));
            indicator5.setBackgroundColor(Color.parseColor(getColors.getSecondaryColor(context)));
            indicator6.setBackgroundColor(Color.parseColor(getColors.getSecondaryColor(context)));
            indicator7.setBackgroundColor(Color.parseColor(getColors.getSecondaryColor(context)));

            weatherButton.setImageDrawable(MyTheme.getButtonWeather(context));
            musicButton.setImageDrawable(MyTheme.getButtonMusic(context));
            newsButton.setImageDrawable(MyTheme.getButtonNews(context));
            notesButton.setImageDrawable(MyTheme.getNotesIcon(context));
            performanceCentreButton.setImageDrawable(MyTheme.getButtonPerformance(context));
            categoryButton.setImageDrawable(MyTheme.getCategoriesButton(context));

            bottomSelectLay.setBackground(MyTheme.getbackBottom(context));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Later methods use this context, so onCreateView, the click handlers and the dialog all
        // depend on attach having run first.
        this.context = context;
        // The instance becomes visible here, before its view exists, which is why changeColor and
        // onOpen check isAdded and bound views.
        instance = this;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Change language according to selected.
        Constants.changeLanguage(context);


        // The layout is inflated after the language change above, so its strings resolve in the
        // selected language.
        View rootView = inflater.inflate(R.layout.arc_utilities_redone, container, false);
        // getActivity() must be non-null here, which holds during onCreateView; the editor is
        // later used to record the section last opened.
        sharedPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        getColors = new GetColors();
        editor = sharedPreferences.edit();


        pageChangerLay = rootView.findViewById(R.id.pageChangerLay);
        pageChangerLay.setTag(PAGE_CHANGER_LAY);
        pageChangerLay.setOnDragListener(this);
        // The strip is 5% of w wide and full height; with w = 1080 that is 54 px. w and h are
        // MainActivity statics and must be set before this view is created.
        RelativeLayout.LayoutParams pageChangerLayParams = new RelativeLayout.LayoutParams((5 * w) / 100, RelativeLayout.LayoutParams.MATCH_PARENT);
        pageChangerLay.setLayoutParams(pageChangerLayParams);

        mainLay = rootView.findViewById(R.id.mainLay);
        bottomSelectLay = rootView.findViewById(R.id.bottomSelectLay);
        containerLay = rootView.findViewById(R.id.container);
        categoryContainer = rootView.findViewById(R.id.categoryContainer);
        weatherButton = rootView.findViewById(R.id.buttonOne);
        musicButton = rootView.findViewById(R.id.buttonTwo);
        newsButton = rootView.findViewById(R.id.buttonThree);
        notesButton = rootView.findViewById(R.id.buttonFive);
        performanceCentreButton = rootView.findViewById(R.id.buttonSix);
        categoryButton = rootView.findViewById(R.id.buttonSeven);

        indicator1 = rootView.findViewById(R.id.indicator1);
        indicator2 = rootView.findViewById(R.id.indicator2);
        indicator3 = rootView.findViewById(R.id.indicator3);
        indicator4 = rootView.findViewById(R.id.indicator4);
        indicator5 = rootView.findViewById(R.id.indicator5);
        indicator6 = rootView.findViewById(R.id.indicator6);
        indicator7 = rootView.findViewById(R.id.indicator7);


        // Each button is a square 12% of w wide with 2% side margins and a 1% top margin; with w =
        // 1080 integer division gives 129 px, 21 px and 10 px.
        RelativeLayout.LayoutParams btnParam = new RelativeLayout.LayoutParams((12 * w) / 100, (12 * w) / 100);
        btnParam.setMargins((2 * w) / 100,w/100,(2*w)/100,0);

        // This one params object goes to five buttons, so a later change to it would move all five
        // at once.
        RelativeLayout.LayoutParams btnParam2 = new RelativeLayout.LayoutParams((12 * w) / 100, (12 * w) / 100);
        btnParam2.setMargins((2 * w) / 100,w/100,(2*w)/100,0);


        // 2% of w padding on every side; at w = 1080 that is 21 px, leaving an 87 px icon area
        // inside each 129 px button.
        weatherButton.setPadding((2 * w) / 100, (2 * w) / 100, (2 * w) / 100, (2 * w) / 100);
        musicButton.setPadding((2 * w) / 100, (2 * w) / 100, (2 * w) / 100, (2 * w) / 100);
        newsButton.setPadding((2 * w) / 100, (2 * w) / 100, (2 * w) / 100, (2 * w) / 100);
        notesButton.setPadding((2 * w) / 100, (2 * w) / 100, (2 * w) / 100, (2 * w) / 100);
        performanceCentreButton.setPadding((2 * w) / 100, (2 * w) / 100, (2 * w) / 100, (2 * w) / 100);
        categoryButton.setPadding((2 * w) / 100, (2 * w) / 100, (2 * w) / 100, (2 * w) / 100);


        weatherButton.setLayoutParams(btnParam);
        musicButton.setLayoutParams(btnParam2);
        newsButton.setLayoutParams(btnParam2);
        notesButton.setLayoutParams(btnParam2);
        performanceCentreButton.setLayoutParams(btnParam2);
        categoryButton.setLayoutParams(btnParam2);



        // Both containers fill the space above the bottom bar with the same margins (3% of w at
        // the sides, 1% of h on top, 1% of w below); they overlap, and visibility decides which
        // one shows.
        RelativeLayout.LayoutParams containerParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        containerParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        containerParam.setMargins((3 * w) / 100, h / 100, (3 * w) / 100, w / 100);
        containerParam.addRule(RelativeLayout.ABOVE, bottomSelectLay.getId());
        containerLay.setLayoutParams(containerParam);

        RelativeLayout.LayoutParams containerParam2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        containerParam2.addRule(RelativeLayout.CENTER_IN_PARENT);
        containerParam2.setMargins((3 * w) / 100, h / 100, (3 * w) / 100, w / 100);
        containerParam2.addRule(RelativeLayout.ABOVE, bottomSelectLay.getId());
        categoryContainer.setLayoutParams(containerParam2);
        // Hidden here; onOpen at the end of onCreateView shows it again with the category section.
        categoryContainer.setVisibility(View.GONE);

        // The bottom bar height is 15% of w, e.g. 162 px at w = 1080.
        RelativeLayout.LayoutParams bottomParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (15 * w) / 100);
        bottomParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottomSelectLay.setLayoutParams(bottomParam);


        // Each bar is 8% of w wide and w/300 high, 86 x 3 px at w = 1080; below 300 px width the
        // height truncates to 0. All seven share this params object.
        RelativeLayout.LayoutParams indicatorParam = new RelativeLayout.LayoutParams((8 * w) / 100, w / 300);
        indicatorParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        indicator1.setLayoutParams(indicatorParam);
        indicator2.setLayoutParams(indicatorParam);
        indicator3.setLayoutParams(indicatorParam);
        indicator4.setLayoutParams(indicatorParam);
        indicator5.setLayoutParams(indicatorParam);
        indicator6.setLayoutParams(indicatorParam);
        indicator7.setLayoutParams(indicatorParam);

        // All bars start hidden until onOpen or replaceFragment picks one.
        indicator1.setVisibility(View.INVISIBLE);
        indicator2.setVisibility(View.INVISIBLE);
        indicator3.setVisibility(View.INVISIBLE);
        indicator4.setVisibility(View.INVISIBLE);
        indicator5.setVisibility(View.INVISIBLE);
        indicator6.setVisibility(View.INVISIBLE);
        indicator7.setVisibility(View.INVISIBLE);

// replaceFragment lights indicator 1 and shows containerLay for WEATHER_CLOCK_TAG; the ad for
// non-prime users comes after the switch.
weatherButton.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {

                WeatherClockFragment weatherClockFragment = new WeatherClockFragment();
                replaceFragment(weatherClockFragment, MainActivity.WEATHER_CLOCK_TAG);

                categoryContainer.setVisibility(View.GONE);
                containerLay.setVisibility(View.VISIBLE);

                // show ad on each click.
                if (!Constants.isUserPrime(context)) {
                    utilitiesAd(context);
                }
    }
});

// Unlike the other buttons, this one sets the indicators and containers itself before calling
// replaceFragment, which then applies the same CAT_TAG state again.
categoryButton.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {

                if (!Constants.isUserPrime(context)) {
                    utilitiesAd(context);
                }

                containerLay.setVisibility(View.GONE);
                categoryContainer.setVisibility(View.VISIBLE);



                indicator1.setVisibility(View.INVISIBLE);
                indicator2.setVisibility(View.INVISIBLE);
                indicator3.setVisibility(View.INVISIBLE);
                indicator4.setVisibility(View.INVISIBLE);
                indicator5.setVisibility(View.INVISIBLE);
                indicator6.setVisibility(View.INVISIBLE);
                indicator7.setVisibility(View.VISIBLE);


                CategoryFirebaseFragment categoryFragment = new CategoryFirebaseFragment();
                // For CAT_TAG, replaceFragment commits its own new CategoryFirebaseFragment into
                // categoryContainer rather than the fragment passed in.
                replaceFragment(categoryFragment, MainActivity.CAT_TAG);
                editor.putString(ARC_UTITLITIES_REDONE, MainActivity.CAT_TAG);
                editor.commit();
    }
});

// The ad is shown first; the section only changes when a row is picked in the player chooser.
musicButton.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {

                // show ad on each click.
                if (!Constants.isUserPrime(context)) {
                    utilitiesAd(context);
                }

                showSelectionDialog();
    }
});

// The ad is shown before the news fragment replaces the container contents.
newsButton.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {

                // show ad on each click.
                if (!Constants.isUserPrime(context)) {
                    utilitiesAd(context);
                }

                NewsFragment newsFragment = new NewsFragment();
                replaceFragment(newsFragment, MainActivity.NEWS_TAG);

                containerLay.setVisibility(View.VISIBLE);
                categoryContainer.setVisibility(View.GONE);

            }

});

// Here the section switches first and the ad is shown afterwards.
notesButton.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {

                    ArcNotes arcNotes = new ArcNotes();
                    replaceFragment(arcNotes, NOTES_TAG);

                    categoryContainer.setVisibility(View.GONE);
                    containerLay.setVisibility(View.VISIBLE);


                // show ad on each click.
                if (!Constants.isUserPrime(context)) {
                    utilitiesAd(context);
                }

    }
});

        // Same order as notes: switch to the performance section, then the ad for non-prime users.
        performanceCentreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                        ArcPerformanceCentre arcPerformanceCentre = new ArcPerformanceCentre();
                        replaceFragment(arcPerformanceCentre, PERFORMANCE_TAG);

                        categoryContainer.setVisibility(View.GONE);
                        containerLay.setVisibility(View.VISIBLE);


                        // show ad on each click.
                        if (!Constants.isUserPrime(context)) {
                            utilitiesAd(context);
                        }

            }
        });

        // Runs after every view above is bound, so the guard in changeColor passes whenever the
        // fragment is added.
        changeColor();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Each view creation opens the category section and stores CAT_TAG, replacing whatever tag
        // was saved before.
        onOpen();


        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {

        // A drag reaching this strip is expected to carry the dragged View as its local state.
        final View draggedView = ((View) event.getLocalState());
        int action = event.getAction();

        if (action == DragEvent.ACTION_DRAG_ENTERED) {
            // Dragging an app onto the edge switches to the previous page after a short delay
            if (draggedView.getTag() == "allapps" || draggedView.getTag() == CategoryFirebaseFragment.BOX_APP) {
                changePage = true;
                // The delay keeps a quick pass over the edge from turning the page. The runnable
                // does nothing if the drag exits before 500 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (changePage && MainActivity.viewPager != null) {
                            // The retag means a later entry onto this strip during the same drag
                            // passes the first tag test.
                            draggedView.setTag("allapps");
                            MainActivity.viewPager.setCurrentItem(MainActivity.viewPager.getCurrentItem() - 1, true);
                            // Cleared so another DRAG_ENTERED is needed before another page turn.
                            changePage = false;
                            HomeCircle.showRemover(getActivity(), true, true);
                        }
                    }
                }, 500);
            }
        } else if (action == DragEvent.ACTION_DRAG_EXITED)
            changePage = false;

        return true;
    }


    /**
     * Loads a new CategoryFirebaseFragment into categoryContainer, records CAT_TAG, lights
     * indicator 7 and hides containerLay, the same state as the CAT_TAG path of replaceFragment.
     * It does nothing unless the fragment is added and has a context.
     */
    void onOpen() {

        if (isAdded() && context != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.categoryContainer, new CategoryFirebaseFragment(), MainActivity.CAT_TAG);
            // commitAllowingStateLoss avoids IllegalStateException when called after state is
            // saved, at the cost of losing this change if that state is restored.
            transaction.commitAllowingStateLoss();
            editor.putString(ARC_UTITLITIES_REDONE, MainActivity.CAT_TAG);
            // commit writes the preference synchronously on the calling thread, unlike apply.
            editor.commit();

            indicator1.setVisibility(View.INVISIBLE);
            indicator2.setVisibility(View.INVISIBLE);
            indicator3.setVisibility(View.INVISIBLE);
            indicator4.setVisibility(View.INVISIBLE);
            indicator5.setVisibility(View.INVISIBLE);
            indicator6.setVisibility(View.INVISIBLE);
            indicator7.setVisibility(View.VISIBLE);

            containerLay.setVisibility(View.GONE);
            categoryContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works in two steps. First, by tag compared ignoring case, it lights one indicator and shows
     * containerLay or categoryContainer; an unmatched tag leaves both as they were. Then it
     * commits a child transaction and saves the tag: CAT_TAG ignores the fragment argument and
     * puts a fresh CategoryFirebaseFragment in categoryContainer, any other tag puts the given
     * fragment in R.id.container. For example, replaceFragment(newsFragment, NEWS_TAG) lights
     * indicator 3, shows containerLay and commits newsFragment there. fragTag must not be null.
     */
    public void replaceFragment(Fragment fragment, String fragTag) {
        if (isAdded()) {

            if (fragTag.equalsIgnoreCase(WEATHER_CLOCK_TAG)) {

                indicator1.setVisibility(View.VISIBLE);
                indicator2.setVisibility(View.INVISIBLE);
                indicator3.setVisibility(View.INVISIBLE);
                indicator4.setVisibility(View.INVISIBLE);
                indicator5.setVisibility(View.INVISIBLE);
                indicator6.setVisibility(View.INVISIBLE);
                indicator7.setVisibility(View.INVISIBLE);

                containerLay.setVisibility(View.VISIBLE);
                categoryContainer.setVisibility(View.GONE);


            } else if (fragTag.equalsIgnoreCase(MUSIC_TAG)) {
                indicator1.setVisibility(View.INVISIBLE);
                indicator2.setVisibility(View.VISIBLE);
                indicator3.setVisibility(View.INVISIBLE);
                indicator4.setVisibility(View.INVISIBLE);
                indicator5.setVisibility(View.INVISIBLE);
                indicator6.setVisibility(View.INVISIBLE);
                indicator7.setVisibility(View.INVISIBLE);

                containerLay.setVisibility(View.VISIBLE);
                categoryContainer.setVisibility(View.GONE);


            } else if (fragTag.equalsIgnoreCase(CAT_TAG)) {
                indicator1.setVisibility(View.INVISIBLE);
                indicator2.setVisibility(View.INVISIBLE);
                indicator3.setVisibility(View.INVISIBLE);
                indicator4.setVisibility(View.INVISIBLE);
                indicator5.setVisibility(View.INVISIBLE);
                indicator6.setVisibility(View.INVISIBLE);
                indicator7.setVisibility(View.VISIBLE);

                containerLay.setVisibility(View.GONE);
                categoryContainer.setVisibility(View.VISIBLE);

            } else if (fragTag.equalsIgnoreCase(NEWS_TAG)) {
                indicator1.setVisibility(View.INVISIBLE);
                indicator2.setVisibility(View.INVISIBLE);
                indicator3.setVisibility(View.VISIBLE);
                indicator4.setVisibility(View.INVISIBLE);
                indicator5.setVisibility(View.INVISIBLE);
                indicator6.setVisibility(View.INVISIBLE);
                indicator7.setVisibility(View.INVISIBLE);

                containerLay.setVisibility(View.VISIBLE);
                categoryContainer.setVisibility(View.GONE);

            } else if (fragTag.equalsIgnoreCase(DIALER_TAG)) {
                indicator1.setVisibility(View.INVISIBLE);
                indicator2.setVisibility(View.INVISIBLE);
                indicator3.setVisibility(View.INVISIBLE);
                indicator4.setVisibility(View.VISIBLE);
                indicator5.setVisibility(View.INVISIBLE);
                indicator6.setVisibility(View.INVISIBLE);
                indicator7.setVisibility(View.INVISIBLE);

                containerLay.setVisibility(View.VISIBLE);
                categoryContainer.setVisibility(View.GONE);

            }else if (fragTag.equalsIgnoreCase(NOTES_TAG)) {
                indicator1.setVisibility(View.INVISIBLE);
                indicator2.setVisibility(View.INVISIBLE);
                indicator3.setVisibility(View.INVISIBLE);
                indicator4.setVisibility(View.INVISIBLE);
                indicator5.setVisibility(View.VISIBLE);
                indicator6.setVisibility(View.INVISIBLE);
                indicator7.setVisibility(View.INVISIBLE);

                containerLay.setVisibility(View.VISIBLE);
                categoryContainer.setVisibility(View.GONE);

            } else if (fragTag.equalsIgnoreCase(PERFORMANCE_TAG)) {
                indicator1.setVisibility(View.INVISIBLE);
                indicator2.setVisibility(View.INVISIBLE);
                indicator3.setVisibility(View.INVISIBLE);
                indicator4.setVisibility(View.INVISIBLE);
                indicator5.setVisibility(View.INVISIBLE);
                indicator6.setVisibility(View.VISIBLE);
                indicator7.setVisibility(View.INVISIBLE);

                containerLay.setVisibility(View.VISIBLE);
                categoryContainer.setVisibility(View.GONE);

            }


            if (isAdded()) {
                if (fragTag.equalsIgnoreCase(CAT_TAG)) {
                    fragmentTransaction = getChildFragmentManager().beginTransaction();
                    CategoryFirebaseFragment categoryFirebaseFragment = new CategoryFirebaseFragment();
                    fragmentTransaction.replace(R.id.categoryContainer, categoryFirebaseFragment, fragTag);
                    fragmentTransaction.commitAllowingStateLoss();
                    editor.putString(ARC_UTITLITIES_REDONE, fragTag);
                    editor.commit();
                } else {
                    // Any exception is swallowed; the indicators were already switched above, so a
                    // failed swap can leave them marking a section that was not committed, and the
                    // tag is saved only if the commit call returned.
                    try {
                        fragmentTransaction = getChildFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.container, fragment, fragTag);
                        fragmentTransaction.commitAllowingStateLoss();
                        editor.putString(ARC_UTITLITIES_REDONE, fragTag);
                        editor.commit();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    //==============	Dialog listing the installed music players to select one among them ==============//
    void showSelectionDialog() {

        // Builds the player chooser: queries receivers of ACTION_MEDIA_BUTTON, leaves out this
        // app's own packages, keeps one entry per case-insensitive name, sorts by name, and adds
        // one row per app with icon, name and a radio or lock image. Rows call back into
        // replaceFragment with MUSIC_TAG or open billing, depending on prime status.
        Typeface textfont = NewArcTheme.getFont(context);
        // These local w and h hide MainActivity's statics for the rest of the method, click
        // handlers included, and come from the current display metrics.
        int w = getResources().getDisplayMetrics().widthPixels;
        int h = getResources().getDisplayMetrics().heightPixels;
        final GetColors gc = new GetColors();

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.select_music_app);

        // The dialog is shown before its rows are added; if the activity is gone it is built but
        // never shown.
        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        }


        // findViewById works because setContentView has run; the casts require these ids to be a
        // RelativeLayout and a TextView in select_music_app.
        final RelativeLayout dialogMain = (RelativeLayout) dialog.findViewById(R.id.dialog_main);
        TextView head = (TextView) dialog.findViewById(R.id.select_music_text);
        head.setTypeface(textfont);
        head.setTextColor(Color.WHITE);
        dialogMain.setPadding((3 * w) / 100, (3 * w) / 100, (3 * w) / 100, (3 * w) / 100);


        ScrollView scrollView = new ScrollView(context);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        scrollParams.addRule(RelativeLayout.BELOW, head.getId());
        scrollParams.setMargins(0, (5 * w) / 100, 0, 0);
        scrollView.setLayoutParams(scrollParams);

        LinearLayout linearLayout = new LinearLayout(context);
        // FrameLayout params, because the parent is a ScrollView, which extends FrameLayout.
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(linearParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        scrollView.addView(linearLayout);
        dialogMain.addView(scrollView);


        // Query for music app
        Intent mQueryIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        // Any app with a receiver for ACTION_MEDIA_BUTTON counts as a player; an app with several
        // such receivers appears more than once, which the TreeSet step below collapses.
        List<ResolveInfo> mList = context.getPackageManager().queryBroadcastReceivers(mQueryIntent, 0);

        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        String selectedIconPack = getSelectedIconPack(context);

        String selectedMusicPlayer = Constants.getSelectedMusicPlayer(context); // package name of the selected music player.
        // Prime status is read once when the dialog opens; the rows and click handlers use this
        // snapshot.
        final boolean isUserPrime = Constants.isUserPrime(context);
        ArrayList<MusicAppsList> list = new ArrayList<>();


        for (int i = 0; i < mList.size(); i++) {

            final String pname = mList.get(i).activityInfo.packageName;
            final String lname = mList.get(i).activityInfo.name;
            final String appname = mList.get(i).activityInfo.loadLabel(context.getPackageManager()).toString();
            final Drawable appIcon = getAppIcon(context, pname, lname, selectedIconPack);


            MusicAppsList musicAppsList = new MusicAppsList();
            musicAppsList.setPackagename(pname);
            musicAppsList.setlName(lname);
            musicAppsList.setAppname(appname);
            musicAppsList.setAppIcon(appIcon);

            // Entries whose package matches either of this app's own package names, ignoring case,
            // are left out.
            if (!pname.equalsIgnoreCase("valrodex.arc") && !pname.equalsIgnoreCase("valrodex.arc.pro")) {
                list.add(musicAppsList);
            }

        }


        // to remove apps with repeated names
        Set<MusicAppsList> removedHidden = new TreeSet<>(new Comparator<MusicAppsList>() {

            // Two entries with the same app name, ignoring case, compare as equal. Any other pair
            // is ordered by app name ignoring case; the list is still sorted again below.
            @Override
            public int compare(MusicAppsList file, MusicAppsList other) {
                if (file.getAppname().equalsIgnoreCase(other.getAppname())) {
                    return 0;
                }
                return file.getAppname().compareToIgnoreCase(other.getAppname());
            }
        });

        // TreeSet.add keeps the first element when the comparator returns 0, so of two receivers
        // labelled "Player" and "player" only the one earlier in the query result remains.
        removedHidden.addAll(list);
        // TreeSet iterates in comparator order, so the copy is already ordered by name.
        list = new ArrayList<>(removedHidden);

        // after removing repeated apps sort them by name
        Collections.sort(list, new Comparator<MusicAppsList>() {

            public int compare(MusicAppsList fileA, MusicAppsList fileB) {
                return fileA.getAppname().compareToIgnoreCase(fileB.getAppname());
            }
        });

        for (int i = 0; i < list.size(); i++) {

            final MusicAppsList mAppList = list.get(i);
            final String pname = mAppList.getPackagename();
            final String appname = mAppList.getAppname();
            final String lname = mAppList.getlName();

            // The icon is loaded again per row, with the selected icon pack.
            final Drawable appIcon = getAppIcon(context, pname, lname, selectedIconPack);


            // Each row holds the icon at the left, the name starting at 20% of w, and a status
            // image aligned to the end.
            RelativeLayout app_lay = new RelativeLayout(context);
            LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            app_lay.setLayoutParams(layParams);
            linearLayout.addView(app_lay);

            ImageView app_icon = new ImageView(context);
            RelativeLayout.LayoutParams app_icon_params = new RelativeLayout.LayoutParams((12 * w) / 100, (12 * w) / 100);
            app_icon_params.setMargins((3 * w) / 100, (2 * w) / 100, (3 * w) / 100, (2 * w) / 100);
            app_icon.setLayoutParams(app_icon_params);
            app_icon.setImageDrawable(appIcon);
            app_lay.setGravity(Gravity.CENTER_VERTICAL);
            app_lay.addView(app_icon);

            TextView app_name = new TextView(context);
            // The name box is 35% of w wide and starts 20% in; at w = 1080 that is 378 px starting
            // at 216 px, with two lines before the end is ellipsized.
            RelativeLayout.LayoutParams app_name_params = new RelativeLayout.LayoutParams((35 * w) / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
            app_name_params.addRule(RelativeLayout.CENTER_VERTICAL);
            app_name_params.setMargins((20 * w) / 100, 0, 0, 0);
            app_name.setText(appname);
            app_name.setTextColor(Color.WHITE);
            app_name.setTypeface(textfont);
            app_name.setTextSize(13);
            app_name.setLayoutParams(app_name_params);
            app_name.setMaxLines(2);
            app_name.setEllipsize(TextUtils.TruncateAt.END);
            app_lay.addView(app_name);

            ImageView checkbox = new ImageView(context);
            RelativeLayout.LayoutParams checkboxParam = new RelativeLayout.LayoutParams((7 * w) / 100, (7 * w) / 100);
            checkboxParam.addRule(RelativeLayout.CENTER_VERTICAL);
            checkboxParam.addRule(RelativeLayout.ALIGN_PARENT_END);
            checkboxParam.setMargins(0, 0, (5 * w) / 100, 0);
            checkbox.setLayoutParams(checkboxParam);
            app_lay.addView(checkbox);


            // The row whose package matches the stored player, ignoring case, gets the checked
            // radio; others get the unchecked one, each with its own MULTIPLY tint.
            if (selectedMusicPlayer.equalsIgnoreCase(pname)) {
                checkbox.setImageResource(R.drawable.radio_checked);
                checkbox.getDrawable().setColorFilter(Color.parseColor("#209400"), PorterDuff.Mode.MULTIPLY);
            } else {
                checkbox.setImageResource(R.drawable.radio_unchecked);
                checkbox.getDrawable().setColorFilter(Color.parseColor("#fbfbfb"), PorterDuff.Mode.MULTIPLY);
            }


            // For a non-prime user this holds for every row, because this app's packages were
            // already filtered out, so each row shows the lock icon over the radio and is drawn at
            // half alpha.
            if (!isUserPrime && !pname.equalsIgnoreCase("valrodex.arc") && !pname.equalsIgnoreCase("valrodex.arc.pro")) {
                checkbox.setImageDrawable(Constants.getLockIcon(context));

                // The same size, rules and margins as checkboxParam, set again after the image
                // swap.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((7 * w) / 100, (7 * w) / 100);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                params.setMargins(0, 0, (5 * w) / 100, 0);
                checkbox.setLayoutParams(params);

                app_lay.setAlpha((float) .5);

            }


            // A tap shrinks the row to 98% as press feedback; 50 ms later it restores the scale
            // and acts. Prime users store the package, dismiss the dialog and open the third-party
            // player section; non-prime users tapping a third-party row are sent to
            // BillingActivity instead.
            app_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setScaleX((float) 0.98);
                    v.setScaleY((float) 0.98);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setScaleX(1);
                            v.setScaleY(1);

                            if (isUserPrime) {
                                int newWidth = (8 * w) / 100;
                                int newHeight = (8 * w) / 100;

                                RelativeLayout.LayoutParams checkboxParams = new RelativeLayout.LayoutParams(newWidth, newHeight);
                                checkboxParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                checkboxParams.setMargins(0, (h / 100), 0, 0);

                                // The package is stored first and then read back, and that stored
                                // value decides which branch runs below.
                                Constants.setSelectMusicPlayer(context, pname);

                                dialog.dismiss();

                                String music_app_pkg = Constants.getSelectedMusicPlayer(context);

                                // A third-party package opens ThirdPartyMusicPlayer through
                                // replaceFragment, which lights indicator 2; this app's own
                                // packages only switch the containers.
                                if (!music_app_pkg.equalsIgnoreCase("valrodex.arc") && !music_app_pkg.equalsIgnoreCase("valrodex.arc.pro")) {
                                    ThirdPartyMusicPlayer thirdPartyMusicPlayer = new ThirdPartyMusicPlayer();
                                    replaceFragment(thirdPartyMusicPlayer, MUSIC_TAG);
                                    containerLay.setVisibility(View.VISIBLE);
                                    categoryContainer.setVisibility(View.GONE);
                                } else {
                                    containerLay.setVisibility(View.VISIBLE);
                                    categoryContainer.setVisibility(View.GONE);
                                }


                            } else {

                                if (!pname.equalsIgnoreCase("valrodex.arc") && !pname.equalsIgnoreCase("valrodex.arc.pro")) {
                                    // The runnable fires 50 ms after the tap, when the fragment
                                    // may have been detached; Fragment.startActivity throws
                                    // IllegalStateException if not attached, hence these checks.
                                    if (context != null && isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                                        dialog.dismiss();
                                        startActivity(new Intent(context, BillingActivity.class));
                                    }
                                } else {
                                    int newWidth = (8 * w) / 100;
                                    int newHeight = (8 * w) / 100;

                                    RelativeLayout.LayoutParams checkBoxParams = new RelativeLayout.LayoutParams(newWidth, newHeight);
                                    checkBoxParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                    checkBoxParams.setMargins(0, (h / 100), 0, 0);

                                    // Same selection path as the prime branch, taken for this
                                    // app's own packages.
                                    Constants.setSelectMusicPlayer(context, pname);

                                    dialog.dismiss();

                                    String music_app_pkg = Constants.getSelectedMusicPlayer(context);

                                    if (!music_app_pkg.equalsIgnoreCase("valrodex.arc") && !music_app_pkg.equalsIgnoreCase("valrodex.arc.pro")) {
                                        ThirdPartyMusicPlayer thirdPartyMusicPlayer = new ThirdPartyMusicPlayer();
                                        replaceFragment(thirdPartyMusicPlayer, MUSIC_TAG);
                                        containerLay.setVisibility(View.VISIBLE);
                                        categoryContainer.setVisibility(View.GONE);
                                    } else {
                                        containerLay.setVisibility(View.VISIBLE);
                                        categoryContainer.setVisibility(View.GONE);
                                    }

                                }
                            }

                        }
                    }, 50);
                }
            });

        }

        // Styles the window once the rows are in place: a fixed fill color, 20 px corner radius, a
        // border w/200 thick in the primary color (5 px at w = 1080), and a width of 90% of w with
        // wrapped height. getWindow can return null, hence the check.
        Window window = dialog.getWindow();
        if (window != null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setStroke(w / 200, Color.parseColor(gc.getPrimaryColor(context)));
            gradientDrawable.setColor(Color.parseColor("#141414"));
            gradientDrawable.setCornerRadius(20);
            window.setBackgroundDrawable(gradientDrawable);
            window.setLayout((90 * w) / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }



    }

}
