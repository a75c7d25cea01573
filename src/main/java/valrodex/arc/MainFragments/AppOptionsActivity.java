/*
 * Shows an options screen for one launcher entry, named by a "package//launchActivity" string in
 * the ParcelOption extra. onCreate splits that string into package and launch names, sizes the
 * views from MainActivity.w and MainActivity.h, loads the icon and label, tints the background
 * from the secondary color, then calls setOnClicks. Each of the six tappable areas dims briefly
 * and, after 100 ms, acts on the same package: edit icon, lock or unlock, hide, store page, app
 * details, or uninstall. Every action except uninstall finishes this activity at once; uninstall
 * waits for onActivityResult.
 */
package valrodex.arc.MainFragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import valrodex.arc.AppLockerHidder.CheckLocker;
import valrodex.arc.AppLockerHidder.CreateLock;
import valrodex.arc.AppLockerHidder.UnLockApp;
import valrodex.arc.ApplyChanges;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArrayHelper;
import valrodex.arc.Icons.EditIconActivity;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.EntypoIcons;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import java.util.ArrayList;

import qw.greendroid.library.Toastest;

public class AppOptionsActivity extends AppCompatActivity {
    public static String appPacktoLock;
    ImageView appIcon;
    Drawable appIconDrawable;
    TextView appName;
    /**
     * Starts empty and is set in onCreate to the resolved label or "(unknown)". The lock toast and
     * the UnLockApp extra read it.
     */
    String applicationName = "";
    /**
     * Built in onCreate in the form ComponentName.toString() produces, e.g.
     * ComponentInfo{a.b/a.b.Main}. It is handed to the icon editor as its compareString extra.
     */
    String compareString;
    RelativeLayout firstLay;
    GetColors getColors;
    /**
     * Launch activity name: the part after "//" in the ParcelOption extra.
     */
    String launchstr;
    /**
     * Open padlock, shown while the app is locked, so the button reads as "unlock".
     */
    Drawable lockOff;
    /**
     * Closed padlock, shown while the app is not locked, so the button reads as "lock".
     */
    Drawable lockOn;
    LinearLayout mainLay;
    ImageView middleIcon1;
    ImageView middleIcon2;
    ImageView middleIcon3;
    RelativeLayout middleOne;
    TextView middleText1;
    TextView middleText2;
    TextView middleText3;
    RelativeLayout middleThree;
    RelativeLayout middleTwo;
    String packageAndLaunch;
    /**
     * Package name: the part before "//". Every action targets it.
     */
    String pnamestr;
    LinearLayout secondLay;
    SharedPreferences sharedPreferences;
    ImageView thirdImage1;
    ImageView thirdImage2;
    ImageView thirdImage3;
    LinearLayout thirdLay;
    LinearLayout thirdOne;
    TextView thirdText1;
    TextView thirdText2;
    TextView thirdText3;
    LinearLayout thirdThree;
    LinearLayout thirdTwo;
    /**
     * Request code for the uninstall intent; onActivityResult matches on it to decide whether to
     * close.
     */
    public static int FROM_UNINSTALL = 101;

    /**
     * Returns the drawable's own backing bitmap when it is a BitmapDrawable that has one, so no
     * new bitmap is drawn. Otherwise it renders the drawable onto a fresh ARGB_8888 bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        // Drawables with no intrinsic size report zero or negative dimensions, so a fallback of
        // 30% of MainActivity.w by 30% of MainActivity.h is used; with w 1080 and h 1920 that is
        // 324 by 576. The multiplication happens before the division, so the percentage is not
        // truncated to zero.
        Bitmap createBitmap = (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) ? Bitmap.createBitmap(MainActivity.w * 30 / 100, MainActivity.h * 30 / 100, Bitmap.Config.ARGB_8888) : Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        // Setting bounds to the full canvas stretches the drawable to fill the bitmap; with empty
        // bounds it would draw into a zero-size rectangle.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return createBitmap;
    }

    /**
     * Resolves a display label for labelPackage and opens EditIconActivity with that label plus
     * the launch name, package name and compare string as extras. If the package is not installed,
     * the lookup throws, applicationInfo stays null and the label becomes "(unknown)". The click
     * handler passes pnamestr as both labelPackage and packageName.
     */
    void editIcon(String labelPackage, String compare, String launchName, String packageName) {
        String label;
        PackageManager packageManager = getApplicationContext().getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(labelPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (applicationInfo != null) {
            label = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
        } else {
            label = "(unknown)";
        }
        Intent intent = new Intent(this, EditIconActivity.class);
        intent.putExtra("appname", label);
        intent.putExtra("launchname", launchName);
        intent.putExtra("packagename", packageName);
        intent.putExtra("compareString", compare);
        startActivity(intent);
    }

    /**
     * Tries three steps in order. First it uses the store app's own URI scheme (the Play scheme
     * when playStore is true, otherwise the other store's). If no app handles that, it opens the
     * store's web address instead. If neither intent resolves, it shows a short toast (length 0 is
     * LENGTH_SHORT).
     */
    public void goToMyApp(boolean playStore, String packageName) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((playStore ? "market://details?id=" : "amzn://apps/android?p=") + packageName));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse((playStore ? "http://play.google.com/store/apps/details?id=" : "http://www.amazon.com/gp/mas/dl/android?p=") + packageName));
                startActivity(intent2);
            } catch (ActivityNotFoundException e2) {
                Toastest.Companion.makeToast(this, getResources().getString(R.string.you_dont_have_app), 0).show();
            }
        }
    }

    /**
     * Runs after the hide action has added the package to the hidden list; it passes true to
     * ApplyChanges.now.
     */
    void hideApp() {
        ApplyChanges.now(true);
    }

    /**
     * Treats a color as dark when its relative luminance is below 0.5. Black (0.0) is dark and
     * white (1.0) is not, and mid gray #808080, at about 0.22, also counts as dark.
     */
    boolean isDark(int color) {
        return ColorUtils.calculateLuminance(color) < ((double) 0.5f);
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is RESULT_OK, reported after a successful uninstall because the intent asked for
        // RETURN_RESULT. On cancel or failure, the options screen stays open.
        if (requestCode == FROM_UNINSTALL && resultCode == -1) {
            finish();
        }
    }

    @Override // androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        this.getColors = new GetColors();
        setContentView(R.layout.app_option);
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", 0);
        this.sharedPreferences = sharedPreferences;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.packageAndLaunch = extras.getString("ParcelOption");
        }
        // the extra holds "package//launchActivity"
        String[] split = this.packageAndLaunch.split("//");
        // Example: "a.b//a.b.Main" gives package "a.b" and launch "a.b.Main". The extra must
        // contain "//" for split[1] to exist.
        String packageName = split[0];
        this.launchstr = split[1];
        this.pnamestr = packageName;
        this.compareString = "ComponentInfo{" + packageName + "/" + this.launchstr + "}";
        // Both bar colors are provisional; the tint computed from the secondary color near the end
        // of onCreate replaces them.
        getWindow().setNavigationBarColor(Color.parseColor("#ad0000"));
        getWindow().setStatusBarColor(Color.parseColor("#f2f2f2"));
        this.mainLay = (LinearLayout) findViewById(R.id.mainlay);
        this.firstLay = (RelativeLayout) findViewById(R.id.firstlay);
        this.secondLay = (LinearLayout) findViewById(R.id.secondLay);
        this.thirdLay = (LinearLayout) findViewById(R.id.thirdLay);
        this.appIcon = (ImageView) findViewById(R.id.icon);
        this.appName = (TextView) findViewById(R.id.appName);
        this.middleOne = (RelativeLayout) findViewById(R.id.middleOne);
        this.middleTwo = (RelativeLayout) findViewById(R.id.middleTwo);
        this.middleThree = (RelativeLayout) findViewById(R.id.middleThree);
        this.thirdOne = (LinearLayout) findViewById(R.id.thirdOne);
        this.thirdTwo = (LinearLayout) findViewById(R.id.thirdTwo);
        this.thirdThree = (LinearLayout) findViewById(R.id.thirdThree);
        this.middleIcon1 = (ImageView) findViewById(R.id.middleIcon1);
        this.middleIcon2 = (ImageView) findViewById(R.id.middleIcon2);
        this.middleIcon3 = (ImageView) findViewById(R.id.middleIcon3);
        this.middleText1 = (TextView) findViewById(R.id.middleText1);
        this.middleText2 = (TextView) findViewById(R.id.middleText2);
        this.middleText3 = (TextView) findViewById(R.id.middleText3);
        this.thirdText1 = (TextView) findViewById(R.id.thirdText1);
        this.thirdText2 = (TextView) findViewById(R.id.thirdText2);
        this.thirdText3 = (TextView) findViewById(R.id.thirdText3);
        this.thirdImage1 = (ImageView) findViewById(R.id.thirdImg1);
        this.thirdImage2 = (ImageView) findViewById(R.id.thirdImg2);
        this.thirdImage3 = (ImageView) findViewById(R.id.thirdImg3);
        // Splits the screen vertically: the header gets 50% of MainActivity.h, the action row 25%,
        // and the bottom list fills the rest with MATCH_PARENT (-1). With h 2000 that is 1000 and
        // 500 pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, MainActivity.h * 50 / 100);
        this.firstLay.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, MainActivity.h * 25 / 100);
        this.secondLay.setLayoutParams(layoutParams2);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -1);
        this.thirdLay.setLayoutParams(layoutParams3);
        // The icon is a square of 20% of w; rule 13 is CENTER_IN_PARENT.
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(MainActivity.w * 20 / 100, MainActivity.w * 20 / 100);
        layoutParams4.addRule(13);
        this.appIcon.setLayoutParams(layoutParams4);
        // The label wraps its content (-2), is centered horizontally (rule 14) and sits below the
        // icon (rule 3, BELOW), with a top margin of 2% of w.
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams5.addRule(14);
        layoutParams5.addRule(3, this.appIcon.getId());
        layoutParams5.setMargins(0, MainActivity.w * 2 / 100, 0, 0);
        this.appName.setLayoutParams(layoutParams5);
        this.appName.setTextColor(Color.parseColor("#f2f2f2"));
        this.appName.setTypeface(NewArcTheme.getFont(this));
        // Unit 0 is COMPLEX_UNIT_PX, which matches getDimension because that call already returns
        // pixels.
        this.appName.setTextSize(0, getResources().getDimension(R.dimen.text_large_size));
        // Each round action button is a square of 16% of w with 5% padding on every side. With w
        // 1000, the 160-pixel circle leaves a 60-pixel glyph.
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(MainActivity.w * 16 / 100, MainActivity.w * 16 / 100);
        layoutParams6.addRule(14);
        this.middleIcon1.setLayoutParams(layoutParams6);
        RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(MainActivity.w * 16 / 100, MainActivity.w * 16 / 100);
        layoutParams7.addRule(14);
        this.middleIcon2.setLayoutParams(layoutParams7);
        RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams(MainActivity.w * 16 / 100, MainActivity.w * 16 / 100);
        layoutParams8.addRule(14);
        this.middleIcon3.setLayoutParams(layoutParams8);
        IconDrawable hideIcon = new IconDrawable(this, FontAwesomeIcons.fa_eye_slash).color(Color.parseColor("#f2f2f2"));
        this.middleIcon3.setImageDrawable(hideIcon);
        this.middleIcon3.setPadding(MainActivity.w * 5 / 100, MainActivity.w * 5 / 100, MainActivity.w * 5 / 100, MainActivity.w * 5 / 100);
        this.lockOff = new IconDrawable(this, FontAwesomeIcons.fa_unlock).color(Color.parseColor("#f2f2f2"));
        this.lockOn = new IconDrawable(this, FontAwesomeIcons.fa_lock).color(Color.parseColor("#f2f2f2"));
        // This placeholder is replaced by the lock or unlock icon once the lock state is checked
        // below.
        this.middleIcon2.setImageDrawable(hideIcon);
        this.middleIcon2.setPadding(MainActivity.w * 5 / 100, MainActivity.w * 5 / 100, MainActivity.w * 5 / 100, MainActivity.w * 5 / 100);
        IconDrawable editIconDrawable = new IconDrawable(this, FontAwesomeIcons.fa_edit).color(Color.parseColor("#f2f2f2"));
        this.middleIcon1.setPadding(MainActivity.w * 5 / 100, MainActivity.w * 5 / 100, MainActivity.w * 5 / 100, MainActivity.w * 5 / 100);
        this.middleIcon1.setImageDrawable(editIconDrawable);
        // These shadow backgrounds are later replaced by the shared tinted oval.
        this.middleIcon1.setBackgroundResource(R.drawable.circle_shadow);
        this.middleIcon2.setBackgroundResource(R.drawable.circle_shadow);
        this.middleIcon3.setBackgroundResource(R.drawable.circle_shadow);
        this.middleText1.setTypeface(NewArcTheme.getFont(this));
        this.middleText2.setTypeface(NewArcTheme.getFont(this));
        this.middleText3.setTypeface(NewArcTheme.getFont(this));
        this.thirdText1.setTypeface(NewArcTheme.getFont(this));
        this.thirdText2.setTypeface(NewArcTheme.getFont(this));
        this.thirdText3.setTypeface(NewArcTheme.getFont(this));
        // Each list icon is a square of 4% of w, with a right margin of 5% of w separating it from
        // its text.
        LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(MainActivity.w * 4 / 100, MainActivity.w * 4 / 100);
        layoutParams9.setMargins(0, 0, MainActivity.w * 5 / 100, 0);
        this.thirdImage1.setLayoutParams(layoutParams9);
        LinearLayout.LayoutParams layoutParams10 = new LinearLayout.LayoutParams(MainActivity.w * 4 / 100, MainActivity.w * 4 / 100);
        layoutParams10.setMargins(0, 0, MainActivity.w * 5 / 100, 0);
        this.thirdImage2.setLayoutParams(layoutParams10);
        LinearLayout.LayoutParams layoutParams11 = new LinearLayout.LayoutParams(MainActivity.w * 4 / 100, MainActivity.w * 4 / 100);
        layoutParams11.setMargins(0, 0, MainActivity.w * 5 / 100, 0);
        this.thirdImage3.setLayoutParams(layoutParams11);
        IconDrawable infoIcon = new IconDrawable(this, EntypoIcons.entypo_info_with_circle).color(Color.parseColor("#f2f2f2"));
        IconDrawable trashIcon = new IconDrawable(this, FontAwesomeIcons.fa_trash).color(Color.parseColor("#fbfbfb"));
        IconDrawable playIcon = new IconDrawable(this, EntypoIcons.entypo_google_play).color(Color.parseColor("#f2f2f2"));
        this.thirdImage1.setImageDrawable(playIcon);
        this.thirdImage2.setImageDrawable(infoIcon);
        this.thirdImage3.setImageDrawable(trashIcon);
        // The red is temporary; the uninstall row gets the computed tint at the end of onCreate.
        this.thirdThree.setBackgroundColor(Color.parseColor("#ad0000"));
        this.thirdOne.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
        this.thirdTwo.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
        this.thirdThree.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
        this.appIcon.setImageDrawable(Constants.getAppIcon(this, this.pnamestr, this.launchstr, MainActivity.getSelectedIconPack(this)));
        PackageManager packageManager = getApplicationContext().getPackageManager();
        ApplicationInfo applicationInfo = null;
        // Same lookup as in editIcon: if the package is not installed, applicationInfo stays null
        // and the label falls back to "(unknown)".
        try {
            applicationInfo = packageManager.getApplicationInfo(this.pnamestr, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String label = String.valueOf(applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");
        this.applicationName = label;
        this.appName.setText(label);
        // Listeners are attached only after pnamestr, launchstr, compareString and applicationName
        // are set, because every handler reads them.
        setOnClicks();
        String secondaryColor = this.getColors.getSecondaryColor(this);
        // Compositing alpha 80 of 255 (about 31%) over opaque black yields an opaque darkened
        // tint. For a secondary color of #FF0000, the red channel becomes 255 × 80 / 255 = 80,
        // giving #500000. The gradient runs from that tint at the top to black at the bottom, and
        // both system bars get the same tint.
        int alphaComponent = ColorUtils.setAlphaComponent(Color.parseColor(secondaryColor), 80);
        int parseColor = Color.parseColor("#000000");
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{ColorUtils.compositeColors(alphaComponent, parseColor), Color.parseColor("#000000")});
        int compositeColors = ColorUtils.compositeColors(alphaComponent, parseColor);
        this.mainLay.setBackground(gradientDrawable);
        getWindow().setStatusBarColor(compositeColors);
        getWindow().setNavigationBarColor(compositeColors);
        this.lockOff = new IconDrawable(this, FontAwesomeIcons.fa_unlock).color(Color.parseColor("#f2f2f2"));
        this.lockOn = new IconDrawable(this, FontAwesomeIcons.fa_lock).color(Color.parseColor("#f2f2f2"));
        // The label and icon describe what a tap will do: a locked app shows "unlock" with the
        // open padlock, and an unlocked app shows "lock" with the closed padlock.
        if (Constants.isThisAppLocked(this.pnamestr, this)) {
            this.middleText2.setText(R.string.option_unlock_app);
            this.middleIcon2.setImageDrawable(this.lockOff);
        } else {
            this.middleText2.setText(R.string.option_lock_app);
            this.middleIcon2.setImageDrawable(this.lockOn);
        }
        // Builds one oval (shape 1) filled with the tint and edged with a 1-pixel translucent
        // light stroke, then sets it as the background of all three action buttons.
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setColor(compositeColors);
        gradientDrawable2.setStroke(1, Color.parseColor("#50f2f2f2"));
        gradientDrawable2.setCornerRadius(30.0f);
        gradientDrawable2.setShape(1);
        this.middleIcon1.setBackground(gradientDrawable2);
        this.middleIcon2.setBackground(gradientDrawable2);
        this.middleIcon3.setBackground(gradientDrawable2);
        // The uninstall row takes the same tint, replacing the red set earlier.
        this.thirdThree.setBackgroundColor(compositeColors);
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
    }

    /**
     * Every listener follows the same pattern: dim the tapped view to half opacity, post a
     * Runnable 100 ms later through a Handler on the current thread, restore full opacity, then
     * act. The delay keeps the dimmed state visible before another screen opens.
     */
    void setOnClicks() {
        this.middleOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setAlpha(0.5f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1.0f);
                        AppOptionsActivity appOptionsActivity = AppOptionsActivity.this;
                        appOptionsActivity.editIcon(appOptionsActivity.pnamestr, AppOptionsActivity.this.compareString, AppOptionsActivity.this.launchstr, AppOptionsActivity.this.pnamestr);
                        AppOptionsActivity.this.finish();
                    }
                }, 100L);
            }
        });
        this.middleTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setAlpha(0.5f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The lock decision runs in this order. With no lock key yet, it opens
                        // CreateLock. With a key but an inactive locker, it opens CheckLocker. If
                        // the locker is active and the package is already in LOCKED_APPS_LIST, it
                        // opens UnLockApp with the package, launch and app names. Otherwise it
                        // locks the package here and a toast confirms it. Every branch finishes
                        // this activity.
                        ArrayList<String> array = new ArrayHelper(AppOptionsActivity.this).getArray(Constants.LOCKED_APPS_LIST);
                        view.setAlpha(1.0f);
                        if (!Constants.getLockKey(AppOptionsActivity.this).equalsIgnoreCase("")) {
                            if (!Constants.isAppLockerActive(AppOptionsActivity.this)) {
                                AppOptionsActivity.this.startActivity(new Intent(AppOptionsActivity.this, CheckLocker.class));
                                AppOptionsActivity.this.finish();
                                return;
                            } else if (array.contains(AppOptionsActivity.this.pnamestr)) {
                                Intent intent = new Intent(AppOptionsActivity.this, UnLockApp.class);
                                intent.putExtra("pname", AppOptionsActivity.this.pnamestr);
                                intent.putExtra("lname", AppOptionsActivity.this.launchstr);
                                intent.putExtra("appname", AppOptionsActivity.this.applicationName);
                                AppOptionsActivity.this.startActivity(intent);
                                AppOptionsActivity.this.finish();
                                return;
                            } else {
                                Constants.makeText(AppOptionsActivity.this, AppOptionsActivity.this.applicationName + " Locked");
                                Constants.lockThisApp(AppOptionsActivity.this.pnamestr, AppOptionsActivity.this);
                                AppOptionsActivity.this.finish();
                                return;
                            }
                        }
                        AppOptionsActivity.this.startActivity(new Intent(AppOptionsActivity.this, CreateLock.class));
                        AppOptionsActivity.this.finish();
                    }
                }, 100L);
            }
        });
        this.middleThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setAlpha(0.5f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1.0f);
                        // The package is recorded in the hidden list before hideApp applies the
                        // change, and a short toast then confirms it.
                        MainActivity.addAppToHiddenList(AppOptionsActivity.this.pnamestr, AppOptionsActivity.this);
                        AppOptionsActivity.this.hideApp();
                        Toastest.Companion.makeToast(AppOptionsActivity.this, AppOptionsActivity.this.getResources().getString(R.string.app_hidden), 0).show();
                        AppOptionsActivity.this.finish();
                    }
                }, 100L);
            }
        });
        this.thirdOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setAlpha(0.5f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1.0f);
                        // Passing true selects the Play path of goToMyApp.
                        AppOptionsActivity.this.goToMyApp(true, AppOptionsActivity.this.pnamestr);
                        AppOptionsActivity.this.finish();
                    }
                }, 100L);
            }
        });
        this.thirdTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setAlpha(0.5f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1.0f);
                        try {
                            // Opens the system details page for this package. If no activity
                            // handles that intent, it falls back to the general app list in
                            // settings.
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.parse("package:" + AppOptionsActivity.this.pnamestr));
                            AppOptionsActivity.this.startActivity(intent);
                            AppOptionsActivity.this.finish();
                        } catch (ActivityNotFoundException e) {
                            AppOptionsActivity.this.startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
                            AppOptionsActivity.this.finish();
                        }
                    }
                }, 100L);
            }
        });
        this.thirdThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setAlpha(0.5f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1.0f);
                        // RETURN_RESULT asks the uninstaller to report the outcome, which
                        // onActivityResult uses. This activity is not finished here, so it stays
                        // alive to receive that result.
                        Intent intent = new Intent("android.intent.action.UNINSTALL_PACKAGE");
                        intent.setData(Uri.parse("package:" + AppOptionsActivity.this.pnamestr));
                        intent.putExtra("android.intent.extra.RETURN_RESULT", true);
                        AppOptionsActivity appOptionsActivity = AppOptionsActivity.this;
                        appOptionsActivity.startActivityForResult(intent, AppOptionsActivity.FROM_UNINSTALL);
                    }
                }, 100L);
            }
        });
    }
}
