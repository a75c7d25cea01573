/*
 * Shows one folder of apps as a ring of tiles inside a fragment layered over the home circle, and
 * handles launching, dragging out and deleting those entries. Entries arrive as
 * "package//activity" strings with an optional "//userSerial" suffix. settingViews turns each
 * entry into a tile: it skips packages on the hidden-apps list, chooses an icon from the selected
 * icon pack or the package manager, and then lets a custom-icon list or a work-profile badge
 * replace it. A tap launches the app and closes the folder. A long press starts a drag and hands
 * the entry to the home screen. A drop on the centre trash icon deletes the entry from both the
 * persisted array and the in-memory list, then rebuilds the ring. The static MainActivity.animOn
 * flag is shared with the home screen and stops a new close animation from starting while one is
 * running.
 */
package valrodex.arc.MainFragments;

import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.UserHandle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import valrodex.LaunchApp;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArrayHelper;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Themes.MyTheme;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.MaterialCommunityIcons;
import com.makeramen.roundedimageview.RoundedImageView;

import io.github.francoiscampbell.circlelayout.CircleLayout;

import java.util.ArrayList;
import java.util.Locale;

import qw.greendroid.library.Toastest;

/**
 * Acts as the drag listener for the centre trash icon. Its fields are filled by onAttach and
 * onCreateView, which must run before settingViews can build tiles.
 */
public class FolderFragment extends Fragment implements View.OnDragListener{
    Context context;
    ArrayList<String> myList;
    /**
     * Written on a long press as "package//activity//serial", with serial 0 for entries that have
     * no user suffix, so the home screen can pick up the dragged entry.
     */
    public static String packagenamefromallapps;
    /**
     * Compared by reference in onDrag, so it only matches views whose tag was set to this exact
     * constant, as settingViews does for centreArc.
     */
    public final static String REMOVEITEM = "REMOVEITEM";
    CircleLayout circleLayout;
    RelativeLayout folderVIewMain;
    private String arrayListName;
    ImageView centreArc,mic;
    GetColors getColors;
    SharedPreferences sharedPreferences;
    private final int REQ_CODE_SPEECH_INPUT = 100;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for launching apps and for the LauncherApps service in settingViews.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder_view, container, false);
        getColors = new GetColors();
        sharedPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // Clears the shared animation guard so that closing this newly opened folder is not
        // blocked.
        MainActivity.animOn = false;
        circleLayout = (CircleLayout) view.findViewById(R.id.circlelayout_home);
        centreArc = (ImageView) view.findViewById(R.id.imageView6);
        mic = (ImageView) view.findViewById(R.id.imageView7);
        mic.setVisibility(View.GONE);

        /**
         *  Setting dimensions
         */
        circleLayout.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
        // Padding is 3% of the screen width MainActivity.w on each side; settingViews later lowers
        // it to 2% once it builds a tile.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        circleLayout.setLayoutParams(params);
        // Sizes the trash and mic icons as a square 10% of the width, e.g. 1080 * 10 / 100 = 108
        // px.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(MainActivity.w * 10 / 100, MainActivity.w * 10 / 100);
        centreArc.setLayoutParams(params1);
        mic.setLayoutParams(params1);
        /**
         *  Setting arraylist from the arguments
         */
        myList = getArguments().getStringArrayList("Parcel");
        // The "Parcel" list holds this folder's entries in memory, while this name selects the
        // copy that ArrayHelper persists; a drop onto the trash must update both.
        arrayListName = getArguments().getString("arrayhelper");

        // Removing the view if it is tapped
        folderVIewMain = (RelativeLayout) view.findViewById(R.id.folderviewmain);
        // Needs circleLayout, centreArc, sharedPreferences and getColors, so it runs only after
        // all of them are set above.
        settingViews();
        centreArc.setTag(REMOVEITEM);
        // Setting the click listeners
        mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptSpeechInput();
            }
        });
        // A tap on the background outside the tiles closes the folder.
        folderVIewMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                folderRemove();
            }
        });
        return view;
    }

    private void promptSpeechInput() {
        // Starts free-form speech recognition in the device locale. The mic that triggers it is
        // hidden in onCreateView, so this runs only if something makes it visible again.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,"Say something");

        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            // Shown when no installed activity handles the recognition intent.
            Toastest.Companion.makeToast(getActivity(), "Not Supported", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void sendMessageHome(Context context) {
        Log.d("sender", "Broadcasting message");
        // Sends a "load-home" broadcast that stays inside this app, through LocalBroadcastManager.
        Intent intent = new Intent("load-home");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Call this funtion when folder view has ended and home circle view is to be loaded
     */
    void folderRemove(){
        // Does nothing unless the folder container is showing and no other close or open animation
        // holds MainActivity.animOn.
        if (HomeCircle.folder_fragment_container.getVisibility() == View.VISIBLE) {
                if(!MainActivity.animOn){
                    // Claims the guard before animating so that repeated taps during the 200 ms
                    // zoom-out start no second animation.
                    MainActivity.animOn = true;
                    YoYo.with(Techniques.ZoomOut)
                            .duration(200L)
                            .withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Only after the folder has zoomed out is it hidden and the
                                    // home circle shown and zoomed in, so the two never animate at
                                    // the same time.
                                    HomeCircle.folder_fragment_container.setVisibility(View.GONE);
                                    HomeCircle.circleLayout.setVisibility(View.VISIBLE);
                                    YoYo.with(Techniques.ZoomIn)
                                            .duration(200L)
                                            .withListener(new Animator.AnimatorListener() {
                                                @Override
                                                public void onAnimationStart(Animator animation) {
                                                    // The progress ring is shown again only when the
                                                    // home list has at least one app.
                                                    if(HomeCircle.homeappslist.size()>0)
                                                        HomeCircle.donutProgress.setVisibility(View.VISIBLE);
                                                    // animOn is released here, at the start of the
                                                    // zoom-in, and only when pulsatorLayout exists.
                                                    if (HomeCircle.pulsatorLayout != null) {
                                                        HomeCircle.pulsatorLayout.setVisibility(View.VISIBLE);
                                                        MainActivity.animOn = false;
                                                    }
                                                }

                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    // Lets the sliding panel move again once the home
                                                    // circle has fully reappeared.
                                                    MainHomeSlidingPanel.slidingPaneLayout.setEnabled(true);
                                                }

                                                @Override
                                                public void onAnimationCancel(Animator animation) {

                                                }

                                                @Override
                                                public void onAnimationRepeat(Animator animation) {

                                                }
                                            })
                                            .playOn(HomeCircle.circleLayout);

                                    if (HomeCircle.pulsatorLayout != null)
                                        YoYo.with(Techniques.ZoomIn)
                                                .duration(200L)
                                                .playOn(HomeCircle.pulsatorLayout);
                                    YoYo.with(Techniques.ZoomIn)
                                            .duration(200L)
                                            .playOn(HomeCircle.donutProgress);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            })
                            .playOn(HomeCircle.folder_fragment_container);
                }
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Getting the view that is being dragged
        final View dragView = (View)event.getLocalState();
        // Getting the parent of the view on which the view is dropped
        final ViewGroup dragDroppedViewGroup = (ViewGroup)v.getParent();
        // Getting the parent of the view which is dragged
        final ViewGroup dragViewOwner = (ViewGroup)dragView.getParent();

        // Returning true for every event keeps this listener receiving the rest of the drag after
        // ACTION_DRAG_STARTED.
        final int action = event.getAction();
        switch (action){
            case DragEvent.ACTION_DROP:
                // Only a drop on the trash icon deletes; drops on any other view this listener is
                // attached to are ignored.
                if(v.getTag() == REMOVEITEM){
                    ArrayHelper arrayHelper = new ArrayHelper(getActivity());
                    ArrayList<String> arrayList = arrayHelper.getArray(arrayListName);
                    // getId() returns an int, so this calls remove(int) and deletes by position.
                    // That works because settingViews sets each tile's id to its index in myList.
                    arrayList.remove(dragView.getId());
                    arrayHelper.saveArray(arrayListName, arrayList);
                    // The in-memory list is trimmed at the same index, so it stays aligned with
                    // the saved array before the ring is rebuilt.
                    myList.remove(dragView.getId());
                    settingViews();
                    removedCalled = true;
                }
                break;

            case DragEvent.ACTION_DRAG_ENTERED:
                // Reads the tag without using it, so entering a target has no effect.
                v.getTag();
                break;

            case DragEvent.ACTION_DRAG_ENDED:
                // Each drag ends with this event, whether or not the drop landed on the trash.
                final View viewAtDraggedEnded = (View) event.getLocalState();
                // Posted so the restore runs after the drag system finishes the event. It undoes
                // the INVISIBLE set on long press and then zooms the trash icon out before hiding
                // it.
                viewAtDraggedEnded.post(new Runnable() {
                    @Override
                    public void run() {
                        // Returning the view to its origional state
                        viewAtDraggedEnded.setVisibility(View.VISIBLE);
                        dragViewOwner.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.ZoomOut).withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                centreArc.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).duration(300L).playOn(centreArc);
                    }
                });
                break;
        }
        return true;
    }

    /**
     * Makes a drag shadow larger than the tile, centred under the finger.
     */
    private static class MyDragShadowBuilder extends View.DragShadowBuilder {
        private Point mScaleFactor;
        public MyDragShadowBuilder(View v) {
            super(v);
        }
        @Override
        public void onProvideShadowMetrics (Point size, Point touch) {
            int width, height;
            // Enlarges both dimensions by half the width. A 162x162 tile gives 162 + 81 = 243 px
            // on each side.
            int shadowMultiplication = getView().getWidth()/2;
            width = getView().getWidth() + shadowMultiplication;
            height = getView().getHeight() + shadowMultiplication;
            size.set(width, height);
            // Keeps the enlarged size so onDrawShadow can work out the scale from it.
            mScaleFactor = size;
            // Canvas will be translated by the x, y coordinates of the touch position
            touch.set(width/2, height/2);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            // Draw the scaled bitmap with mScaleFactor
            canvas.scale((float) mScaleFactor.x / getView().getWidth(),
                    (float) mScaleFactor.y / getView().getHeight());
            // The canvas was scaled by shadow size over view size (243 / 162 = 1.5 in the example
            // above), so the view draws enlarged to fill the shadow.
            getView().draw(canvas);
        }
    }

    /**
     * Scales a bitmap icon to a square 15% of the screen width. Any drawable that is not a
     * BitmapDrawable fails the cast and is returned unchanged.
     */
    public Drawable resize(Drawable image) {
        try{
            Bitmap b = ((BitmapDrawable)image).getBitmap();
            Bitmap bitmapResized = Bitmap.createScaledBitmap(b, MainActivity.w * 15 / 100, MainActivity.w * 15 / 100, false);
            return new BitmapDrawable(getResources(), bitmapResized);
        } catch (Exception e) {
            return image;
        }
    }

    /**
     * Set to true after an entry is dropped on the trash and deleted.
     */
    boolean removedCalled = false;

    /**
     * Rebuilds the ring from scratch on each call: it clears every child, re-adds the hidden trash
     * icon in the centre, then adds one tile for each visible entry.
     */
    void settingViews() {
        circleLayout.removeAllViews();
        centreArc.setVisibility(View.GONE);
        circleLayout.addView(centreArc);
        centreArc.setTag(REMOVEITEM);
        circleLayout.bringToFront();
        centreArc.bringToFront();
        // The trash icon is re-registered as a drop target on each rebuild, because removeAllViews
        // detached it.
        centreArc.setOnDragListener(this);
        final IconDrawable drawable = new IconDrawable(getActivity(), FontAwesomeIcons.fa_trash).color(Color.parseColor(getColors.getSecondaryColor(getActivity())));
        centreArc.setImageDrawable(drawable);


        ArrayHelper arrayHelper = new ArrayHelper(getActivity());
        // A copy of the hidden-apps list; entries whose package appears in it get no tile.
        ArrayList<String> hideList = new ArrayList(arrayHelper.getArray(MainActivity.hideAppsList));
        for (int i=0; i<myList.size(); i++) {
            final String nameOfPackage;
            String nameOfActivity;
            String nameofPkg = myList.get(i);
            // The first "//"-separated part is the package and the second is the activity; a third
            // part, if any, is read later as a user serial.
            if (nameofPkg.contains("//")) {
                String[] temp = nameofPkg.split("//");
                nameOfPackage = temp[0];
                nameOfActivity = temp[1];
            } else {
                // An entry without "//" is deleted from the in-memory list and building stops
                // there, so entries after it get no tile in this pass.
                myList.remove(i);
                return;
            }

            if(!hideList.contains(nameOfPackage)) {
                final RelativeLayout layoutsInsideFolder = new RelativeLayout(getActivity());
                RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams(MainActivity.w * 15 / 100, MainActivity.w * 15 / 100);
                layoutsInsideFolder.setLayoutParams(r);

                final ImageView appicon = new ImageView(getActivity());
                layoutsInsideFolder.addView(appicon);

                // Resolves the activity's label only to log it; if the component is missing, the
                // error is printed and the tile is still built.
                try {
                    ActivityInfo ai = getContext().getPackageManager().getActivityInfo(new ComponentName(nameOfPackage, nameOfActivity), PackageManager.GET_META_DATA);
                    String applicationName = String.valueOf(ai.loadLabel(getActivity().getPackageManager()));
                    Log.e("Samsung", applicationName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // The tile gets 2% padding, which drops to 1% if the tile has no background at
                // this point.
                layoutsInsideFolder.setLayoutParams(r);
                layoutsInsideFolder.setPadding(MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100);
                if (layoutsInsideFolder.getBackground() == null) {
                    layoutsInsideFolder.setPadding(MainActivity.w * 1 / 100, MainActivity.w * 1 / 100, MainActivity.w * 1 / 100, MainActivity.w * 1 / 100);
                }
                // Once any tile is built, the ring's padding changes from the 3% set in
                // onCreateView to 2%.
                circleLayout.setPadding(MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(MainActivity.w * 11 / 100, MainActivity.w * 11 / 100);

                params1.addRule(RelativeLayout.CENTER_IN_PARENT);
                appicon.setLayoutParams(params1);
                // Has the same form as ComponentName.toString(), e.g.
                // "ComponentInfo{com.a/com.a.Main}", so it can be compared with the source keys in
                // the custom-icon list.
                final String componentInfo = "ComponentInfo{" + nameOfPackage + "/" + nameOfActivity + "}";
                layoutsInsideFolder.setBackground(MyTheme.getAppback(getActivity()));
                // When no icon pack is selected (the pack name is empty), the icon comes from the
                // package manager; otherwise the pack is tried first.
                if (MainActivity.getSelectedIconPack(getActivity()).equalsIgnoreCase("")) {
                    Drawable appIcon = null;
                    // The voice entry gets no icon image on this path.
                    if (nameOfPackage.equalsIgnoreCase(MainActivity.ARC_VOICE_PNAME)) {
                        appIcon = null;
                    } else {
                        // The order of fallbacks is: the activity's own icon, then an android
                        // glyph in the secondary colour if the lookup throws NullPointerException,
                        // then the application icon. A missing package skips the whole entry.
                        try {
                            try {
                                appIcon = getContext().getPackageManager().getActivityIcon(new ComponentName(nameOfPackage, nameOfActivity));
                            } catch (NullPointerException e) {
                                appIcon = new IconDrawable(getActivity(), MaterialCommunityIcons.mdi_android).color(Color.parseColor(getColors.getSecondaryColor(getActivity())));
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }


                        if(appIcon == null){
                            try {
                                appIcon = getContext().getPackageManager().getApplicationIcon(nameOfPackage);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                                // If the package itself is not installed, this entry is skipped
                                // and later entries are still added.
                                continue;
                            }
                        }

                        // Tries the application icon once more, through the activity's package
                        // manager.
                        if ( appIcon == null)
                            try {
                                appIcon = getActivity().getPackageManager().getApplicationIcon(nameOfPackage);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                    }
                    appicon.setImageDrawable(appIcon);
                } else {
                    // A package with no icon in the selected pack falls back to the activity icon,
                    // then to the application icon; none of these failures skips the tile.
                    Drawable icon = ArcIconManager.getDrawableIconForPackage2(getActivity(), MainActivity.getSelectedIconPack(getActivity()), nameOfPackage, nameOfActivity, null);
                    if (icon == null) {
                        try {
                            icon = getContext().getPackageManager().getActivityIcon(new ComponentName(nameOfPackage, nameOfActivity));
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    if ( icon == null)
                        try {
                            icon = getActivity().getPackageManager().getApplicationIcon(nameOfPackage);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    appicon.setImageDrawable(icon);
                }


                // A three-part entry carries a user serial, e.g. "com.a//com.a.Main//10" gives
                // serial 10.
                final String[] splitted = myList.get(i).split("//");
                int userSerial = 0;
                if (splitted.length == 3) {
                    userSerial = Integer.parseInt(splitted[2]);
                    // Serial 0 keeps the icon chosen above. Any other serial replaces it with the
                    // badged icon from LauncherApps for that user's profile.
                    if (userSerial != 0) {
                        UserHandle userHandle = Constants.getUserHandle(userSerial);
                        LauncherApps mLauncherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                        // Sets the image once for each matching launcher activity, so the last
                        // activity the service returns decides the icon.
                        for (LauncherActivityInfo lai : mLauncherApps.getActivityList(splitted[0], userHandle)) {
                            appicon.setImageDrawable(lai.getBadgedIcon(0));
                        }
                    }
                }
                // Each custom entry is "sourceComponentInfo//targetPackage//resourceId". On a
                // case-insensitive match, the drawable with that integer id in the target
                // package's resources replaces the icon.
                ArrayList<String> customList = MainActivity.getCustomList(getActivity());
                for (int j = 0; j < customList.size(); j++) {
                    String[] temp = customList.get(j).split("//");
                    String sourceCompInfo = temp[0];
                    String targetPackage = temp[1], base64encoded = temp[2];
                    Log.e("VALUES", sourceCompInfo + " " + targetPackage + " " + base64encoded);
                    // Custom icons are checked after the pack and badge icons, so a match
                    // overrides both; if the package or resource is missing, the icon is left as
                    // it was.
                    if (componentInfo.equalsIgnoreCase(sourceCompInfo)) {
                        Drawable b = null;
                        try {

                            Resources resources = getActivity().getPackageManager().getResourcesForApplication(targetPackage);
                            try {
                                int id = Integer.parseInt(base64encoded);
                                b = resources.getDrawable(id);
                            } catch (Resources.NotFoundException e) {
                                b = null;
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (b != null)
                            appicon.setImageDrawable(b);
                    }
                }
                // Tiles are added in list order, after the trash icon, so CircleLayout places them
                // around the centre in that order.
                circleLayout.addView(layoutsInsideFolder);
                layoutsInsideFolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Three-part entries launch under the matching user handle and pass the
                        // icon view; plain entries launch with no handle or view. The folder then
                        // closes either way.
                        if (splitted.length == 3) {
                            final int userSerial = Integer.parseInt(splitted[2]);
                            LaunchApp.startActivity(context, nameOfPackage, nameOfActivity, Constants.getUserHandle(userSerial), appicon);
                        } else {
                            LaunchApp.startActivity(context, nameOfPackage, nameOfActivity, null, null);
                        }
                        folderRemove();
                    }
                });

                // Copied into a final local so the long-press callback can put it into the
                // hand-off string.
                final int finalUserSerial = userSerial;
                layoutsInsideFolder.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(final View v) {
                        // Uses the same visibility and animOn guard as folderRemove, so a long
                        // press does nothing while another animation is running.
                        if (HomeCircle.folder_fragment_container.getVisibility() == View.VISIBLE) {
                            if (!MainActivity.animOn) {
                                MainActivity.animOn = true;
                                YoYo.with(Techniques.ZoomOut)
                                        .duration(300L)
                                        .withListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {

                                                // The drag starts as the zoom-out begins, with the
                                                // tile itself as local state, which onDrag reads
                                                // back. Hiding the tile leaves only the shadow
                                                // visible.
                                                FolderFragment.MyDragShadowBuilder shadowBuilder = new FolderFragment.MyDragShadowBuilder(v);
                                                v.startDrag(null, shadowBuilder, v, 0);
                                                v.setTag("folderapptag");
                                                v.setVisibility(View.INVISIBLE);
                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                // The hand-off string always has three parts here;
                                                // entries with no serial get "//0".
                                                packagenamefromallapps = nameOfPackage + "//" + nameOfActivity + "//" + finalUserSerial;
                                                HomeCircle.folder_fragment_container.setVisibility(View.GONE);
                                                HomeCircle.circleLayout.setVisibility(View.VISIBLE);
                                                YoYo.with(Techniques.ZoomIn)
                                                        .duration(300L)
                                                        .withListener(new Animator.AnimatorListener() {
                                                            @Override
                                                            public void onAnimationStart(Animator animation) {
                                                                // Unlike folderRemove, this shows the progress ring
                                                                // without checking whether the home list is empty.
                                                                HomeCircle.donutProgress.setVisibility(View.VISIBLE);
                                                                if (HomeCircle.pulsatorLayout != null) {
                                                                    HomeCircle.pulsatorLayout.setVisibility(View.VISIBLE);
                                                                    MainActivity.animOn = false;
                                                                }
                                                            }

                                                            @Override
                                                            public void onAnimationEnd(Animator animation) {
                                                                MainHomeSlidingPanel.slidingPaneLayout.setEnabled(true);
                                                            }

                                                            @Override
                                                            public void onAnimationCancel(Animator animation) {

                                                            }

                                                            @Override
                                                            public void onAnimationRepeat(Animator animation) {

                                                            }
                                                        })
                                                        .playOn(HomeCircle.circleLayout);
                                                YoYo.with(Techniques.ZoomIn)
                                                        .duration(300L)
                                                        .playOn(HomeCircle.donutProgress);
                                                // showRemover gets false as its third argument for
                                                // the five built-in entries and true for any other
                                                // package.
                                                if (nameOfPackage.equalsIgnoreCase(MainActivity.ARC_DIY_PNAME)
                                                    || nameOfPackage.equalsIgnoreCase(MainActivity.ARC_WALLPAPER_PNAME)
                                                    || nameOfPackage.equalsIgnoreCase(MainActivity.ARC_THEME_PNAME)
                                                    || nameOfPackage.equalsIgnoreCase(MainActivity.ARC_SETTINGS_PNAME)
                                                    || nameOfPackage.equalsIgnoreCase(MainActivity.ARC_VOICE_PNAME)) {
                                                    HomeCircle.showRemover(getActivity(), true, false);
                                                } else {
                                                    HomeCircle.showRemover(getActivity(), true, true);
                                                }
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }
                                        })
                                        .playOn(HomeCircle.folder_fragment_container);
                            }
                        }
                        return true;
                    }
                });
                // The id is the entry's index in myList, not the tile's position in the ring, so
                // onDrag can still delete the right entry when hidden or skipped entries sit
                // before it.
                layoutsInsideFolder.setId(i);
                // The unread-badge size is stored as a percentage of the screen width, as a
                // string.
                String percent = sharedPreferences.getString(MainActivity.UNREADBADGE_SIZE, "");
                int percentSave;
                try {
                    // Any value that cannot be parsed, including the empty default, falls back to
                    // 2%, e.g. 1080 * 2 / 100 = 21 px.
                    percentSave = Integer.valueOf(percent);
                } catch (Exception e) {
                    percentSave = 2;
                }
                // Adds a round badge pinned to the tile's right edge, coloured from the NOTI_COLOR
                // preference.
                RoundedImageView imageView = new RoundedImageView(getActivity());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MainActivity.w * percentSave / 100, MainActivity.w * percentSave / 100);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                imageView.setLayoutParams(layoutParams);
                imageView.setOval(true);
                imageView.mutateBackground(true);
                imageView.setCornerRadius(30);
                String color = sharedPreferences.getString(MainActivity.NOTI_COLOR, "");
                imageView.setBackgroundColor(Color.parseColor(color));
                layoutsInsideFolder.addView(imageView);
                // The badge is added hidden.
                imageView.setVisibility(View.GONE);
            }
        }
    }
}
