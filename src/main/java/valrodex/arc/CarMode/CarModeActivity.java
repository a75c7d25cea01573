/*
 * Drives a car-mode home screen whose panels are all sized as percentages of the display width w
 * and height h read in onCreate. Those two values are public statics that the adapters here and
 * CarModeAppsAdapter also read, so they must be set before any view holder is built. onCreate
 * finds the views, calls settinvViews to size them and wire their clicks, then adds the
 * CarModeApps fragment. Local broadcasts with action "Msg" feed the now-playing title, text and
 * thumbnail. The media buttons send key events through AudioManager, and the bottom-left cell
 * opens a horizontal chooser of audio-capable apps that showMusicList builds from pkgAppsList.
 */
package valrodex.arc.CarMode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valrodex.arc.CustomLists.AppInfoModel;
import valrodex.arc.MainActivity;
import valrodex.arc.R;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CarModeActivity extends FragmentActivity {
    RecyclerView recyclerView;
    /**
     * Screen pixel size captured in onCreate. Every size in this file is an integer percentage of
     * these; for example w = 1920 gives w * 25 / 100 = 480. Multiplying before dividing leaves
     * truncation to the final step only.
     */
    public static int w, h;
    /**
     * Registered in onCreate only when notification access is on. It copies the intent's title and
     * text into the now-playing labels and decodes the optional "icon" byte array into the
     * thumbnail.
     */
    private BroadcastReceiver onNotice = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String pack = intent.getStringExtra("package");
            String title = intent.getStringExtra("title");
            String text = intent.getStringExtra("text");
            String ticker = intent.getStringExtra("ticker");
            int id = intent.getIntExtra("id", 0);

            Log.e("Notification Title", title);
            Log.e("Notification Text", text);
            Log.e("Notification Ticker", ticker);
            Log.e("Notification Package", pack);

            try {
                byte[] iconBytes = intent.getByteArrayExtra("icon");
                // Stays null when no icon bytes arrive, and decodeByteArray also returns null for
                // bytes it cannot decode, so setImageBitmap then clears the previous thumbnail
                // instead of leaving it in place.
                Bitmap bitmap = null;
                if (iconBytes != null) {
                    bitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
                }
                titleText.setText(title);
                textText.setText(text);
                thumbNailicon.setImageBitmap(bitmap);

            } catch (Exception e) {
                // Failures while updating the views are printed and dropped, so the receiver
                // returns normally.
                e.printStackTrace();
            }

        }
    };
    LinearLayout music_view_bottom;
    RelativeLayout bottomOne;
    RelativeLayout bottomTwo;
    LinearLayout bottomThree;
    RelativeLayout leftLayout;
    RelativeLayout topLayout;
    RelativeLayout carAppsContainers;
    /**
     * Filled in onCreate and read by showMusicList. Because it is static, it holds the result of
     * the most recent onCreate.
     */
    public static List<ResolveInfo> pkgAppsList;
    RoundedImageView chooseMusicAppIcon;
    TextView chooseMusicAppText;
    RoundedImageView thumbNailicon;
    TextView titleText;
    TextView textText;
    AudioManager mAudioManager;
    ImageView previousButton, playPauseButton, nextButton;
    public static DisplayMetrics displayMetrics;
    RelativeLayout musicappslist;
    TextView chooseText;
    ImageView closeButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_mode_activity);

        // Fills MainActivity's shared static preferences handle only while it is still null, so a
        // handle that already exists is kept.
        if (MainActivity.sharedPreferences == null) {
            MainActivity.sharedPreferences = getSharedPreferences("MyPrefs", 0);
        }

        displayMetrics = getResources().getDisplayMetrics();
        w = displayMetrics.widthPixels;
        h = displayMetrics.heightPixels;
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // A file URI with an audio MIME type matches activities that can open audio files.
        // MATCH_DEFAULT_ONLY keeps only those that accept implicit intents through
        // CATEGORY_DEFAULT.
        Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
        mediaIntent.setDataAndType(Uri.parse("file://"), "audio/*");
        pkgAppsList = getPackageManager().queryIntentActivities(mediaIntent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER);       //Get the list of all music player
        for (int i = 0; i < pkgAppsList.size(); i++) {
            Log.e("Names", String.valueOf(pkgAppsList.get(i).activityInfo.loadLabel(getPackageManager())));
        }

        // The receiver is registered only if this package is already an enabled notification
        // listener. Otherwise the listener settings screen opens, and this instance gets no
        // notification data.
        if (checkNotificationEnabled()) {
            LocalBroadcastManager.getInstance(this).registerReceiver(onNotice, new IntentFilter("Msg"));
        } else {
            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        }
        music_view_bottom = (LinearLayout) findViewById(R.id.main_music_view);
        bottomOne = (RelativeLayout) findViewById(R.id.bottomOne);
        bottomTwo = (RelativeLayout) findViewById(R.id.bottomTwo);
        bottomThree = (LinearLayout) findViewById(R.id.bottomThree);
        leftLayout = (RelativeLayout) findViewById(R.id.leftLayout);
        topLayout = (RelativeLayout) findViewById(R.id.topLayout);
        carAppsContainers = (RelativeLayout) findViewById(R.id.recyler_view_container);
        chooseMusicAppIcon = (RoundedImageView) findViewById(R.id.music_app_icon);
        chooseMusicAppText = (TextView) findViewById(R.id.choose_music_app);
        thumbNailicon = (RoundedImageView) findViewById(R.id.thumbnail_icon);
        titleText = (TextView) findViewById(R.id.titleText);   //Notification's first part - eg Title of song
        textText = (TextView) findViewById(R.id.textText);   //Notification's second part - eg Artist name , album name, artist + album name
        previousButton = (ImageView) findViewById(R.id.previousButton);
        playPauseButton = (ImageView) findViewById(R.id.playPause);
        nextButton = (ImageView) findViewById(R.id.nextButton);
        musicappslist = (RelativeLayout) findViewById(R.id.musicappslist);      //List of all music player apps
        recyclerView = (RecyclerView) findViewById(R.id.dialog_recyler);
        // Horizontal layout for the music-app chooser list that showMusicList fills.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        chooseText = (TextView) findViewById(R.id.choose_app);
        closeButton = (ImageView) findViewById(R.id.closeButton);

        // Must run after every findViewById above and after w and h are set, because it sizes and
        // wires those views.
        settinvViews();

        // The fragment's adapter reads CarModeActivity.w, so this commit stays after w is set. A
        // recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            CarModeApps carModeApps = new CarModeApps();
            transaction.add(R.id.recyler_view_container, carModeApps, "carModeApps");
            transaction.commit();
        }

    }

    /**
     * Sizes and positions every panel from w and h, sets placeholder text and icons, and attaches
     * the click handlers. The bottom bar is a quarter of the screen height; with h = 1080 it is
     * 270 px.
     */
    void settinvViews() {
        RelativeLayout.LayoutParams Music_view_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h * 25 / 100);
        Music_view_Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        music_view_bottom.setLayoutParams(Music_view_Params);

        //Size of the first button in the bottom bar
        LinearLayout.LayoutParams bottomOneParams = new LinearLayout.LayoutParams(w * 25 / 100, h * 25 / 100);
        // The three bottom cells take 25, 30 and 45 percent of w, which adds up to the full width.
        // With w = 1920 they are 480, 576 and 864 px.
        bottomOne.setLayoutParams(bottomOneParams);
        //Size of the second button in the bottom bar
        LinearLayout.LayoutParams bottomTwoParams = new LinearLayout.LayoutParams(w * 30 / 100, h * 25 / 100);
        bottomTwo.setLayoutParams(bottomTwoParams);
        //Size of the third button in the bottom bar
        LinearLayout.LayoutParams bottomThreeParams = new LinearLayout.LayoutParams(w * 45 / 100, h * 25 / 100);
        bottomThree.setLayoutParams(bottomThreeParams);


        RelativeLayout.LayoutParams musicAppsListParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        musicappslist.setLayoutParams(musicAppsListParams);

        RelativeLayout.LayoutParams chooseTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins are 1% of w on each side; with w = 1080 each one is 10 px.
        chooseTextParams.setMargins(1 * w / 100, w / 100, w / 100, w / 100);
        chooseText.setLayoutParams(chooseTextParams);

        RelativeLayout.LayoutParams recyclerViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        recyclerViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        recyclerView.setLayoutParams(recyclerViewParams);

        // The close button is a square 3% of w on a side, pinned to the right edge of the chooser
        // panel.
        RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(w * 3 / 100, w * 3 / 100);
        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButtonParams.setMargins(1 * w / 100, w / 100, w / 100, w / 100);
        closeButton.setLayoutParams(closeButtonParams);
        closeButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ui_close, null));

        // The left column is 25% of w by 75% of h and sits above the bottom bar, so together with
        // the 25% bar it fills the full height.
        RelativeLayout.LayoutParams leftLayoutParams = new RelativeLayout.LayoutParams(w * 25 / 100, h * 75 / 100);
        leftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftLayoutParams.addRule(RelativeLayout.ABOVE, music_view_bottom.getId());
        leftLayout.setLayoutParams(leftLayoutParams);
        leftLayout.setBackgroundColor(Color.parseColor("#9c5dba"));

        // The top strip fills the remaining 75% of the width beside the left column and is 30% of
        // h tall.
        RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(w * 75 / 100, h * 30 / 100);
        topLayoutParams.addRule(RelativeLayout.RIGHT_OF, leftLayout.getId());
        topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topLayout.setLayoutParams(topLayoutParams);
        topLayout.setBackgroundColor(Color.parseColor("#7a522d"));

        // The fragment container sits under the top strip and is 39% of h tall. Since 25 + 30 + 39
        // = 94, it leaves 6% of the height between it and the bottom bar.
        RelativeLayout.LayoutParams carAppsContainerParams = new RelativeLayout.LayoutParams(w * 75 / 100, h * 39 / 100);
        carAppsContainerParams.addRule(RelativeLayout.RIGHT_OF, leftLayout.getId());
        carAppsContainerParams.addRule(RelativeLayout.BELOW, topLayout.getId());
        carAppsContainers.setLayoutParams(carAppsContainerParams);

        RelativeLayout.LayoutParams chooseMusicAppTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        chooseMusicAppTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        chooseMusicAppText.setLayoutParams(chooseMusicAppTextParams);

        chooseMusicAppText.setText("Select Music App");
        chooseMusicAppText.setPadding(1 * h / 100, 1 * h / 100, 1 * h / 100, 1 * h / 100);

        // The chooser icon is a square 10% of w on a side, centered under its label.
        RelativeLayout.LayoutParams chooseMusicAppIconParams = new RelativeLayout.LayoutParams(10 * w / 100, 10 * w / 100);
        chooseMusicAppIconParams.addRule(RelativeLayout.BELOW, chooseMusicAppText.getId());
        chooseMusicAppIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        chooseMusicAppIcon.setPadding(1 * h / 100, 1 * h / 100, 1 * h / 100, 1 * h / 100);
        chooseMusicAppIcon.setLayoutParams(chooseMusicAppIconParams);


        // The thumbnail is a square 12% of w on a side, centered vertically. The title and text
        // are anchored to its right, so their position follows its size.
        RelativeLayout.LayoutParams thumbNailParams = new RelativeLayout.LayoutParams(12 * w / 100, 12 * w / 100);
        thumbNailParams.addRule(RelativeLayout.CENTER_VERTICAL);
        thumbNailicon.setLayoutParams(thumbNailParams);
        thumbNailicon.setPadding(1 * h / 100, 1 * h / 100, 1 * h / 100, 1 * h / 100);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_TOP, thumbNailicon.getId());
        titleParams.addRule(RelativeLayout.RIGHT_OF, thumbNailicon.getId());
        titleText.setLayoutParams(titleParams);
        // Placeholder text, shown until the first notification broadcast replaces it.
        titleText.setText("Title Of Song");

        RelativeLayout.LayoutParams textTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textTextParams.addRule(RelativeLayout.BELOW, titleText.getId());
        textTextParams.addRule(RelativeLayout.RIGHT_OF, thumbNailicon.getId());
        textText.setLayoutParams(textTextParams);
        textText.setText("Artist Name");

        bottomThree.setGravity(Gravity.CENTER);

        // Previous and next are 8% of w, and play/pause is 10% with 2% side margins, all centered
        // by the gravity set above. With w = 1920 that gives 153, 153 and 192 px, plus 38 px of
        // margin on each side of play/pause.
        LinearLayout.LayoutParams previousButtonParam = new LinearLayout.LayoutParams(w * 8 / 100, w * 8 / 100);
        previousButton.setLayoutParams(previousButtonParam);
        Drawable previousDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.music_previous, null);
        previousButton.setImageDrawable(previousDrawable);

        LinearLayout.LayoutParams nextButtonParam = new LinearLayout.LayoutParams(w * 8 / 100, w * 8 / 100);
        nextButton.setLayoutParams(nextButtonParam);
        Drawable nextDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.music_next, null);
        nextButton.setImageDrawable(nextDrawable);

        LinearLayout.LayoutParams playPausePlayParam = new LinearLayout.LayoutParams(w * 10 / 100, 10 * w / 100);
        playPausePlayParam.setMargins(2 * w / 100, 0, 2 * w / 100, 0);
        playPauseButton.setLayoutParams(playPausePlayParam);
        Drawable playPauseDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.music_play, null);
        playPauseButton.setImageDrawable(playPauseDrawable);

        // Tapping the first bottom cell opens the music-app chooser.
        bottomOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMusicList();
            }
        });
        // Each media button builds a key-down event for its media key code and hands it to
        // AudioManager, which routes it to the active media session rather than to the app picked
        // in the chooser.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT);
                mAudioManager.dispatchMediaKeyEvent(event);
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                mAudioManager.dispatchMediaKeyEvent(event);
            }
        });
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                mAudioManager.dispatchMediaKeyEvent(event);
            }
        });
        // Close only hides the panel. Its adapter and list stay until the next showMusicList call
        // replaces them.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicappslist.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the chooser panel and builds a fresh AppInfoModel list from pkgAppsList on every call,
     * skipping entries with no activityInfo. If pkgAppsList is empty, no adapter is set and the
     * panel keeps whatever it showed before.
     */
    void showMusicList() {
        musicappslist.setVisibility(View.VISIBLE);
        List<AppInfoModel> allAppsList = new ArrayList<>();
        allAppsList.clear();
        for (ResolveInfo app : pkgAppsList) {
            Resources resources = null;
            AppInfoModel newApp = new AppInfoModel();

            if (app.activityInfo != null) {
                try {
                    // Loads the owning app's resources so the activity's own label can be read. If
                    // the lookup fails, resources stays null and the app-level label is used
                    // instead.
                    resources = getPackageManager().getResourcesForApplication(app.activityInfo.applicationInfo);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // A labelRes of 0 means the activity declares no label of its own, so the
                // application's label is taken.
                if (resources != null && app.activityInfo.labelRes != 0) {
                    String appName = resources.getString(app.activityInfo.labelRes);
                    newApp.appname = appName;
                } else {
                    String appName = app.activityInfo.applicationInfo.loadLabel(getPackageManager()).toString();
                    newApp.appname = appName;
                }
                String pack = app.activityInfo.applicationInfo.packageName;
                newApp.pname = pack;
                Drawable icon = app.activityInfo.loadIcon(getPackageManager());
                // Icons are scaled to 10% of w here and again when bound. Icons that are not
                // bitmap drawables pass through resize unchanged.
                newApp.icon = resize(icon);
                String launchAty = app.activityInfo.name;
                newApp.launch = launchAty;
                // Left null on the model when the package lookup below fails.
                Date installDate = null;
                try {
                    android.content.pm.PackageInfo packageInfo = getPackageManager().getPackageInfo(pack, 0);
                    installDate = new Date(packageInfo.firstInstallTime);
                    newApp.installDate = installDate;
                } catch (PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();
                }
                allAppsList.add(newApp);
            }
            // Each pass swaps in a new adapter over the list built so far, so after the loop the
            // view shows every collected entry.
            AllAppsAdapter newAdapter = new AllAppsAdapter(allAppsList);
            recyclerView.setAdapter(newAdapter);
        }
    }


    /**
     * Lists the package names of activities that can open the media store's audio collection.
     * Returns null, not an empty list, when nothing matches.
     */
    private List<String> queryPlayerPackageNameLst() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("content://media/external/audio/media");
        intent.setDataAndType(uri, "audio/*");
        List<ResolveInfo> lst = getPackageManager().queryIntentActivities(intent, PackageManager.GET_UNINSTALLED_PACKAGES);
        List<String> res = null;
        if (lst != null && lst.size() > 0) {
            res = new ArrayList<String>(lst.size());
            for (int i = 0; i < lst.size(); i++) {
                ResolveInfo rif = lst.get(i);
                res.add(rif.activityInfo.packageName);
            }
        }
        return res;
    }

    /**
     * Reads the secure setting that lists the enabled notification-listener components and checks
     * whether it contains this package name as a substring. A missing setting or any exception
     * gives false.
     */
    public boolean checkNotificationEnabled() {
        try {
            String notificationListener = Settings.Secure.getString(this.getContentResolver(), "enabled_notification_listeners");
            if (notificationListener != null) {
                return notificationListener.contains(this.getPackageName());
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public void onBackPressed() {
        // Back only hides the chooser panel. super is not called, so Back never finishes this
        // activity.
        if (musicappslist.getVisibility() == View.VISIBLE) {
            musicappslist.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the receiver registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onNotice);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * A non-static inner adapter, so it can use the activity's w, resize and package manager. It
     * binds AppInfoModel rows for the chooser.
     */
    public class AllAppsAdapter extends RecyclerView.Adapter<AllAppsAdapter.MyViewHolder> {
        private List<AppInfoModel> allAppsList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView appName;
            public ImageView appIcon;
            public LinearLayout singleList;

            public MyViewHolder(View view) {
                super(view);
                appName = (TextView) view.findViewById(R.id.app_name);
                appIcon = (ImageView) view.findViewById(R.id.app_icon);
                singleList = (LinearLayout) view.findViewById(R.id.singlelist);
                //Set the Dimensions for the Icon Layout
                LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(12 * w / 100, 12 * w / 100);
                // The icon box is 12% of w with 2% padding on every side, which leaves 8% for the
                // image. With w = 1920 that is a 230 px box with 38 px of padding.
                appIcon.setPadding(2 * w / 100, 2 * w / 100, 2 * w / 100, 2 * w / 100);
                iconParam.setMargins(0, 0, 0, 1 * w / 100);
                appIcon.setLayoutParams(iconParam);

                singleList.setPadding(2 * w / 100, 2 * w / 100, 2 * w / 100, 2 * w / 100);
            }
        }

        public AllAppsAdapter(List<AppInfoModel> allAppsList) {
            this.allAppsList = allAppsList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_mode_single_list, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final AppInfoModel appsinfo = allAppsList.get(position);
            holder.appName.setText(appsinfo.appname);

            holder.appIcon.setImageDrawable(resize(appsinfo.icon));

            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Launches the package's default launcher entry, not the audio-handling
                    // activity stored in launch.
                    Intent launch = getPackageManager().getLaunchIntentForPackage(appsinfo.pname);
                    startActivity(launch);
                }
            });

        }

        @Override
        public int getItemCount() {
            return allAppsList.size();
        }
    }

    /**
     * Scales a BitmapDrawable to a square 10% of w on a side, with no filtering and ignoring
     * aspect ratio; with w = 1920 that is 192 px. Any other drawable type, or null, raises an
     * exception inside the try and is returned unchanged.
     */
    public Drawable resize(Drawable image) {
        try {
            Bitmap b = ((BitmapDrawable) image).getBitmap();
            Bitmap bitmapResized = Bitmap.createScaledBitmap(b, 10 * w / 100, 10 * w / 100, false);
            return new BitmapDrawable(getResources(), bitmapResized);
        } catch (Exception e) {
            return image;
        }
    }
}
