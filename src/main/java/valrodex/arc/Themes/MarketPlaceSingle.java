/*
 * Shows one marketplace theme taken from a static list in MarketPlaceFragment or MarketPlace,
 * loads its preview and designer images, and lets the user download, apply or delete it. A
 * download runs three async tasks in a chain. HttpGetRequestMaterial fetches JSON naming the zip
 * and its colors, DownloadFileAsync streams the zip into a cache folder named after the theme
 * title while driving a progress bar, and UnzipBackGround extracts it in place before applyTheme
 * stores the colors and returns to the main activity. The existence of that folder marks a theme
 * as downloaded, so failures after it is created delete it again and call resetDownloadUi.
 * Deleting a theme removes the folder and applies default colors with a tinted default wallpaper.
 */
package valrodex.arc.Themes;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import valrodex.arc.ApplyChanges;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcCustom.PremiumImageAndName;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import com.airbnb.lottie.LottieAnimationView;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

import qw.greendroid.library.Toastest;

public class MarketPlaceSingle extends AppCompatActivity {

    /**
     * Base URL prefix: the preview image names, the designer image path and the zip name from the
     * metadata are each appended to it.
     */
    String premiumImgUrl = "https://arc-themes.example/apps/";

    GetColors getColors;
    ImageView removeIcon, shareIcon;
    ImageView imageView1, imageView2, imageView3, imageView4;
    TextView loadingText;
    LinearLayout loadingLay;
    private LinearLayout adView;
    RoundCornerProgressBar rounded_progress_bar;
    TextView dloadButton, themeName, designerName, total_downloads;
    HorizontalScrollView horizontalScrollView;
    RelativeLayout deleteLay;
    LottieAnimationView delete_progress;

    ArrayList<PremiumImageAndName> themeMaterials;
    Typeface setTypeface;
    /**
     * Screen width and height in pixels, read in onCreate; sizes and paddings below are
     * percentages of w, so with w = 1080, w * 2 / 100 gives 21 px.
     */
    int w, h;

    ImageView deginerImage;
    MarketPlaceList marketPlaceList;

    /**
     * Colors of the selected entry, used when its folder already exists and the theme is applied
     * without fetching metadata again.
     */
    private String C1, C2, C3, FONT_COLOR;

    /**
     * Chooses which static list onCreate reads the entry from: true uses MarketPlaceFragment's
     * list and tapped index, false uses MarketPlace's, so it must be set before this activity
     * starts.
     */
    public static boolean comingFromHome = false;


    /**
     * With is_default true the color arguments are ignored: default blue goes into all four color
     * slots, the back drawable is tinted and set as wallpaper, and the move to the main activity
     * waits 1000 ms. Otherwise color1 is stored as primary and pulsator, color2 as secondary,
     * color3 as arc, and navigation happens at once. fontColor must parse with Color.parseColor or
     * an IllegalArgumentException is thrown.
     */
    void applyTheme(boolean is_default, String color1, String color2, String color3, String fontColor) {
        Constants.addRateDialog(this);
        Toastest.Companion.makeToast(MarketPlaceSingle.this, getResources().getString(R.string.applying_themes), Toast.LENGTH_LONG).show();

        if (is_default) {
            // Reset to the default theme colors and tinted default wallpaper
            Constants.setTheme(this, "");
            GetColors getColors = new GetColors();

            getColors.setPrimaryColor(this, "#0ea3ed");
            getColors.setSecondaryColor(this, "#0ea3ed");
            getColors.setArcColor(this, "#0ea3ed");
            getColors.setPulsatorColor(this, "#0ea3ed");
            Constants.setFontColor(this, Color.parseColor("#fbfbfb"));
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back);
            // The tint is the primary color as read back from getColors after it was set just
            // above.
            changeBitmapColorAndSetWallpaper(bitmap, Color.parseColor(getColors.getPrimaryColor(this)));

            ApplyChanges.now(true);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Constants.gotoMainActivtiy(MarketPlaceSingle.this);
                    MarketPlaceSingle.this.finish();
                }
            }, 1000);

            return;
        } else {
            // A theme wallpaper is only looked up when a theme name is stored; a null bitmap
            // leaves the current wallpaper, and an IOException from setBitmap is only logged while
            // the colors are still applied.
            if (!Constants.getThemeName(this).equalsIgnoreCase("")) {
                Bitmap bitmap = MyTheme.getWallpaper(this);
                if (bitmap != null) {
                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);
                    try {
                        myWallpaperManager.setBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            GetColors getColors = new GetColors();
            getColors.setPrimaryColor(this, color1);
            getColors.setSecondaryColor(this, color2);
            getColors.setArcColor(this, color3);
            // The pulsator takes color1 again; there is no separate value for it.
            getColors.setPulsatorColor(this, color1);
            Constants.setFontColor(this, Color.parseColor(fontColor));

            ApplyChanges.now(true);
            Constants.gotoMainActivtiy(MarketPlaceSingle.this);
            finish();
        }
    }

    /**
     * Appends the relative url to premiumImgUrl, shows the loading placeholder until Glide
     * delivers the bitmap, then swaps in a drawable with 10 px rounded corners.
     */
    void loadImages(final ImageView imageView, String url) {


        Glide.with(this).load(premiumImgUrl + url).asBitmap().placeholder(R.drawable.loading).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(MarketPlaceSingle.this.getResources(), resource);
                circularBitmapDrawable.setCornerRadius(10);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });

    }

    /**
     * First task of the download chain: THEME_NAME names both the cache folder and the zip file
     * that the next two tasks use.
     */
    public class HttpGetRequestMaterial extends AsyncTask<String, Void, String> {
        OkHttpClient client = new OkHttpClient();
        String THEME_NAME;

        public HttpGetRequestMaterial(String theme_name) {
            THEME_NAME = theme_name;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Only the first URL passed to execute is used.
            String url = strings[0];

            Request.Builder builder = new Request.Builder();
            builder.url(url);

            Request request = builder.build();

            try {
                // Any exception, network or body reading, returns null; an HTTP error status does
                // not throw in OkHttp, so its body is returned and must then parse as JSON with
                // the expected keys or the JSONException branch resets the UI.
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Null means the request failed, and no folder has been created yet, so only the UI is
            // restored.
            if (s == null) {
                resetDownloadUi();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(s);


                // getString throws JSONException for any missing key among zip, c1, c2, c3 and
                // default_color, which lands in the catch below; default_color is passed on as the
                // font color.
                String zipval = jsonObject.getString("zip");

                String c1 = jsonObject.getString("c1");
                String c2 = jsonObject.getString("c2");
                String c3 = jsonObject.getString("c3");
                String default_color = jsonObject.getString("default_color");

                Log.e("zipval", zipval);


                String url = premiumImgUrl + zipval;

                // The folder is created before the download because DownloadFileAsync writes
                // THEME_NAME.zip straight into it; for a title "Neon" the zip becomes
                // cacheDir/.ArcThemes/Neon/Neon.zip.
                File themeNameFile = new File(getCacheDir() + "/.ArcThemes/" + THEME_NAME);
                if (!themeNameFile.exists())
                    themeNameFile.mkdirs();

                new DownloadFileAsync(url, getCacheDir() + "/.ArcThemes/" + THEME_NAME, THEME_NAME, c1, c2, c3, default_color).execute();

            } catch (JSONException e) {
                e.printStackTrace();
                resetDownloadUi();
            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before the request; the button stays disabled so a second
            // tap cannot start another request while this one runs.
            themeMaterials.clear();
            dloadButton.setAlpha((float) 0.8);
            dloadButton.setEnabled(false);
        }
    }


    /**
     * Last task of the chain: extracts the zip into its own folder, then applies the colors given
     * to the constructor. doInBackground returns null on success and an error string on failure.
     */
    public class UnzipBackGround extends AsyncTask<String, Void, String> {


        String THEME_NAME, c1, c2, c3, fontColor;

        public UnzipBackGround(String theme_name, String color1, String color2, String color3, String font) {
            this.THEME_NAME = theme_name;

            c1 = color1;
            c2 = color2;
            c3 = color3;
            fontColor = font;
        }

        @Override
        protected String doInBackground(String... strings) {
            // The zip stays inside the folder it is extracted into.
            File zipFile = new File(getCacheDir() + "/.ArcThemes/" + THEME_NAME + "/" + THEME_NAME + ".zip");
            File destinationFile = new File(getCacheDir() + "/.ArcThemes/" + THEME_NAME);

            try {
                unzip(zipFile, destinationFile);
            } catch (IOException e) {
                e.printStackTrace();
                // Any non-null result tells onPostExecute that extraction failed.
                return e.toString();
            }


            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // On failure the whole theme folder, zip included, is deleted so isThemeIsDownloaded
            // will not report the theme as present next time.
            if (s != null) {
                FileUtils.deleteQuietly(new File(getCacheDir() + "/.ArcThemes/" + THEME_NAME));
                resetDownloadUi();
                return;
            }
            // Stores the title of the list entry; here it equals THEME_NAME, because
            // HttpGetRequestMaterial was built from marketPlaceList.getTitle().
            Constants.setTheme(MarketPlaceSingle.this, marketPlaceList.getTitle());
            applyTheme(false, c1, c2, c3, fontColor);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            loadingText.setText(getString(R.string.applying_themes));
        }
    }

    /**
     * Streams the entries one by one into targetDirectory, creating directories as needed and
     * overwriting existing files. An entry whose canonical path leaves the target throws
     * IOException and stops the loop; files written before it remain. The stream is closed in the
     * finally block on both paths.
     */
    public static void unzip(File zipFile, File targetDirectory) throws IOException {
        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));

        try {
            ZipEntry zipEntry;
            int count;
            byte[] buffer = new byte[8192];
            // The canonical form resolves ".." and symbolic links, so the check below compares
            // real paths.
            String targetPath = targetDirectory.getCanonicalPath();

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {

                File file = new File(targetDirectory, zipEntry.getName());
                String filePath = file.getCanonicalPath();
                // The separator is appended so a sibling folder with the same prefix fails: target
                // /c/Neon with entry "../NeonX/a" resolves to /c/NeonX/a, which starts with
                // "/c/Neon" but not "/c/Neon/". The equals case lets an entry name the target
                // itself.
                if (!filePath.equals(targetPath) && !filePath.startsWith(targetPath + File.separator))
                    throw new IOException("Zip entry is outside the target directory: " +
                            zipEntry.getName());
                // A directory entry needs the directory itself and a file entry needs its parent,
                // because an archive may list a file without or before its directory entry.
                File dir = zipEntry.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());


                if (zipEntry.isDirectory()) continue;

                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    // read returns -1 at the end of the current entry, not the whole archive;
                    // getNextEntry then moves to the next one.
                    while ((count = zipInputStream.read(buffer)) != -1)
                        fileOutputStream.write(buffer, 0, count);
                } finally {
                    fileOutputStream.close();
                }
            }
        } finally {

            zipInputStream.close();
        }
    }


    /**
     * Restores the download button, hides the loading overlay, shows the progress bar again
     * (DownloadFileAsync hides it) and shows a generic error message; each failure branch of the
     * three tasks calls it.
     */
    private void resetDownloadUi() {
        dloadButton.setAlpha(1f);
        dloadButton.setEnabled(true);
        loadingLay.setVisibility(View.GONE);
        rounded_progress_bar.setVisibility(View.VISIBLE);
        Constants.makeText(this, getResources().getString(R.string.something_went_wrong));
    }

    /**
     * Checks only that the theme's cache folder exists, not what it contains.
     */
    boolean isThemeIsDownloaded(String queryName) {
        File file = new File(getCacheDir() + "/.ArcThemes/" + queryName);

        if (file.exists()) return true;

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;

        getColors = new GetColors();
        setTypeface = NewArcTheme.getFont(this);

        setContentView(R.layout.market_place_single);


        // Both early returns come after setContentView, so the layout is shown with no data and no
        // listeners.
        if (comingFromHome) {
            if (MarketPlaceFragment.marketPlaceLists != null) {
                marketPlaceList = MarketPlaceFragment.marketPlaceLists.get(MarketPlaceFragment.tappedInt);
            } else {
                Constants.makeText(this, getResources().getString(R.string.something_went_wrong));
                return;
            }
        } else {
            if (MarketPlace.marketPlaceLists != null) {
                marketPlaceList = MarketPlace.marketPlaceLists.get(MarketPlace.tappedInt);
            } else {
                Constants.makeText(this, getResources().getString(R.string.something_went_wrong));
                return;
            }
        }

        rounded_progress_bar = findViewById(R.id.progress_bar);
        loadingLay = findViewById(R.id.loadingLay);
        loadingText = findViewById(R.id.loadingText);
        loadingText.setTypeface(NewArcTheme.getFont(this));
        // 2% of the width on each side, e.g. 21 px at w = 1080.
        int paddingAll = (int) (w * 2 / 100);
        loadingText.setPadding(paddingAll, paddingAll, paddingAll, paddingAll);
        loadingText.setTextColor(Color.WHITE);

        loadingLay.setVisibility(View.GONE);


        // Swallow clicks so the views behind the loading overlay stay inactive
        loadingLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        deleteLay = findViewById(R.id.deleteLay);
        delete_progress = findViewById(R.id.presetProgressBar);

        // The bar is 70% by 10% of the width, 756 x 108 px at w = 1080.
        final LinearLayout.LayoutParams progress_parms = new LinearLayout.LayoutParams((int) (w * 70 / 100), (int) (w * 10 / 100));
        progress_parms.setMargins(0, 0, 0, 0);

        rounded_progress_bar.setLayoutParams(progress_parms);
        rounded_progress_bar.setProgressColor(Constants.manipulateColor(Color.parseColor(getColors.getPrimaryColor(this)), (float) 0.5));
        // Black with alpha 0x50, about 31% opacity.
        rounded_progress_bar.setProgressBackgroundColor(Color.parseColor("#50000000"));
        rounded_progress_bar.setMax(100);


        horizontalScrollView = findViewById(R.id.hori_scroll);

        shareIcon = findViewById(R.id.shareIcon);
        removeIcon = findViewById(R.id.remove_icon);

        themeMaterials = new ArrayList<>();
        dloadButton = findViewById(R.id.dloadButton);
        themeName = findViewById(R.id.theme_name);
        deginerImage = findViewById(R.id.designer_image);
        designerName = findViewById(R.id.desginer_name);
        total_downloads = findViewById(R.id.total_download);
        imageView1 = findViewById(R.id.img1);
        imageView2 = findViewById(R.id.img2);
        imageView3 = findViewById(R.id.img3);
        imageView4 = findViewById(R.id.img4);




        String img1 = marketPlaceList.getImg1();
        String img2 = marketPlaceList.getImg2();
        String img3 = marketPlaceList.getImg3();
        String img4 = marketPlaceList.getImg4();


        C1 = marketPlaceList.getC1();
        C2 = marketPlaceList.getC2();
        C3 = marketPlaceList.getC3();
        FONT_COLOR = marketPlaceList.getFONT_COLOR();

        Log.e("hex_color", C1+" "+C2+" "+C3);


        loadImages(imageView1, img1);
        loadImages(imageView2, img2);
        loadImages(imageView3, img3);
        loadImages(imageView4, img4);

        imageView1.setPadding(0, (int) (w * 2 / 100), 0, (int) (w * 2 / 100));
        imageView2.setPadding(0, (int) (w * 2 / 100), 0, (int) (w * 2 / 100));
        imageView3.setPadding(0, (int) (w * 2 / 100), 0, (int) (w * 2 / 100));
        imageView4.setPadding(0, (int) (w * 2 / 100), 0, (int) (w * 2 / 100));


        int paddding_all = (int) (w * 3 / 100);
        dloadButton.setPadding(paddding_all, paddding_all, paddding_all, paddding_all);
        // This background is replaced by the getBoldColor call further down in onCreate.
        dloadButton.setBackgroundColor(Color.parseColor(getColors.getPrimaryColor(this)));

        // After 300 ms the handler checks the network, then the paid status, and only then
        // disables the button and either applies the existing folder or starts the metadata
        // request.
        dloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Three colors spread evenly from bottom to top: the lower half is solid
                        // #111111 and the upper half fades into the tinted primary color.
                        GradientDrawable gradientDrawable = new GradientDrawable(
                                GradientDrawable.Orientation.BOTTOM_TOP,
                                new int[]{Color.parseColor("#111111"), Color.parseColor("#111111"), Constants.manipulateColor(Color.parseColor(getColors.getPrimaryColor(MarketPlaceSingle.this)), (float) 0.5)}

                        );

                        gradientDrawable.setCornerRadius(0f);

                        loadingLay.setBackground(gradientDrawable);

                        // This check comes before the folder check, so without a network even an
                        // already downloaded theme is not applied.
                        if (!Constants.haveNetworkConnection(MarketPlaceSingle.this)) {
                            Toastest.Companion.makeToast(MarketPlaceSingle.this, MarketPlaceSingle.this.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();

                            dloadButton.setAlpha(1f);
                            dloadButton.setEnabled(true);
                            loadingLay.setVisibility(View.GONE);
                            return;
                        }



                        // A paid theme for a non-prime user shows the dialog and returns before
                        // the button is disabled, so it stays usable.
                        if(marketPlaceList.getBuy().equalsIgnoreCase("paid")) {


                            if(!Constants.isUserPrime(MarketPlaceSingle.this)) {
                                Constants.showPrimeDialog(MarketPlaceSingle.this);
                                return;
                            }

                        }


                        String url = "https://arc-themes.example/apps/index.php/app/download_themes_pacakage_newtestzip/" + marketPlaceList.getId();

                        Log.e("urlurl", url);


                        // Keyed by title, the same key HttpGetRequestMaterial and
                        // isThemeIsDownloaded use.
                        File themeDir = new File(getCacheDir() + "/.ArcThemes/" + marketPlaceList.getTitle());

                        dloadButton.setAlpha((float) 0.5);
                        dloadButton.setEnabled(false);
                        loadingLay.setVisibility(View.VISIBLE);

                        // Already downloaded: apply directly without fetching again
                        if(themeDir.exists()) {
                            loadingText.setText(getString(R.string.applying_themes));
                            Constants.setTheme(MarketPlaceSingle.this, marketPlaceList.getTitle());
                            applyTheme(false, C1, C2, C3, FONT_COLOR);
                            return;
                        }

                        // The title is passed so the folder and the zip name match what
                        // UnzipBackGround looks for.
                        new HttpGetRequestMaterial(marketPlaceList.getTitle()).execute(url);

                    }
                }, 300);
            }
        });





        dloadButton.setBackgroundColor(Constants.getBoldColor(this, 200));
        dloadButton.setTextColor(Color.WHITE);
        dloadButton.setShadowLayer(1, 1, 1, Color.BLACK);
        dloadButton.setTypeface(setTypeface);
        designerName.setTextColor(Color.WHITE);
        designerName.setTypeface(setTypeface);
        themeName.setTextColor(Color.WHITE);
        total_downloads.setTextColor(Color.WHITE);


        designerName.setText(marketPlaceList.getDesignerName());
        themeName.setText(marketPlaceList.getTitle());
        total_downloads.setText("Downloads " + marketPlaceList.getTotalDownloads());

        designerName.setPadding(0, (int) (w * 4 / 100), 0, 0);
        themeName.setPadding(0, (int) (w * 4 / 100), 0, 0);
        total_downloads.setPadding(0, (int) (w * 2 / 100), 0, 0);

        deginerImage.setPadding(0, (int) (w * 4 / 100), 0, 0);


        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams((int) (w * 12 / 100), (int) (w * 12 / 100));
        deginerImage.setLayoutParams(parms);

        // Same Glide pattern as loadImages, but the drawable is circular instead of having rounded
        // corners.
        Glide.with(this).load(premiumImgUrl + marketPlaceList.getDesignerImage()).asBitmap().placeholder(R.drawable.anonymous_contact).into(new BitmapImageViewTarget(deginerImage) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(MarketPlaceSingle.this.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                deginerImage.setImageDrawable(circularBitmapDrawable);
            }
        });

        // 1% of the width, e.g. 10 px at w = 1080.
        int padding = w / 100;
        shareIcon.setPadding(padding, padding, padding, padding);
        removeIcon.setPadding(padding, padding, padding, padding);

        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "Check Out this cool new Android Home  : https://play.google.com/store/apps/details?id=" + MarketPlaceSingle.this.getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });


        // Decided once in onCreate; applying a theme finishes this activity, so the state is not
        // refreshed in place.
        if (isThemeIsDownloaded(marketPlaceList.getTitle())) {
            dloadButton.setText(getString(R.string.apply_themes));
            removeIcon.setVisibility(View.VISIBLE);
            removeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // An empty listener consumes taps on the delete overlay while deletion runs.
                    deleteLay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                    deleteLay.setVisibility(View.VISIBLE);

                    // After 300 ms the folder is deleted; an IOException is only logged and the
                    // default theme is still applied.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            File fileArcTheme = new File(getCacheDir() + "/.ArcThemes/" + marketPlaceList.getTitle());

                            if (fileArcTheme.exists()) {
                                try {
                                    FileUtils.deleteDirectory(fileArcTheme);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }


                                loadingText.setVisibility(View.VISIBLE);
                                loadingText.setText(getResources().getString(R.string.deleting_theme));
                                // The empty strings are ignored because is_default is true;
                                // applyTheme schedules its own finish after 1000 ms as well as the
                                // 1500 ms one below.
                                applyTheme(true, "", "", "", "");


                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1500);
                            }
                        }
                    }, 300);
                }
            });
        } else {
            dloadButton.setText(getString(R.string.download_theme));
            removeIcon.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Streams the zip into pathName/THEME_NAME.zip and publishes percentages. outputFile is the
     * success flag: an exception sets it to null, and onPostExecute checks it.
     */
    private class DownloadFileAsync extends AsyncTask<String, String, String> {
        String url_zip, pathName, THEME_NAME, c1, c2, c3, fontColor;
        File outputFile = null;

        public DownloadFileAsync(String urlLink, String until_destination, String THEME_NAME, String c1, String c2, String c3, String fontColor) {


            this.url_zip = urlLink;
            this.pathName = until_destination;
            this.THEME_NAME = THEME_NAME;
            this.c1 = c1;
            this.c2 = c2;
            this.c3 = c3;
            this.fontColor = fontColor;
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection connection = null;
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                URL url = new URL(url_zip);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");


                connection.connect();


                // The name matches the path UnzipBackGround opens.
                outputFile = new File(pathName, THEME_NAME + ".zip");


                if (!outputFile.exists()) {
                    outputFile.createNewFile();


                }


                fos = new FileOutputStream(outputFile);


                // getContentLength returns -1 when the size is unknown; then no progress is
                // published and the bar stays at 0.
                int lenghtOfFile = connection.getContentLength();


                is = connection.getInputStream();


                byte[] buffer = new byte[1024];


                long total = 0;
                int count;
                while ((count = is.read(buffer)) != -1) {


                    // total is a long, so total * 100 cannot overflow for large files: 500,000 of
                    // 2,000,000 bytes gives 25.
                    total += count;
                    Log.e("totalLenght", total + "");
                    if (lenghtOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
                return null;
            } catch (Exception e) {


                e.printStackTrace();
                // Nulling the file tells onPostExecute to delete the folder along with any partly
                // written zip; the finally block still closes the streams and the connection.
                outputFile = null;
            } finally {
                IOUtils.closeQuietly(fos);
                IOUtils.closeQuietly(is);
                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String unused) {
            // Hidden on both paths; resetDownloadUi shows it again after a failure.
            rounded_progress_bar.setVisibility(View.GONE);

            if (outputFile == null) {
                FileUtils.deleteQuietly(new File(pathName));
                resetDownloadUi();
                return;
            }


            Constants.loadAdMob(MarketPlaceSingle.this);

            UnzipBackGround unzipBackGround = new UnzipBackGround(THEME_NAME, c1, c2, c3, fontColor);
            unzipBackGround.execute();


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rounded_progress_bar.setProgress(0);
        }


        @Override
        protected void onProgressUpdate(String... values) {

            Log.d("ANDRO_ASYNC", values[0]);
            loadingText.setText(getString(R.string.loading_text) + " " + values[0] + "%");
            // Values are integer strings built in doInBackground, so parseInt gets digits only.
            rounded_progress_bar.setProgress(Integer.parseInt(values[0]));
        }
    }

    // Tints the bitmap with the given color, sets it as wallpaper and caches the original
    private void changeBitmapColorAndSetWallpaper(Bitmap mutableBitmap, int color) {
        // Takes a region one pixel smaller in each dimension, so a 1080 x 1920 source gives 1079 x
        // 1919.
        Bitmap immutableBitmap = Bitmap.createBitmap(mutableBitmap, 0, 0, mutableBitmap.getWidth() - 1, mutableBitmap.getHeight() - 1);

        Paint paint = new Paint();
        // LightingColorFilter multiplies each RGB channel by the matching channel of color divided
        // by 255 and then adds 1; with #0ea3ed, red is scaled by 14/255.
        ColorFilter filter = new LightingColorFilter(color, 1);
        paint.setColorFilter(filter);
        Canvas canvas = new Canvas(immutableBitmap);
        // The bitmap is drawn onto itself through the filter, so the tint replaces its own pixels.
        canvas.drawBitmap(immutableBitmap, 0, 0, paint);


        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);
        try {
            myWallpaperManager.setBitmap(immutableBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        saveWallpaper(mutableBitmap);

        Log.e("IMAGE WIDTH", immutableBitmap.getWidth() + " IMAGE HEIGHT" + immutableBitmap.getHeight());
    }

    /**
     * Compresses to JPEG at quality 100 in memory, then writes it to cacheDir plus
     * MainActivity.ARC_WALLPAPER, replacing any earlier file. A recycled bitmap returns before
     * anything is written, and write errors are only logged.
     */
    public void saveWallpaper(Bitmap b1) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        if (b1.isRecycled())
            return;

        b1.compress(Bitmap.CompressFormat.JPEG, 100, bytes);


        final File f = new File(this.getCacheDir() + MainActivity.ARC_WALLPAPER);

        try {
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
