/*
 * Runs a chain of seven showcase overlays that point at views on the home screens, each shown by a
 * static method whose dismiss listener starts the next one. The targets come from static view
 * fields in the home fragments and MainActivity, and a step is skipped, ending the chain, when the
 * field it needs is null. Between steps the chain moves the view pager or opens or closes the drag
 * search layout, then waits 500 ms before the next overlay. The order is settings, dialer, widget
 * add, utilities, swipe down, search and swipe up, and the last dismissal expands the sliding
 * panel.
 */
package valrodex.arc;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import valrodex.arc.MainFragments.ArcUtilitiesRedone;
import valrodex.arc.MainFragments.HomeCircle;
import valrodex.arc.MainFragments.HomeFragmentDragSearch;
import valrodex.arc.MainFragments.MainHomeSlidingPanel;
import valrodex.arc.Widgets.WidgetPage;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class StartTutorial {
    /**
     * Entry point of the chain; the caller passes the settings view. A dismissal anywhere goes
     * straight to the dialer step with no page change or delay.
     */
    public static void tutorialSettingsIcon(Context context,View view){
        new GuideView.Builder(context)
                .setContentText(context.getResources().getString(R.string.setting_text))
                .setGravity(smartdevelop.ir.eram.showcaseviewlib.config.Gravity.auto)
                .setDismissType(DismissType.anywhere)
                .setTargetView(view)
                .setGuideListener(new GuideListener()
                {
                    @Override
                    public void onDismiss(View view) {
                        // HomeCircle's static dialer image may not exist yet, in which case the
                        // chain stops here.
                        if(HomeCircle.dialerImage !=null){
                            dialerIcon(context,HomeCircle.dialerImage);
                        }
                    }
                })
                .setContentTextSize(14)
                .setTitleTextSize(14)
                .build()
                .show();
    }
    public static void dialerIcon(Context context, View view){
        new GuideView.Builder(context)
                .setContentText(context.getResources().getString(R.string.arc_dialer))
                .setGravity(Gravity.auto)
                .setDismissType(DismissType.anywhere)
                .setTargetView(view)
                .setGuideListener(new GuideListener()
                {
                    @Override
                    public void onDismiss(View view) {
                        if(MainActivity.viewPager !=null){
                            // Switches to page 0 before targeting WidgetPage's add image; the 500
                            // ms delay lets the page change finish before the overlay is placed on
                            // its target.
                            MainActivity.viewPager.setCurrentItem(0);
                        }
                        if(WidgetPage.add_image !=null){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The captured context is the one passed into the chain, so
                                    // each later overlay is built against that same context.
                                    systemWidgetIcon(context, WidgetPage.add_image);
                                }
                            }, 500);

                        }
                    }
                })
                .setContentTextSize(14)
                .setTitleTextSize(14)
                .build()
                .show();
    }
    public static void systemWidgetIcon(Context context, View view){
        new GuideView.Builder(context)
                .setContentText(context.getResources().getString(R.string.system_widget))
                .setGravity(Gravity.center)
                .setDismissType(DismissType.anywhere)
                .setTargetView(view)
                .setGuideListener(new GuideListener()
                {
                    @Override
                    public void onDismiss(View view) {
                        if(MainActivity.viewPager !=null){
                            // Page 2 is shown before the utilities step targets its bottom
                            // selection layout.
                            MainActivity.viewPager.setCurrentItem(2);
                        }
                        if(ArcUtilitiesRedone.bottomSelectLay !=null){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    utilitiesRedone(context, ArcUtilitiesRedone.bottomSelectLay);
                                }
                            }, 500);

                        }
                    }
                })
                .setContentTextSize(14)
                .setTitleTextSize(14)
                .build()
                .show();
    }
    public static void utilitiesRedone(Context context,View view){
        new GuideView.Builder(context)
                .setContentText(context.getResources().getString(R.string.arc_utilities))
                .setGravity(Gravity.center)
                .setDismissType(DismissType.anywhere)
                .setTargetView(view)
                .setGuideListener(new GuideListener()
                {
                    @Override
                    public void onDismiss(View view) {
                        if(MainActivity.viewPager !=null){
                            // Moves to page 1 before the swipe-down step targets the HomeCircle
                            // view.
                            MainActivity.viewPager.setCurrentItem(1);
                        }
                        if(HomeCircle.arc_the_one !=null){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    swipeDown(context, HomeCircle.arc_the_one);
                                }
                            }, 500);
                        }
                    }
                })
                .setContentTextSize(14)
                .setTitleTextSize(14)
                .build()
                .show();
    }
    public static void swipeDown(Context context, View view){
        new GuideView.Builder(context)
                .setContentText(context.getResources().getString(R.string.tutorial_desc_2))
                .setGravity(Gravity.center)
                .setDismissType(DismissType.anywhere)
                .setTargetView(view)
                .setGuideListener(new GuideListener()
                {
                    @Override
                    public void onDismiss(View view) {
                        if(MainHomeSlidingPanel.search_drag_layout !=null){
                            // Opens the top search view with animation so the next step can point
                            // at the search icon inside it.
                            MainHomeSlidingPanel.search_drag_layout.openTopView(true);
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The search icon is looked up only after the delay, once the top
                                // view has opened; a null layout or a missing icon ends the chain.
                                View searchIcon = MainHomeSlidingPanel.search_drag_layout == null ? null : MainHomeSlidingPanel.search_drag_layout.findViewById(R.id.searchIcon);
                                if(searchIcon !=null){
                                    searchApps(context, searchIcon);
                                }
                            }
                        }, 500);
                    }
                })
                .setContentTextSize(14)
                .setTitleTextSize(14)
                .build()
                .show();
    }
    public static void searchApps(Context context,View view){
        new GuideView.Builder(context)
                .setContentText(context.getResources().getString(R.string.tutorial_title_2))
                .setGravity(smartdevelop.ir.eram.showcaseviewlib.config.Gravity.auto)
                .setDismissType(DismissType.anywhere)
                .setTargetView(view)
                .setGuideListener(new GuideListener()
                {
                    @Override
                    public void onDismiss(View view) {
                        if(MainHomeSlidingPanel.search_drag_layout !=null){
                            // Closes the top search view again before the swipe-up step; the
                            // HomeCircle view is checked only after the 500 ms delay.
                            MainHomeSlidingPanel.search_drag_layout.closeTopView(true);
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(HomeCircle.arc_the_one !=null){
                                    swipeUp(context, HomeCircle.arc_the_one);
                                }
                            }
                        }, 500);
                    }
                })
                .setContentTextSize(14)
                .setTitleTextSize(14)
                .build()
                .show();
    }
    public static void swipeUp(Context context, View view){
        new GuideView.Builder(context)
                .setContentText(context.getResources().getString(R.string.tutorial_desc_1))
                .setGravity(Gravity.center)
                .setDismissType(DismissType.anywhere)
                .setTargetView(view)
                .setGuideListener(new GuideListener()
                {
                    @Override
                    public void onDismiss(View view) {

                        if(MainHomeSlidingPanel.slidingPaneLayout !=null){
                            // Final step: expands the sliding panel, and nothing follows this
                            // dismissal.
                            MainHomeSlidingPanel.slidingPaneLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                        }
                    }
                })
                .setContentTextSize(14)
                .setTitleTextSize(14)
                .build()
                .show();
    }


}
