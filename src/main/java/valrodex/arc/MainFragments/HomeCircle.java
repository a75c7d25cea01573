/*
 * Keeps the home list in a static ArrayList that mirrors the saved array and gives each ring item
 * its index as view id. onAttach loads that list, onCreateView sizes and wires the views, and
 * settingViews rebuilds the ring whenever the list changes. A long press starts a drag whose local
 * state is the pressed view itself and opens the remove/uninstall overlay. Every drop is resolved
 * the same way: draggedEntry reads the dragged view's tag and id to find its entry, and
 * takeFromSource deletes it from the list it came from. The views are static fields so that static
 * helpers and other screens can reach them, and each of those helpers returns early while they are
 * still null.
 */
package valrodex.arc.MainFragments;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import valrodex.LaunchApp;
import valrodex.arc.ArcCustom.ArcVibrate;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcCustom.FlashLight;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArcUtilities.DialerActivity;
import valrodex.arc.ArrayHelper;
import valrodex.arc.HomePageCustom;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Themes.MyTheme;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import io.github.francoiscampbell.circlelayout.CircleLayout;

import java.util.ArrayList;

/**
 * The app circle of the home page. The home apps saved under "homeappskey" sit on a ring around
 * the arc; an entry is "package//activity", "package//activity//user serial", a folder key
 * "folder_extension<time>" (its apps are saved under that key) or "CONTACT_EXTENTION//<uri>". The
 * arc opens the home menu; the dialer and the torch sit at the bottom. An app dragged from the
 * drawer (or out of a folder or the dock) and dropped on the circle joins home, and dropped on a
 * folder joins that folder. While something is dragged, showRemover puts the drop targets "remove"
 * and "uninstall" over the top widget area.
 */
public class HomeCircle extends Fragment implements View.OnDragListener {

    /** ArrayHelper key of the home list; search and the drawer add to it under the same name. */
    static final String HOME_KEY = "homeappskey";
    /**
     * Prefixes that mark an entry as a folder or a contact rather than an app; settingViews,
     * addDraggedTo and the long-press handler branch on them with startsWith.
     */
    private static final String FOLDER_PREFIX = "folder_extension";
    private static final String CONTACT_PREFIX = "CONTACT_EXTENTION//";
    /**
     * Tags of the two overlay targets; removerListener compares a target's tag by reference
     * against REMOVE_TARGET and sends every other drop to uninstall.
     */
    private static final String REMOVE_TARGET = "remove_target";
    private static final String UNINSTALL_TARGET = "uninstall_target";

    /**
     * In-memory copy of the saved home list, loaded in onAttach and reloaded by each settingViews
     * call; ring item ids index into it, so any removal must be saved and followed by
     * settingViews, or later drags resolve to the wrong entry.
     */
    public static ArrayList<String> homeappslist = new ArrayList<>();
    /**
     * Created in onAttach; saveHomeapps and the folder helpers use it, so they must not run before
     * the fragment has been attached once.
     */
    public static ArrayHelper arrayHelper;
    /** The ring with the arc and its decorations; hidden while a folder is open. */
    public static View circleLayout;
    /**
     * Assigned in onCreateView and shared with the static animation and remover helpers, which
     * treat null as "no view yet".
     */
    public static View folder_fragment_container, pulsatorLayout, donutProgress, bottomLay;
    public static View arc_the_one, dialerImage;

    /**
     * The attached fragment, used by static drop handlers to rebuild the ring; cleared in
     * onDestroy only if no newer fragment has replaced it.
     */
    private static HomeCircle instance;
    private static CircleLayout ringLayout;
    private static ImageView torchImage;
    /** Key of the folder shown in folder_fragment_container, so a drag out of it can update it. */
    private static String openFolderKey = "";

    /**
     * Kept from onAttach for app launches and saving, since the drop handlers can run after
     * getActivity() would be inconvenient to call.
     */
    Context context;
    GetColors getColors;
    SharedPreferences sharedPreferences;

    public static HomeCircle getInstance() {
        return instance;
    }

    /**
     * Writes the whole list back under HOME_KEY; callers change homeappslist first and then call
     * this, so the saved order follows the in-memory order.
     */
    public static void saveHomeapps() {
        arrayHelper.saveArray(HOME_KEY, homeappslist);
    }

    /**
     * Loads the list here, before any view exists, so static readers such as DockFragment's drop
     * handler already see the saved home apps.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        instance = this;
        arrayHelper = new ArrayHelper(context);
        homeappslist = arrayHelper.getArray(HOME_KEY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        getColors = new GetColors();
        // The power saver toggles switch only between "on" and "off", so a first run starts at
        // "off" with the pulsator shown.
        if (sharedPreferences.getString(MainActivity.POWERSAVERMODE, "").equalsIgnoreCase("")) {
            sharedPreferences.edit().putString(MainActivity.POWERSAVERMODE, "off")
                    .putString(MainActivity.PULSATORSHOW, "on").commit();
        }
    }

    /**
     * Each call rebinds the static view fields to the new layout, so the static helpers always act
     * on the newest view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_circle, container, false);
        circleLayout = view.findViewById(R.id.circle_lay);
        ringLayout = view.findViewById(R.id.circlelayout_home);
        folder_fragment_container = view.findViewById(R.id.folder_fragment_container);
        pulsatorLayout = view.findViewById(R.id.pulsator);
        donutProgress = view.findViewById(R.id.donut_progress);
        bottomLay = view.findViewById(R.id.bottomLay);
        arc_the_one = view.findViewById(R.id.arc_the_one);
        dialerImage = view.findViewById(R.id.dialerImage);
        torchImage = view.findViewById(R.id.torchImage);

        // Sizes are fractions of the screen width: at w = 1080 the arc is 237 px, the pulsator
        // 324 px, the progress ring 432 px and the dialer and torch 130 px.
        RelativeLayout.LayoutParams arcParams = new RelativeLayout.LayoutParams(MainActivity.w * 22 / 100, MainActivity.w * 22 / 100);
        arcParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        arc_the_one.setLayoutParams(arcParams);
        arc_the_one.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
        RelativeLayout.LayoutParams pulsatorParams = new RelativeLayout.LayoutParams(MainActivity.w * 30 / 100, MainActivity.w * 30 / 100);
        pulsatorParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        pulsatorLayout.setLayoutParams(pulsatorParams);
        RelativeLayout.LayoutParams donutParams = new RelativeLayout.LayoutParams(MainActivity.w * 40 / 100, MainActivity.w * 40 / 100);
        donutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        donutProgress.setLayoutParams(donutParams);
        ringLayout.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);

        RelativeLayout.LayoutParams dialerParams = new RelativeLayout.LayoutParams(MainActivity.w * 12 / 100, MainActivity.w * 12 / 100);
        dialerParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        dialerParams.setMargins(MainActivity.w * 4 / 100, 0, 0, MainActivity.w * 2 / 100);
        dialerImage.setLayoutParams(dialerParams);
        RelativeLayout.LayoutParams torchParams = new RelativeLayout.LayoutParams(MainActivity.w * 12 / 100, MainActivity.w * 12 / 100);
        torchParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        torchParams.setMargins(0, 0, MainActivity.w * 4 / 100, MainActivity.w * 2 / 100);
        torchImage.setLayoutParams(torchParams);

        // The arc opens the home menu screen; the vibration is the tap feedback.
        arc_the_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArcVibrate.vibrate(getActivity());
                startActivity(new Intent(getActivity(), HomePageCustom.class));
            }
        });
        dialerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), DialerActivity.class));
            }
        });
        torchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FlashLight.class));
            }
        });

        // Drops anywhere on the circle add the app to home.
        circleLayout.setOnDragListener(this);
        settingarcTheme();
        settingViews();
        return view;
    }

    /**
     * The identity check keeps a newer fragment, attached before this one is destroyed, from
     * losing its instance reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Colours and theme images of the arc, its centre circle, the pulsator, the progress ring and
     * the dialer and torch buttons.
     */
    public void settingarcTheme() {
        // Needs both an activity and an inflated view, because every step below sets images or
        // colours on those views.
        if (getActivity() == null || circleLayout == null) {
            return;
        }
        setArc();
        arc_the_one.setBackground(MyTheme.getHomeCentreCircle(getActivity()));
        ((ImageView) dialerImage).setImageDrawable(MyTheme.getDialerIcon(getActivity()));
        torchImage.setImageDrawable(MyTheme.getFlashIcon(getActivity()));

        // Dashed oval for the turning ring: at w = 1080 the stroke is 10 px wide with 43 px dashes
        // and 21 px gaps, in the secondary colour.
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setStroke(MainActivity.w / 100, Color.parseColor(getColors.getSecondaryColor(getActivity())),
                MainActivity.w * 4 / 100, MainActivity.w * 2 / 100);
        ((ImageView) donutProgress).setImageDrawable(ring);

        // Only the exact value "on" turns the decorations off; "off", an empty value or anything
        // else keeps the ring and the pulsator running.
        if (sharedPreferences.getString(MainActivity.POWERSAVERMODE, "").equalsIgnoreCase("on")) {
            removeProgressbar();
            removePulsator();
        } else {
            addProgressBar();
            addPulsator(getActivity());
        }
    }

    /**
     * The arc picked under SELECTED_ARC (the reactors of the arc chooser, tinted with the arc
     * colour), or with nothing picked the theme's or the do-it-yourself arc.
     */
    public static void setArc() {
        if (arc_the_one == null) {
            return;
        }
        Context context = arc_the_one.getContext();
        SharedPreferences preferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String selected = preferences.getString(MainActivity.SELECTED_ARC, "");
        // reactors and names are parallel arrays: the name at index i picks the drawable at index
        // i, so both must grow together.
        int[] reactors = {R.drawable.arc_the_one, R.drawable.reactor_1, R.drawable.reactor_2,
                R.drawable.reactor_3, R.drawable.reactor_4, R.drawable.reactor_5};
        String[] names = {MainActivity.REACTOR_0, MainActivity.REACTOR_1, MainActivity.REACTOR_2,
                MainActivity.REACTOR_3, MainActivity.REACTOR_4, MainActivity.REACTOR_5};
        Drawable arc = null;
        for (int i = 0; i < names.length; i++) {
            if (selected.equalsIgnoreCase(names[i])) {
                // mutate() gives this drawable its own state, so the multiply tint does not spread
                // to other uses of the same resource.
                arc = ResourcesCompat.getDrawable(context.getResources(), reactors[i], null).mutate();
                arc.setColorFilter(Color.parseColor(new GetColors().getArcColor(context)), PorterDuff.Mode.MULTIPLY);
            }
        }
        // No stored name matched, which covers a first run with an empty value, so the arc comes
        // from the current theme.
        if (arc == null) {
            arc = MyTheme.getMainArc(context);
        }
        ((ImageView) arc_the_one).setImageDrawable(arc);
    }

    /** Turns the dashed ring around the arc, unless the power saver is on. */
    public static void addProgressBar() {
        // Static callers may run before the view exists; the null check makes them do nothing
        // then.
        if (donutProgress == null) {
            return;
        }
        // The ring is shown only while home has at least one entry; settingViews keeps this rule
        // up to date after the list changes.
        donutProgress.setVisibility(homeappslist.size() > 0 ? View.VISIBLE : View.GONE);
        // One full turn about the view's own centre every 20 seconds, repeated forever at a
        // constant speed.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(20000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        donutProgress.startAnimation(rotate);
    }

    /**
     * Clearing the animation matters: getAnimation() becomes null, which settingViews reads as
     * "power saver on" and then leaves the ring hidden.
     */
    public static void removeProgressbar() {
        if (donutProgress != null) {
            donutProgress.clearAnimation();
            donutProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Variant for callers without a context; it borrows the pulsator view's own context.
     */
    public static void addPulsator() {
        if (pulsatorLayout != null) {
            addPulsator(pulsatorLayout.getContext());
        }
    }

    /**
     * A disc in the pulsator colour that grows and fades behind the arc, over and over. It stays
     * hidden while PULSATORSHOW is "off".
     */
    public static void addPulsator(Context context) {
        if (pulsatorLayout == null || context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Only "off" hides the pulsator; any other value, including an unset one, shows it.
        if (preferences.getString(MainActivity.PULSATORSHOW, "").equalsIgnoreCase("off")) {
            removePulsator();
            return;
        }
        GradientDrawable disc = new GradientDrawable();
        disc.setShape(GradientDrawable.OVAL);
        disc.setColor(Color.parseColor(new GetColors().getPulsatorColor(context)));
        ((ImageView) pulsatorLayout).setImageDrawable(disc);
        pulsatorLayout.setVisibility(View.VISIBLE);

        AnimationSet pulse = new AnimationSet(true);
        // The disc scales about its centre from 0.7 to 1.6 of its size, about 227 to 518 px for
        // the 324 px view at w = 1080, while fading from 0.8 alpha to fully clear.
        ScaleAnimation grow = new ScaleAnimation(0.7f, 1.6f, 0.7f, 1.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        grow.setRepeatCount(Animation.INFINITE);
        AlphaAnimation fade = new AlphaAnimation(0.8f, 0f);
        fade.setRepeatCount(Animation.INFINITE);
        pulse.addAnimation(grow);
        pulse.addAnimation(fade);
        // Set on the whole set after both parts are added, so growing and fading share the same
        // 1.8 second cycle.
        pulse.setDuration(1800);
        pulsatorLayout.startAnimation(pulse);
    }

    public static void removePulsator() {
        if (pulsatorLayout != null) {
            pulsatorLayout.clearAnimation();
            pulsatorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the ring again from the saved home list. Each item's id is its index in
     * homeappslist, which is how drags from it find their entry.
     */
    public void settingViews() {
        // Both checks are needed: ring items are built with the activity as context and added to
        // ringLayout.
        if (getActivity() == null || ringLayout == null) {
            return;
        }
        // Reading the saved array again picks up entries that search, the drawer or a folder drag
        // saved without touching the static list.
        homeappslist = arrayHelper.getArray(HOME_KEY);
        ringLayout.removeAllViews();
        // Packages on the hide list keep their place in homeappslist but get no ring item.
        ArrayList<String> hidden = arrayHelper.getArray(MainActivity.hideAppsList);
        String iconPack = MainActivity.getSelectedIconPack(getActivity());

        for (int i = 0; i < homeappslist.size(); i++) {
            final String entry = homeappslist.get(i);
            final RelativeLayout item = new RelativeLayout(getActivity());
            // At w = 1080 each item is 162 px square with 10 px padding, and its icon 118 px
            // centred in it.
            item.setLayoutParams(new ViewGroup.LayoutParams(MainActivity.w * 15 / 100, MainActivity.w * 15 / 100));
            item.setPadding(MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100);
            item.setBackground(MyTheme.getAppback(getActivity()));
            final ImageView icon = new ImageView(getActivity());
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(MainActivity.w * 11 / 100, MainActivity.w * 11 / 100);
            iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            icon.setLayoutParams(iconParams);
            item.addView(icon);
            // The id is set before any skip, so a skipped entry leaves a gap in the ids; later
            // items still carry their real list index.
            item.setId(i);

            // Folder entries hold only a key; the folder's apps live under that key in ArrayHelper
            // and are read when it opens.
            if (entry.startsWith(FOLDER_PREFIX)) {
                icon.setImageDrawable(new IconDrawable(getActivity(), FontAwesomeIcons.fa_folder)
                        .color(Color.parseColor(getColors.getSecondaryColor(getActivity()))));
                icon.setPadding(MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFolder(entry);
                    }
                });
                // Apps dropped on a folder go into it.
                item.setOnDragListener(new View.OnDragListener() {
                    @Override
                    public boolean onDrag(View v, DragEvent event) {
                        // Only the drop is handled; returning true for every event keeps the
                        // folder receiving the drag's later events.
                        if (event.getAction() == DragEvent.ACTION_DROP) {
                            addDraggedTo(entry, (View) event.getLocalState());
                        }
                        return true;
                    }
                });
            } else if (entry.startsWith(CONTACT_PREFIX)) {
                // Contacts show a fixed picture; the stored text after the prefix is opened as a
                // URI on tap.
                icon.setImageResource(R.drawable.anonymous_contact);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any failure while starting the view intent, such as no app that can open
                        // the URI, is ignored so the tap does nothing.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entry.substring(CONTACT_PREFIX.length()))));
                        } catch (Exception ignored) {
                        }
                    }
                });
            } else if (entry.contains("//")) {
                // parts[0] is the package and parts[1] the activity; a third part, when present,
                // is the user serial.
                final String[] parts = entry.split("//");
                if (hidden.contains(parts[0])) {
                    continue;
                }
                icon.setImageDrawable(Constants.getAppIcon(getActivity(), parts[0], parts[1], iconPack));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A missing serial or serial 0 launches for the current user by passing a
                        // null user handle; any other serial is turned into a user handle first.
                        int serial = parts.length == 3 ? Integer.parseInt(parts[2]) : 0;
                        LaunchApp.startActivity(context, parts[0], parts[1],
                                serial != 0 ? Constants.getUserHandle(serial) : null, icon);
                    }
                });
            } else {
                // Entries that are neither folder, contact nor "package//activity" are left out of
                // the ring but stay in the list.
                continue;
            }

            item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ArcVibrate.vibrate(getActivity());
                    // The tag and the view id travel with the drag as its local state, which is
                    // how draggedEntry and takeFromSource later find this entry.
                    v.setTag("dragapp");
                    v.startDrag(null, new View.DragShadowBuilder(v), v, 0);
                    // The item stays hidden for the whole drag; the ACTION_DRAG_ENDED handlers
                    // make it visible again.
                    v.setVisibility(View.INVISIBLE);
                    // Folders and contacts can only be taken off home, not uninstalled.
                    boolean isApp = !entry.startsWith(FOLDER_PREFIX) && !entry.startsWith(CONTACT_PREFIX)
                            && !entry.startsWith(MainActivity.ARC_VOICE_PNAME);
                    showRemover(getActivity(), true, isApp);
                    return true;
                }
            });
            ringLayout.addView(item);
        }
        // The ring decoration only turns while there are apps on it.
        if (donutProgress.getAnimation() != null) {
            donutProgress.setVisibility(homeappslist.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** Opens a folder over the circle; FolderFragment closes it again. */
    void openFolder(String key) {
        // Remembered statically so takeFromSource can remove an app dragged out of this folder, as
        // the folder's view ids index its list.
        openFolderKey = key;
        FolderFragment folderFragment = new FolderFragment();
        Bundle bundle = new Bundle();
        // The folder fragment gets its apps under "Parcel" and its key under "arrayhelper", so it
        // can save changes to the same list.
        bundle.putStringArrayList("Parcel", arrayHelper.getArray(key));
        bundle.putString("arrayhelper", key);
        folderFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the folder open even after the activity has saved its
        // state, instead of throwing.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.folder_fragment_container, folderFragment, "folderfragment")
                .commitAllowingStateLoss();
        // The sliding panel is disabled so swipes inside the open folder do not pull up the
        // drawer.
        if (MainHomeSlidingPanel.slidingPaneLayout != null) {
            MainHomeSlidingPanel.slidingPaneLayout.setEnabled(false);
        }
        // The circle zooms out for 200 ms; only when that ends are the circle, ring and pulsator
        // hidden and the folder zoomed in for another 200 ms.
        YoYo.with(Techniques.ZoomOut).duration(200L).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                circleLayout.setVisibility(View.GONE);
                donutProgress.setVisibility(View.GONE);
                pulsatorLayout.setVisibility(View.GONE);
                folder_fragment_container.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.ZoomIn).duration(200L).playOn(folder_fragment_container);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).playOn(circleLayout);
    }

    /**
     * The entry a dragged view stands for, "package//activity[//serial]" (or a folder or contact
     * entry for a home item); null for anything else, such as a top widget.
     */
    private static String draggedEntry(View dragged) {
        // Tags are compared by reference, so a match needs the same literal or constant the
        // dragging view was tagged with.
        Object tag = dragged.getTag();
        if (tag == "allapps") {
            return AllAppsFragment.packagenamefromallapps;
        } else if (tag == "folderapptag") {
            return FolderFragment.packagenamefromallapps;
        } else if (tag == "dragapp" && dragged.getId() < homeappslist.size()) {
            return homeappslist.get(dragged.getId());
        } else if (tag == DockFragment.DRAGGINGAPPDOCKTAG && dragged.getId() < DockFragment.homeappslist.size()) {
            return DockFragment.homeappslist.get(dragged.getId());
        }
        return null;
    }

    /**
     * Takes the dragged view's entry off the list it came from: home, the dock or the open
     * folder. An app from the drawer stays in the drawer.
     */
    private static void takeFromSource(Context context, View dragged) {
        // An "allapps" tag matches no branch here, so drawer apps are copied, never moved.
        Object tag = dragged.getTag();
        if (tag == "dragapp") {
            // With an int argument remove deletes by index, which is the view id set in
            // settingViews.
            homeappslist.remove(dragged.getId());
            saveHomeapps();
        } else if (tag == DockFragment.DRAGGINGAPPDOCKTAG) {
            DockFragment.homeappslist.remove(dragged.getId());
            DockFragment.saveDock(context);
            // The dock's list has changed, so "load-dock" is broadcast to make the dock rebuild
            // its row from the saved array.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(MainActivity.LOAD_DOCK));
        } else if (tag == "folderapptag") {
            // Reads the open folder's saved list fresh and removes by index only if the id still
            // falls inside it.
            ArrayList<String> folder = arrayHelper.getArray(openFolderKey);
            if (dragged.getId() < folder.size()) {
                folder.remove(dragged.getId());
                arrayHelper.saveArray(openFolderKey, folder);
            }
        }
    }

    /** Moves the dragged app into a folder on the circle. */
    private void addDraggedTo(String folderKey, View dragged) {
        String entry = draggedEntry(dragged);
        // Folders cannot nest and contacts cannot go into folders, so such drops are ignored.
        if (entry == null || entry.startsWith(FOLDER_PREFIX) || entry.startsWith(CONTACT_PREFIX)) {
            return;
        }
        // The source is emptied before the folder is saved; a home app dropped on a folder thus
        // moves off the ring into it.
        takeFromSource(context, dragged);
        ArrayList<String> folder = arrayHelper.getArray(folderKey);
        folder.add(entry);
        arrayHelper.saveArray(folderKey, folder);
        // Rebuilding refreshes the ring ids after a home entry was removed.
        settingViews();
    }

    /** Drops on the circle: an app from the drawer, a folder or the dock joins home. */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        final View dragged = (View) event.getLocalState();
        if (dragged == null) {
            return true;
        }
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // A home item dropped back on the circle is already on home, so the drop is
                // ignored and the list keeps its order.
                if (dragged.getTag() != "dragapp") {
                    String entry = draggedEntry(dragged);
                    if (entry != null) {
                        // Dock, folder and home sources lose the entry, while drawer apps stay in
                        // the drawer; the entry is then added at the end of home.
                        takeFromSource(context, dragged);
                        homeappslist.add(entry);
                        saveHomeapps();
                        settingViews();
                    }
                }
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                // Posted on this view: a dragged item that was dropped away is detached by now
                // and would never run it.
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        removeRemover();
                        dragged.setVisibility(View.VISIBLE);
                    }
                });
                break;
        }
        return true;
    }

    /**
     * Variant for callers without a context; it uses the overlay's own context and does nothing
     * while the overlay view is missing.
     */
    public static void showRemover(boolean remove, boolean uninstall) {
        if (HomeFragmentDragSearch.longPressLay != null) {
            showRemover(HomeFragmentDragSearch.longPressLay.getContext(), remove, uninstall);
        }
    }

    /**
     * Shows the drop targets over the top widget area while something is dragged: "remove" takes
     * it off home, the dock, its folder or (a top widget) the home top; "uninstall" asks the
     * system to uninstall the app.
     */
    public static void showRemover(Context context, boolean remove, boolean uninstall) {
        final RelativeLayout lay = HomeFragmentDragSearch.longPressLay;
        if (lay == null || context == null) {
            return;
        }
        // Earlier targets are removed first, so repeated drags never stack duplicate buttons.
        lay.removeAllViews();
        LinearLayout targets = new LinearLayout(context);
        RelativeLayout.LayoutParams targetsParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        targetsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        targets.setLayoutParams(targetsParams);
        targets.setGravity(Gravity.CENTER);
        if (remove) {
            targets.addView(dropTarget(context, REMOVE_TARGET, MyTheme.getRemoveIcon(context),
                    context.getString(R.string.remove_text)));
        }
        if (uninstall) {
            targets.addView(dropTarget(context, UNINSTALL_TARGET, new IconDrawable(context, FontAwesomeIcons.fa_trash)
                    .color(Color.parseColor("#fbfbfb")), context.getString(R.string.uninstall_text)));
        }
        lay.addView(targets);
        // A 60% black scrim over the top area; bringToFront keeps the targets above the top
        // widget.
        lay.setBackgroundColor(Color.parseColor("#99000000"));
        lay.setVisibility(View.VISIBLE);
        lay.bringToFront();
    }

    private static LinearLayout dropTarget(Context context, String tag, Drawable drawable, String text) {
        LinearLayout target = new LinearLayout(context);
        // At w = 1080 each target is a 324 px circle with 32 px side margins and a 108 px icon.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MainActivity.w * 30 / 100, MainActivity.w * 30 / 100);
        params.setMargins(MainActivity.w * 3 / 100, 0, MainActivity.w * 3 / 100, 0);
        target.setLayoutParams(params);
        target.setOrientation(LinearLayout.VERTICAL);
        target.setGravity(Gravity.CENTER);
        GradientDrawable back = new GradientDrawable();
        back.setShape(GradientDrawable.OVAL);
        back.setColor(Constants.getBoldColor(context, 120));
        target.setBackground(back);
        // Targets rest at 0.7 alpha; removerListener raises them to full opacity while a drag is
        // over them.
        target.setAlpha(0.7f);
        target.setTag(tag);

        ImageView icon = new ImageView(context);
        icon.setLayoutParams(new LinearLayout.LayoutParams(MainActivity.w * 10 / 100, MainActivity.w * 10 / 100));
        icon.setImageDrawable(drawable);
        target.addView(icon);
        if (text != null) {
            TextView label = new TextView(context);
            label.setText(text);
            label.setTextColor(Color.parseColor("#fbfbfb"));
            label.setTypeface(NewArcTheme.getFont(context));
            target.addView(label);
        }
        // The shared listener tells the two targets apart by the tag set above.
        target.setOnDragListener(removerListener);
        return target;
    }

    private static final View.OnDragListener removerListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            View dragged = (View) event.getLocalState();
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    v.setAlpha(1f);
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    v.setAlpha(0.7f);
                    break;
                case DragEvent.ACTION_DROP:
                    // A drag without a local view has nothing to remove or uninstall, so the drop
                    // is ignored.
                    if (dragged != null) {
                        if (v.getTag() == REMOVE_TARGET) {
                            removeDragged(v.getContext(), dragged);
                        } else {
                            uninstallDragged(v.getContext(), dragged);
                        }
                    }
                    break;
            }
            return true;
        }
    };

    private static void removeDragged(Context context, View dragged) {
        // The top widget is stored as a setting rather than a list entry, so removing it writes
        // "no_top" and drops its fragment.
        if (dragged.getTag() == "hometop") {
            // The top widget goes; home shows no top until another is chosen.
            context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                    .putString(MainActivity.HOME_TOP_WIDGET, "no_top").commit();
            if (instance != null && instance.getParentFragment() != null) {
                // The top widget fragment is a child of this fragment's parent, found by the tag
                // "topwidgetpager".
                Fragment top = instance.getParentFragment().getChildFragmentManager().findFragmentByTag("topwidgetpager");
                if (top != null) {
                    instance.getParentFragment().getChildFragmentManager().beginTransaction()
                            .remove(top).commitAllowingStateLoss();
                }
            }
            return;
        }
        // For home, dock and folder items the entry leaves its list; a drawer app matches no
        // source and nothing changes.
        takeFromSource(context, dragged);
        if (instance != null) {
            instance.settingViews();
        }
    }

    private static void uninstallDragged(Context context, View dragged) {
        // Only app entries can be uninstalled; a null entry or one without "//" is ignored.
        String entry = draggedEntry(dragged);
        if (entry == null || !entry.contains("//")) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
        // The package is the text before the first "//", handed to the system uninstall screen as
        // a "package:" URI.
        intent.setData(Uri.parse("package:" + entry.split("//")[0]));
        // NEW_TASK is required because the context here comes from a view and need not be an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Called when every drag ends; it empties and hides the overlay whatever the drop did.
     */
    public static void removeRemover() {
        if (HomeFragmentDragSearch.longPressLay != null) {
            HomeFragmentDragSearch.longPressLay.removeAllViews();
            HomeFragmentDragSearch.longPressLay.setVisibility(View.GONE);
        }
    }
}
