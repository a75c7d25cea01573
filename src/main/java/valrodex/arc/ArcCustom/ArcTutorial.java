/*
 * Puts a dimmed overlay over the given root layout and walks the user through two gestures:
 * opening the drag-search top view, then expanding the sliding panel. showHandDown builds every
 * view and wires the listeners. Down and up swipes on the overlay and taps on the skip text drive
 * the same steps, and the allAppsShow and swipeTopOn flags decide which step runs. Finishing or
 * tapping the close icon writes a completion marker through MainActivity.editor and removes the
 * overlay 500 ms later, clearing MainActivity.tutorial. MainActivity.w and the static layouts in
 * MainHomeSlidingPanel must be set before the call.
 */
package valrodex.arc.ArcCustom;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.HomeFragmentDragSearch;
import valrodex.arc.MainFragments.MainHomeSlidingPanel;
import valrodex.arc.R;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.gaurav.gesto.OnGestureListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Full-screen tutorial overlay with two steps. First the user swipes down to open the drag-top
 * view, then swipes up to expand the sliding panel. All state is kept in static fields, so a
 * second call to showHandDown replaces the views and listeners of the first. The flags allAppsShow
 * and swipeTopOn are reset at the start of each call.
 */
public class ArcTutorial {
    /**
     * Kept so the gesture callbacks can load the typeface and call getString after showHandDown
     * has returned.
     */
    public static Activity activity;
    public static TextView textView, skipText, tryIt;
    public static RelativeLayout relativeLayout;
    /**
     * allAppsShow turns true only when Next is tapped after step one; it picks the skip branch and
     * lets onSwipeTop act. swipeTopOn turns true at the same moment and stops onSwipeBottom from
     * running step one again.
     */
    public static boolean allAppsShow, swipeTopOn;
    /**
     * False from a finish or close tap until the delayed removal runs, then true; it is only set
     * if the overlay still had a parent.
     */
    public static boolean tutorialViewRemoved;
    public static Button button;

    public static void showHandDown(Activity context, RelativeLayout rootView) {
        // Set true on entry and cleared only by the delayed removal, so it stays true for the
        // whole life of the overlay.
        MainActivity.tutorial = true;
        activity = context;
        allAppsShow = false;
        swipeTopOn = false;
        // The status and navigation bar color setters exist only from Lollipop (API 21), so older
        // devices keep their own bar colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.getWindow().setNavigationBarColor(Color.parseColor("#000000"));
            context.getWindow().setStatusBarColor(Color.parseColor("#000000"));
        }
        //Create a new relative layout to show tutorial
        relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                );

        relativeLayout.setLayoutParams(params);

        //Create a new hand image and set image to it
        final ImageView handDown = new ImageView(context);
        // The hand is a square 20% of the screen width w, with integer division; for example w =
        // 1080 gives 1080*20/100 = 216 px.
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams
                (
                        MainActivity.w * 20 / 100,
                        MainActivity.w * 20 / 100
                );
        imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        handDown.setLayoutParams(imgParams);
        handDown.setImageResource(R.drawable.arc_hand_down);
        relativeLayout.addView(handDown);
        //Add description text view
        textView = new TextView(context);
        textView.setText(R.string.tut_swipe_down);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setShadowLayer(2, 2, 2, Color.parseColor("#333333"));
        textView.setTypeface(NewArcTheme.getFont(activity));
        RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams
                (
                        MainActivity.w,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
        txtParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txtParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Margins are 5% of w at left, right and bottom, and 20% of w at the top; with w = 1080
        // that is 54, 216, 54 and 54 px.
        txtParams.setMargins(MainActivity.w * 5 / 100, MainActivity.w * 20 / 100, MainActivity.w * 5 / 100, MainActivity.w * 5 / 100);
        textView.setLayoutParams(txtParams);
        relativeLayout.addView(textView);
        textView.setGravity(Gravity.CENTER);
        // In #AARRGGBB form, alpha 0x80 makes the backdrop half-transparent black, so the home
        // screen stays visible beneath it.
        relativeLayout.setBackgroundColor(Color.parseColor("#80000000"));
        rootView.addView(relativeLayout);
        // Brings the overlay above the children rootView already holds, so it draws over them.
        relativeLayout.bringToFront();
        //Add skip text view
        skipText = new TextView(context);
        RelativeLayout.LayoutParams skipParams = new RelativeLayout.LayoutParams
                (
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        skipText.setLayoutParams(skipParams);
        skipText.setText(R.string.tut_skip);
        skipText.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
        // Chooses the description text size from the density bucket; each densityDpi value falls
        // in exactly one branch. For example, 420 dpi lands in 400–499 and gives 30 sp.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int densityDpi = metrics.densityDpi;
        if (densityDpi < 100) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else if (densityDpi >= 100 && densityDpi < 200) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else if (densityDpi >= 200 && densityDpi < 300) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else if (densityDpi >= 300 && densityDpi < 400) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        } else if (densityDpi >= 400 && densityDpi < 500) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        } else if (densityDpi >= 500) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
        }
        //Set the animation on hand image
        final TranslateAnimation animation = new TranslateAnimation(0, 0, 0, MainActivity.w * 20 / 100);
        animation.setDuration(800);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        handDown.setAnimation(animation);
        animation.start();
        // Mirror of the down motion, rising 20% of w back to the start point; it is attached to
        // the hand only once Next is tapped after step one.
        final TranslateAnimation animationUp = new TranslateAnimation(0, 0, MainActivity.w * 20 / 100, 0);
        animationUp.setDuration(800);
        animationUp.setRepeatCount(Animation.INFINITE);
        animationUp.setInterpolator(new LinearInterpolator());


        button = new Button(context);
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams
                (
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        button.setLayoutParams(btnParams);
        button.setText(R.string.tut_next);
        button.setBackgroundResource(R.drawable.all_button_back);
        // MULTIPLY tints the button background with the theme's secondary color.
        button.getBackground().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
        button.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
        skipText.setTypeface(NewArcTheme.getFont(activity));

        relativeLayout.addView(button);
        // The empty listener makes the overlay clickable, so taps land on it and not on the home
        // screen beneath.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Hidden until a step is done. Each step sets its own click listener, so what Next does
        // depends on the step that last showed it.
        button.setVisibility(View.GONE);
        button.setTypeface(NewArcTheme.getFont(activity));
        relativeLayout.addView(skipText);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In step one, skip does what a down swipe does: it opens the top view and shows
                // the Next button. After Next it shows tut_swipe_up, while the swipe path shows
                // swipe_up_all_apps.
                if (!allAppsShow) {
                    MainActivity.tutorial = true;
                    MainHomeSlidingPanel.search_drag_layout.openTopView(true);
                    textView.setText(R.string.well_done);
                    skipText.setVisibility(View.GONE);
                    animation.cancel();
                    handDown.setVisibility(View.GONE);
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            skipText.setVisibility(View.VISIBLE);
                            allAppsShow = true;
                            MainHomeSlidingPanel.search_drag_layout.closeTopView(true);
                            textView.setText(R.string.tut_swipe_up);
                            handDown.setImageResource(R.drawable.arc_hand_up);
                            handDown.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.ZoomIn)
                                    .duration(300)
                                    .playOn(textView);
                            YoYo.with(Techniques.ZoomIn)
                                    .duration(300)
                                    .playOn(handDown);
                            handDown.setAnimation(animationUp);
                            animationUp.start();
                            button.setVisibility(View.GONE);
                            swipeTopOn = true;

                        }
                    });
                } else if (allAppsShow) {
                    // In step two, skip removes the gesture listener so later swipes cannot expand
                    // the panel again, then expands the panel itself.
                    relativeLayout.setOnTouchListener(null);
                    skipText.setVisibility(View.GONE);
                    MainHomeSlidingPanel.slidingPaneLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    textView.setText(R.string.good_job);
                    button.setVisibility(View.VISIBLE);
                    animationUp.cancel();
                    handDown.setVisibility(View.GONE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Finishing collapses the panel and turns the backdrop opaque black.
                            // It stores TUTORIAL_COMPLETE as "complete" with a synchronous commit,
                            // then removes the overlay after 500 ms.
                            MainHomeSlidingPanel.slidingPaneLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                            tutorialViewRemoved = false;
                            relativeLayout.setBackgroundColor(Color.parseColor("#000000"));
                            MainActivity.editor.putString(MainActivity.TUTORIAL_COMPLETE, "complete");
                            MainActivity.editor.commit();

                            // new Handler() binds to the looper of the thread running this click,
                            // the main thread, so the removal runs there after 500 ms.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final ViewGroup parent = (ViewGroup) relativeLayout.getParent();
                                    // If the overlay was already taken out, for example by the
                                    // close icon, removal is skipped and both flags keep their
                                    // values.
                                    if (parent != null) {
                                        parent.removeView(relativeLayout);
                                        MainActivity.tutorial = false;
                                        tutorialViewRemoved = true;
                                    }
                                }
                            }, 500);
                        }
                    });
                }
            }
        });
        //Swipe gestures on the tutorial overlay
        relativeLayout.setOnTouchListener(new OnGestureListener(context) {
            @Override
            public void onSwipeRight() {
                super.onSwipeRight();


            }

            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();


            }

            @Override
            public void onSwipeTop() {
                super.onSwipeTop();

                // Up swipes do nothing until allAppsShow is set, which happens only when Next is
                // tapped after step one.
                if (allAppsShow) {
                    relativeLayout.setOnTouchListener(null);
                    skipText.setVisibility(View.GONE);
                    MainHomeSlidingPanel.slidingPaneLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    textView.setText(activity.getString(R.string.good_job));
                    button.setVisibility(View.VISIBLE);
                    animationUp.cancel();
                    handDown.setVisibility(View.GONE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unlike the skip and close paths, this finish leaves the
                            // half-transparent backdrop in place during the 500 ms before removal.
                            MainHomeSlidingPanel.slidingPaneLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                            final ViewGroup parent = (ViewGroup) relativeLayout.getParent();
                            tutorialViewRemoved = false;
                            MainActivity.editor.putString(MainActivity.TUTORIAL_COMPLETE, "complete");
                            MainActivity.editor.commit();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ViewGroup parent = (ViewGroup) relativeLayout.getParent();
                                    if (parent != null) {
                                        parent.removeView(relativeLayout);
                                        MainActivity.tutorial = false;
                                        tutorialViewRemoved = true;
                                    }
                                }
                            }, 500);
                        }
                    });
                }

            }

            @Override
            public void onSwipeBottom() {
                super.onSwipeBottom();
                // swipeTopOn is false only during step one, so down swipes stop working once Next
                // has been tapped. Repeated down swipes before then just replace the button's
                // listener.
                if (!swipeTopOn) {
                    MainActivity.tutorial = true;
                    MainHomeSlidingPanel.search_drag_layout.openTopView(true);
                    textView.setText(activity.getString(R.string.well_done));
                    skipText.setVisibility(View.GONE);
                    animation.cancel();
                    handDown.setVisibility(View.GONE);
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            skipText.setVisibility(View.VISIBLE);
                            allAppsShow = true;
                            MainHomeSlidingPanel.search_drag_layout.closeTopView(true);
                            textView.setText(R.string.swipe_up_all_apps);
                            handDown.setImageResource(R.drawable.arc_hand_up);
                            handDown.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.ZoomIn)
                                    .duration(300)
                                    .playOn(textView);
                            YoYo.with(Techniques.ZoomIn)
                                    .duration(300)
                                    .playOn(handDown);
                            handDown.setAnimation(animationUp);
                            animationUp.start();
                            button.setVisibility(View.GONE);
                            swipeTopOn = true;

                        }
                    });
                }

            }

            // Single, double and long clicks only call the base handlers and do not move the
            // tutorial forward.
            @Override
            public void onClick() {
                super.onClick();
            }

            @Override
            public void onDoubleClick() {
                super.onDoubleClick();

            }

            @Override
            public void onLongClick() {
                super.onLongClick();

            }
        });
        // Close icon: a square 10% of w at the top right with 3% margins; for w = 1080 that is 108
        // px with 32 px margins (32.4 truncated).
        final ImageView view = new ImageView(context);
        relativeLayout.addView(view);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams
                (
                        MainActivity.w * 10 / 100,
                        MainActivity.w * 10 / 100
                );
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageParams.setMargins(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
        view.setLayoutParams(imageParams);
        view.setImageResource(R.drawable.ui_close);
        view.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the tutorial at any step with the same stored marker and delayed removal as
                // the finish buttons, but leaves the panel and top-view state unchanged.
                tutorialViewRemoved = false;
                relativeLayout.setBackgroundColor(Color.parseColor("#000000"));
                MainActivity.editor.putString(MainActivity.TUTORIAL_COMPLETE, "complete");
                MainActivity.editor.commit();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final ViewGroup parent = (ViewGroup) relativeLayout.getParent();
                        if (parent != null) {
                            parent.removeView(relativeLayout);
                            MainActivity.tutorial = false;
                            tutorialViewRemoved = true;
                        }
                    }
                }, 500);
            }
        });

    }
}
