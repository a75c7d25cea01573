/*
 * Runs a first-launch screen and unpacks a bundled base theme in the background. If the skip flag
 * is already stored in preferences, the screen closes and goes straight to the main activity.
 * Otherwise a Lottie animation plays, then an agreement panel slides up, and tapping its button
 * stores the flag and moves on. Alongside this, doThemeStuff copies a raw zip into the cache, and
 * 500 ms later UnzipBackGround extracts it off the main thread. When extraction is done, it writes
 * the theme name and colors and may set the wallpaper.
 */
package valrodex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Themes.MyTheme;

import com.airbnb.lottie.LottieAnimationView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SplashActivity extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    LottieAnimationView lottieAnimationView;
    /**
     * Screen width and height in pixels, read in onCreate; the animation and panel sizes below are
     * derived from the height.
     */
    int w, h;
    LinearLayout eula_lay;
    TextView enable_text, by_continuing;
    RelativeLayout main_lay;

    /**
     * Used both as the theme's folder name and as the zip's base name, giving
     * cache/.ArcThemes/<name>/<name>.zip.
     */
    String THEME_NAME = ".arc_base_theme";

    /**
     * Copies the stream to the file in 1 KB chunks and closes both streams in the finally block.
     * Failures are printed and not rethrown, so the method returns normally either way.
     */
    private void copyInputStreamToFile(InputStream in, File file) {
        OutputStream out = null;

        try {
            out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            // The loop ends as soon as read returns 0 or -1.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Ensure that both streams are closed even if there's an exception.
            try {
                if (out != null) {
                    out.close();
                }

                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Extracts each entry of the zip under the given directory, creating folders as needed. Any
     * I/O failure is thrown to the caller, and the zip stream is closed in every case.
     */
    public static void unzip(File zipfile, File directory) throws IOException {
        ZipInputStream zfile = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipfile)));
        try {
            ZipEntry ze = null;
            byte[] buffer = new byte[8192];
            int len;
            while ((ze = zfile.getNextEntry()) != null) {
                File file = new File(directory, ze.getName());
                // A directory entry needs the entry's own path to exist; a file entry needs its
                // parent folder.
                File dir = ze.isDirectory() ? file : file.getParentFile();
                // Throws when the folder is missing and cannot be created, so no write is
                // attempted into a path that does not exist.
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                if (ze.isDirectory())
                    continue;
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    while ((len = zfile.read(buffer)) != -1)
                        fout.write(buffer, 0, len);
                } finally {
                    fout.close();
                }
            }
        } finally {
            zfile.close();
        }
    }

    /**
     * Inner (non-static) task, so it can reach getCacheDir and the activity. doInBackground unzips
     * on a worker thread, and onPostExecute applies the theme on the main thread.
     */
    public class UnzipBackGround extends AsyncTask<String, Void, String> {

        /**
         * These fields shadow the activity's own THEME_NAME; the value passed in is the one used
         * for both paths.
         */
        String THEME_NAME, c1, c2;

        public UnzipBackGround(String THEME_NAME, String c1, String c2) {
            this.THEME_NAME = THEME_NAME;
            this.c1 = c1;
            this.c2 = c2;
        }

        @Override
        protected String doInBackground(String... args) {
            // Must match the path that doThemeStuff writes the zip to; otherwise unzip finds no
            // file and the exception is only printed.
            String filePath = getCacheDir() + "/.ArcThemes/" + THEME_NAME + "/" + THEME_NAME + ".zip";
            File archive = new File(filePath);
            String zipPath = getCacheDir() + "/.ArcThemes/" + THEME_NAME;
            File destination = new File(zipPath);
            try {
                unzip(archive, destination);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The save step only checks that the .ArcThemes folder exists, not whether extraction
            // succeeded.
            File dir = new File(getCacheDir() + "/.ArcThemes");
            boolean doSave = true;
            if (!dir.exists()) {
                doSave = false;
            }
            if (doSave) {
                GetColors sc = new GetColors();
                Constants.setTheme(SplashActivity.this, THEME_NAME);
                sc.setPrimaryColor(SplashActivity.this, c1);
                sc.setSecondaryColor(SplashActivity.this, c2);
                sc.setTextColor(SplashActivity.this, "#fbfbfb");
                sc.setArcColor(SplashActivity.this, "#fbfbfb");
                // A null bitmap skips the wallpaper call even on devices outside the list below.
                Bitmap btmap = MyTheme.getWallpaper(SplashActivity.this);

                String deviceMan = Build.MANUFACTURER;
                // The manufacturer is compared case-insensitively; a match leaves the wallpaper
                // untouched, while the theme and colors above are still saved.
                if (deviceMan.equalsIgnoreCase("nubia") ||
                        deviceMan.equalsIgnoreCase("zte") ||
                        deviceMan.equalsIgnoreCase("rockchip") ||
                        deviceMan.equalsIgnoreCase("m-horse") ||
                        deviceMan.equalsIgnoreCase("amazon")) {
                    //do not set wallpaper ...
                } else {
                    WallpaperManager myWallpaperManager
                            = WallpaperManager.getInstance(SplashActivity.this);
                    if (btmap != null) {
                        try {
                            myWallpaperManager.setBitmap(btmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    }

    /**
     * Creates the theme folders, copies the raw zip synchronously, then starts extraction after a
     * delay. The order matters, because the unzip reads the file this copy writes.
     */
    void doThemeStuff() {
        File checkFolder = new File(getCacheDir() + "/.ArcThemes");
        if (!checkFolder.exists()) {
            checkFolder.mkdirs();
        }
        File checkFolder2 = new File(getCacheDir() + "/.ArcThemes/" + THEME_NAME);
        if (!checkFolder2.exists()) {
            checkFolder2.mkdirs();
        }
        InputStream is = getResources().openRawResource(R.raw.arcbasetheme);
        String filePath = getCacheDir() + "/.ArcThemes/" + THEME_NAME + "/" + THEME_NAME + ".zip";
        File targetFile = new File(filePath);
        copyInputStreamToFile(is, targetFile);
        // The copy has already returned on the main thread, so the zip is fully written before
        // this runnable starts the task. Both colors are given the same value.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new UnzipBackGround(THEME_NAME, "#85D0D6", "#85D0D6").execute();
            }
        }, 500);
    }

    /**
     * Left empty without calling super, so the back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.getSupportActionBar() != null)
            this.getSupportActionBar().hide();
        getWindow().setNavigationBarColor(Color.parseColor("#111111"));
        getWindow().setStatusBarColor(Color.parseColor("#111111"));
        setContentView(R.layout.splash_activity);

        main_lay = (RelativeLayout) findViewById(R.id.main_lay);

        sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Any non-empty stored value counts as "skip"; only emptiness is tested, not the exact
        // text written below.
        String skip = sharedPreferences.getString(Constants.SKIP_SPLASH_SCREEN, "");
        if (!skip.equalsIgnoreCase("")) {
            finish();
            Constants.gotoMainActivtiy(SplashActivity.this);
        } else {
            w = getResources().getDisplayMetrics().widthPixels;
            h = getResources().getDisplayMetrics().heightPixels;

            lottieAnimationView = (LottieAnimationView) findViewById(R.id.presetProgressBar);
            // A square 35% of the screen height, placed 20% of the height from the top. For h =
            // 2000 this gives a 700 px side and a 400 px margin. Multiplying before dividing keeps
            // the integer result from truncating to 0.
            RelativeLayout.LayoutParams LP = new RelativeLayout.LayoutParams(h * 35 / 100, h * 35 / 100);
            LP.addRule(RelativeLayout.CENTER_HORIZONTAL);
            LP.setMargins(0, h * 20 / 100, 0, 0);
            lottieAnimationView.setLayoutParams(LP);
            // Kept hidden until the 500 ms runnable below shows it and starts playback.
            lottieAnimationView.setVisibility(View.GONE);

            eula_lay = (LinearLayout) findViewById(R.id.eula_lay);
            enable_text = (TextView) findViewById(R.id.enable_text);
            by_continuing = (TextView) findViewById(R.id.by_continuing);


            String ss1 = getString(R.string.by_cont);
            String ss2 = getString(R.string.priv_poli);
            // The whole combined text is one click target that opens the policy page in a browser
            // through an ACTION_VIEW intent.
            by_continuing.setText(ss1 + " " + ss2);
            by_continuing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.launcher-site.example/privacy.php"));
                    startActivity(browserIntent);
                }
            });

            GradientDrawable colorDrawable = new GradientDrawable();
            colorDrawable.setColor(Color.parseColor("#095ee6"));
            colorDrawable.setCornerRadius(30);
            enable_text.setBackground(colorDrawable);


            eula_lay.setVisibility(View.GONE);
            // Padding is 3% of the height on each side, e.g. 60 px for h = 2000.
            eula_lay.setPadding(h * 3 / 100, h * 3 / 100, h * 3 / 100, h * 3 / 100);

            // After 500 ms the animation is shown and played. When it ends, its listener makes the
            // agreement panel visible and slides it up.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lottieAnimationView.setVisibility(View.VISIBLE);
                    lottieAnimationView.playAnimation();
                    lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            eula_lay.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.SlideInUp)
                                    .duration(300)
                                    .playOn(eula_lay);
                        }
                    });

                }
            }, 500);

            // Fallback in case the animation has not finished after 2 s. The visibility check
            // prevents a second slide-in if the listener already showed the panel.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (eula_lay.getVisibility() != View.VISIBLE) {
                        eula_lay.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.SlideInUp)
                                .duration(300)
                                .playOn(eula_lay);
                    }
                }
            }, 2000);

            enable_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hides the content at once. After 100 ms it stores the flag that later
                    // launches skip this screen, then navigates and closes.
                    main_lay.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                                    .putString(Constants.SKIP_SPLASH_SCREEN, "yesyes")
                                    .apply();
                            Constants.gotoMainActivtiy(SplashActivity.this);
                            finish();
                        }
                    }, 100);
                }
            });

            // Theme extraction runs only on the first-launch path, never when the splash is
            // skipped.
            doThemeStuff();
        }
    }
}
