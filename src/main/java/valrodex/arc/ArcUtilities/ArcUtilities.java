/*
 * Builds a vertical, drag-reorderable column of utility cards from the saved string list
 * "arc_utilities_list". Each recognised key gets a card holding a header (title plus drag handle)
 * and a container into which a matching child fragment is added under that key as its tag. addView
 * rebuilds everything from scratch, so onCreateView and onResume both go through it; onResume only
 * does so when the shared MainActivity.reloadList flag is set. Dragging cards swaps the matching
 * entries in utilitiesList and saves the list again, so the next rebuild uses the new order. Sizes
 * and margins are percentages of the screen width MainActivity.w, and colours come from
 * MainActivity.getColors.
 */
package valrodex.arc.ArcUtilities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import valrodex.arc.ArcCustom.ArcVoiceCommands;
import valrodex.arc.ArcThemes.ArcThemes;
import valrodex.arc.ArcUtilities.Calculator.Calcy;
import valrodex.arc.ArcUtilities.Dialer.DialerRecentFragment;
import valrodex.arc.ArcUtilities.News.NewsViewPagerFragment;
import valrodex.arc.ArcUtilities.Notes.ArcNotes;
import valrodex.arc.MainActivity;
import valrodex.arc.R;

import com.facebook.ads.AdView;
import com.jmedeisis.draglinearlayout.DragLinearLayout;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.SimpleLineIconsIcons;

import java.util.ArrayList;

public class ArcUtilities extends Fragment {

    /**
     * Reorderable parent of the cards; its child order is kept in step with utilitiesList.
     */
    DragLinearLayout mainLayout;
    ScrollView mainScroll;
    LinearLayout adcontainer;
    /**
     * utilitiesList mirrors the saved order of utility keys, one entry per card.
     */
    ArrayList<String> utilitiesList,fragmentList;
    /**
     * Static so code outside this fragment can reach these views without holding a reference to
     * the fragment instance.
     */
    public static RelativeLayout backDull;
    public static AdView adView;
    public static com.google.android.gms.ads.AdView mAdView;
    public static TextView removeAd;
    ImageView addButton;

    /* ************************************ lifecycle methods *************************************** */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same fallback as the theme screen: if no shared preferences handle exists yet, the
        // private "MyPrefs" store is opened. getActivity() is not null here because onCreate runs
        // only after the fragment is attached.
        if(MainActivity.sharedPreferences==null) MainActivity.sharedPreferences=getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root=inflater.inflate(R.layout.arc_utilities,container,false);

        fragmentList=new ArrayList<>();

        mainScroll = (ScrollView) root.findViewById(R.id.main_scroll);
        mainScroll.setVerticalScrollBarEnabled(false);
        mainLayout = (DragLinearLayout) root.findViewById(R.id.widget_lay_main);

        addButton = (ImageView) root.findViewById(R.id.addIcon);
        backDull = (RelativeLayout) root.findViewById(R.id.backDull);
        // The add button is a square 7% of the screen width on each side. With w = 1080 this gives
        // 7 * 1080 / 100 = 75 px; multiplying before dividing keeps the integer result from losing
        // precision early.
        RelativeLayout.LayoutParams addButtonParams = new RelativeLayout.LayoutParams(7 * MainActivity.w / 100, 7 * MainActivity.w / 100);
        addButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The 2% margin on every side keeps the button off the top-right corner.
        addButtonParams.setMargins(2 * MainActivity.w / 100, 2 * MainActivity.w / 100, 2 * MainActivity.w / 100, 2 * MainActivity.w / 100);

        removeAd=root.findViewById(R.id.removeAd);
        adcontainer=root.findViewById(R.id.adcontainer);

        addButton.setLayoutParams(addButtonParams);
        // Plays the click sound first, then opens the utility settings screen.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArcVoiceCommands.playSoundOnClick(getActivity());
                startActivity(new Intent(getActivity(),UtilitySetting.class));
            }
        });

        // Must exist before addView runs, because addView clears it and fills it again.
        utilitiesList =new ArrayList<>();
        addView();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is static and shared, so the list is rebuilt once and then the flag is cleared,
        // which stops later resumes from rebuilding again.
        if(MainActivity.reloadList){
            addView();
            MainActivity.reloadList=false;
        }
    }

    /* ************************************** ability methods ******************************************** */
    void addView(){
        // The plus icon is drawn in the text colour, and a MULTIPLY filter then tints it with the
        // secondary colour, so the theme sets both.
        IconDrawable addSign=new IconDrawable(getActivity(), SimpleLineIconsIcons.icon_plus).color(Color.parseColor(MainActivity.getColors.getTextColor()));
        addButton.setBackground(addSign);
        addButton.getBackground().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()),PorterDuff.Mode.MULTIPLY);

        // The top padding is zero, so the first card's own 5% top margin gives the space above it.
        mainScroll.setPadding(5*MainActivity.w/100,0*MainActivity.w/100,5*MainActivity.w/100,5*MainActivity.w/100);

        utilitiesList.clear();
        // Reloads the order from storage, so changes saved elsewhere show up on the next rebuild.
        utilitiesList.addAll(MainActivity.arrayHelper.getArray("arc_utilities_list"));
        mainLayout.removeAllViews();

        // Builds one card per saved key, in saved order; swap positions later rely on this index
        // match. A key that matches no branch below still gets a card, but its header has no title
        // and the card has no body.
        for (int i=0;i<utilitiesList.size();i++){

            LinearLayout mainLay=new LinearLayout(getActivity());
            LinearLayout.LayoutParams layParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each card sits 5% of the width below the one above it.
            layParams.setMargins(0,5*MainActivity.w/100,0,0);
            mainLay.setLayoutParams(layParams);
            mainLay.setBackgroundResource(R.drawable.arc_widget);
            // The shared card background is tinted with the theme's secondary colour using
            // MULTIPLY.
            mainLay.getBackground().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
            mainLay.setOrientation(LinearLayout.VERTICAL);
            mainLayout.addView(mainLay);

            RelativeLayout layInMain=new RelativeLayout(getActivity());
            // The header row has a fixed height of 10% of the screen width; with w = 1080 that is
            // 108 px.
            LinearLayout.LayoutParams layInParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,10*MainActivity.w/100);
            layInMain.setGravity(RelativeLayout.CENTER_VERTICAL);
            layInMain.setLayoutParams(layInParams);
            layInMain.setPadding(MainActivity.w/80,0,0,MainActivity.w/80);

            TextView title=new TextView(getActivity());
            RelativeLayout.LayoutParams titleParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
            title.setLayoutParams(titleParams);
            title.setTypeface(MainActivity.pirulen);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_small_size));
            title.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));

            ImageView imgDrag=new ImageView(getActivity());
            // The drag handle is a third of the screen width and fills the header's height.
            RelativeLayout.LayoutParams imgParams=new RelativeLayout.LayoutParams(MainActivity.w/3,ViewGroup.LayoutParams.MATCH_PARENT);
            imgDrag.setLayoutParams(imgParams);
            imgDrag.setImageDrawable(ArcThemes.widgetDrag(getActivity()));
            // The rule is added to the same params object already handed to the view, so it still
            // applies when the header is laid out.
            imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            layInMain.addView(title);
            layInMain.addView(imgDrag);

            mainLay.addView(layInMain);

            // Key tests ignore case. Every branch follows the same pattern: a container with a
            // fixed id for that utility, removal of any earlier fragment with the same tag, then a
            // new fragment added to that container.
            if(utilitiesList.get(i).equalsIgnoreCase("ARC_WEATHER")){
                LinearLayout tempLay=new LinearLayout(getActivity());
                tempLay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                // The fixed id lets the fragment transaction find its container; each utility uses
                // its own id.
                tempLay.setId(R.id.layout1);

                Fragment myFragment = getChildFragmentManager().findFragmentByTag("ARC_WEATHER");
                // Removing the fragment left from an earlier build stops a second fragment with
                // the same tag from stacking up on each rebuild.
                if(myFragment != null)
                    getChildFragmentManager().beginTransaction().remove(myFragment).commit();

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                ArcWeather fragment1 = new ArcWeather();
                transaction.add(tempLay.getId(), fragment1,"ARC_WEATHER");
                // commit() only schedules the transaction, so adding tempLay to the card just
                // after it still puts the container in place before the fragment is attached.
                transaction.commit();
                mainLay.addView(tempLay);

                title.setText(R.string.arc_weather);
            }else if(utilitiesList.get(i).equalsIgnoreCase("ARC_CALENDAR")){
                LinearLayout tempLay=new LinearLayout(getActivity());
                tempLay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                tempLay.setId(R.id.layout2);

                Fragment myFragment = getChildFragmentManager().findFragmentByTag("ARC_CALENDAR");
                if(myFragment != null)
                    getChildFragmentManager().beginTransaction().remove(myFragment).commit();

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                CalenderFragment fragment1 = new CalenderFragment();
                transaction.add(tempLay.getId(), fragment1,"ARC_CALENDAR");
                transaction.commit();
                mainLay.addView(tempLay);

                title.setText(getString(R.string.arc_calendar));
            } else if(utilitiesList.get(i).equalsIgnoreCase("ARC_NEWS")){
                LinearLayout tempLay=new LinearLayout(getActivity());
                tempLay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                tempLay.setId(R.id.layout3);

                Fragment myFragment = getChildFragmentManager().findFragmentByTag("ARC_NEWS");
                if(myFragment != null)
                    getChildFragmentManager().beginTransaction().remove(myFragment).commit();

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                NewsViewPagerFragment fragment1 = new NewsViewPagerFragment();
                transaction.add(tempLay.getId(), fragment1,"ARC_NEWS");
                transaction.commit();
                mainLay.addView(tempLay);

                title.setText(R.string.arc_news);
            }else if(utilitiesList.get(i).equalsIgnoreCase("ARC_MUSIC")){
                LinearLayout tempLay=new LinearLayout(getActivity());
                tempLay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                tempLay.setId(R.id.layout4);

                // Any playback from the shared static player is stopped before the music fragment
                // is recreated.
                if(AllSongs.mediaplayer!=null)
                    AllSongs.mediaplayer.stop();

                Fragment myFragment = getChildFragmentManager().findFragmentByTag("ARC_MUSIC");
                if(myFragment != null)
                    getChildFragmentManager().beginTransaction().remove(myFragment).commit();

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                NewMusicFragment fragment1 = new NewMusicFragment();
                transaction.add(tempLay.getId(), fragment1,"ARC_MUSIC");
                transaction.commit();
                mainLay.addView(tempLay);

                title.setText(R.string.arc_music);
            }else if(utilitiesList.get(i).equalsIgnoreCase("ARC_PERFORMANCE")){
                LinearLayout tempLay=new LinearLayout(getActivity());
                tempLay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                tempLay.setId(R.id.layout5);

                Fragment myFragment = getChildFragmentManager().findFragmentByTag("ARC_PERFORMANCE");
                if(myFragment != null)
                    getChildFragmentManager().beginTransaction().remove(myFragment).commit();

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                ArcPerformanceCentre fragment1 = new ArcPerformanceCentre();
                transaction.add(tempLay.getId(), fragment1,"ARC_PERFORMANCE");
                transaction.commit();
                mainLay.addView(tempLay);

                title.setText(R.string.arc_performance);
            }else if(utilitiesList.get(i).equalsIgnoreCase("ARC_DIALER")){
                LinearLayout tempLay=new LinearLayout(getActivity());
                tempLay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                tempLay.setId(R.id.layout6);

                Fragment myFragment = getChildFragmentManager().findFragmentByTag("ARC_DIALER");
                if(myFragment != null)
                    getChildFragmentManager().beginTransaction().remove(myFragment).commit();

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                Fragment fragment1 = new DialerRecentFragment();
                transaction.add(tempLay.getId(), fragment1,"ARC_DIALER");
                transaction.commit();
                mainLay.addView(tempLay);

                title.setText(R.string.dialer_text);
            }else if(utilitiesList.get(i).equalsIgnoreCase("ARC_CALCULATOR")){
                LinearLayout tempLay=new LinearLayout(getActivity());
                tempLay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                tempLay.setId(R.id.layout7);

                Fragment myFragment = getChildFragmentManager().findFragmentByTag("ARC_CALCULATOR");
                if(myFragment != null)
                    getChildFragmentManager().beginTransaction().remove(myFragment).commit();

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                Fragment fragment1 = new Calcy();
                transaction.add(tempLay.getId(), fragment1,"ARC_CALCULATOR");
                transaction.commit();
                mainLay.addView(tempLay);

                title.setText(R.string.arc_calculator);
            }else if(utilitiesList.get(i).equalsIgnoreCase("ARC_NOTES")){
                LinearLayout tempLay=new LinearLayout(getActivity());
                tempLay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                tempLay.setId(R.id.layout8);

                Fragment myFragment = getChildFragmentManager().findFragmentByTag("ARC_NOTES");
                if(myFragment != null)
                    getChildFragmentManager().beginTransaction().remove(myFragment).commit();

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                ArcNotes fragment1 = new ArcNotes();
                transaction.add(tempLay.getId(), fragment1,"ARC_NOTES");
                transaction.commit();
                mainLay.addView(tempLay);

                title.setText(R.string.arc_notes);
            }

            // Registers each card now in mainLayout as draggable, with imgDrag as the touch
            // handle.
            for (int j=0; j<mainLayout.getChildCount();j++){
                View child=mainLayout.getChildAt(j);
                mainLayout.setViewDraggable(child,imgDrag);
            }

            // The listener is replaced on every pass; all of them do the same thing.
            mainLayout.setOnViewSwapListener(new DragLinearLayout.OnViewSwapListener(){
                @Override
                public void onSwap(View firstView, int firstPosition, View secondView, int secondPosition) {
                    String first=utilitiesList.get(firstPosition);
                    String second=utilitiesList.get(secondPosition);
                    utilitiesList.set(firstPosition,second);
                    utilitiesList.set(secondPosition,first);
                    MainActivity.arrayHelper.saveArray("arc_utilities_list",utilitiesList);
                }
            });

            // Inner padding is 2% of the width on top and sides, and 5% at the bottom.
            mainLay.setPadding(2*MainActivity.w/100,2*MainActivity.w/100,2*MainActivity.w/100,5*MainActivity.w/100);
            mainLay.setGravity(Gravity.CENTER_VERTICAL);
        }

        // This check matches the key exactly, unlike the case-insensitive tests above. When music
        // is not in the list, the player is stopped and the fragment tagged "allsongfrag" is
        // removed.
        if(!utilitiesList.contains("ARC_MUSIC")){
            if(AllSongs.mediaplayer!=null)
                AllSongs.mediaplayer.stop();

            Fragment myFragment = getChildFragmentManager().findFragmentByTag("allsongfrag");
            if(myFragment != null)
                getChildFragmentManager().beginTransaction().remove(myFragment).commit();
        }

    }
}
