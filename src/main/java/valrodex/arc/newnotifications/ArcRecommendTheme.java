/*
 * Downloads one recommended theme from a server and applies it. On start, a listing request fills
 * in the title and thumbnail and enables the Apply button. Tapping Apply chains four AsyncTasks,
 * each started from the previous task's onPostExecute: fetch theme details (zip name and colours),
 * download the zip, unzip it, then applyTheme. The tasks share the activity's view fields and
 * context, and they pass the colour strings along through their constructors. A failed network
 * step re-enables Apply or shows the retry button, so the user can start over.
 */
package valrodex.arc.newnotifications;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import valrodex.arc.ApplyChanges;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.CustomLists.ThemeSingleList;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Themes.MyTheme;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qw.greendroid.library.Toastest;

public class ArcRecommendTheme extends AppCompatActivity {
    /**
     * Base prefix that the server-relative "thumb" path and "zip" value are appended to; both
     * values are joined directly, with no separator added.
     */
    String premiumImgUrl = "https://themes.example/apps/";
    private String GET_ID_URL = "https://themes.example/apps/index.php/app/recommend_premium_theme";
    /**
     * The theme id from the listing is appended directly to this URL to request that theme's
     * details.
     */
    private String THEME_URL = "https://themes.example/apps/index.php/app/download_themes_pacakage_newtestzip/";
    /**
     * Used three ways: as the subfolder under cacheDir/.ArcThemes, as the zip file's base name,
     * and as the theme name stored through Constants.setTheme.
     */
    private String THEME_FOLDER_TITLE = ".recommended";
    Button applyButton;
    /**
     * Reset before parsing; after parsing it holds the id of the last listing entry, or "" if the
     * listing had no entries.
     */
    String id = "";
    ImageView imageView;
    ProgressBar loadingProgress, circleProgress;
    /**
     * Cleared before each detail request; nothing in this class adds to it.
     */
    private ArrayList<ThemeSingleList> themeMaterials;
    Context context;
    TextView noInternetText ;
    ConstraintLayout mainlay;
    TextView titleText;
    Button retryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a field so the inner tasks and static-style helpers can reach the activity
        // without an ArcRecommendTheme.this reference.
        context = this;
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        getWindow().setStatusBarColor(Color.parseColor("#111111"));
        getWindow().setNavigationBarColor(Color.parseColor("#111111"));

        setContentView(R.layout.recommend_on_start);
        noInternetText = findViewById(R.id.textView16);
        circleProgress = findViewById(R.id.progressBar4);
        themeMaterials = new ArrayList<>();
        imageView = findViewById(R.id.imageView12);
        applyButton = findViewById(R.id.button2);
        loadingProgress = findViewById(R.id.progressBar3);
        loadingProgress.setVisibility(View.GONE);
        mainlay = findViewById(R.id.mainlay);
        retryButton = findViewById(R.id.button4);
        titleText = findViewById(R.id.textView15);

        // The content stays hidden until GetIdRequest succeeds, so no empty title or image is
        // shown while the listing loads.
        mainlay.setVisibility(View.GONE);
        doIt();


    }

    /**
     * Entry point at startup and the target of the retry button; it only starts the listing
     * request when a connection is available.
     */
    void doIt(){
        if (Constants.haveNetworkConnection(context)) {
            new GetIdRequest().execute(new String[]{GET_ID_URL});

            // Apply stays hidden and disabled until the listing is parsed and its click listener
            // is set, so a tap can never reach the download chain without an id.
            applyButton.setVisibility(View.INVISIBLE);
            applyButton.setEnabled(false);
            noInternetText.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
        } else {
            // Offline path: the spinner is hidden and the message is set, and the retry listener
            // re-runs doIt so the connection check happens again.
            circleProgress.setVisibility(View.GONE);
            noInternetText.setText(getString(R.string.no_internet_connection));
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doIt();
                }
            });
        }
    }


    /**
     * Fetches the recommended-theme listing and turns its JSON into the title, thumbnail and Apply
     * action.
     */
    public class GetIdRequest extends AsyncTask<String, Void, String> {

        OkHttpClient client = new OkHttpClient();


        public GetIdRequest() {
        }


        @Override
        protected String doInBackground(String... params) {
            Request.Builder builder = new Request.Builder();
            builder.url(params[0]);
            Request request = builder.build();
            try {
                Response response = client.newCall(request).execute();
                // OkHttp only throws on transport failure, so an HTTP error status still returns
                // its body here and reaches the JSON parser; only exceptions produce null.
                return response.body().string();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Null means the request itself failed, so the error message and retry button replace
            // the content.
            if (s == null) {
                circleProgress.setVisibility(View.GONE);
                noInternetText.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doIt();
                    }
                });
                return;
            }

            circleProgress.setVisibility(View.GONE);
            mainlay.setVisibility(View.VISIBLE);
            applyButton.setVisibility(View.VISIBLE);
            applyButton.setEnabled(true);

            id = "";
            try {

                JSONObject jsonObject = new JSONObject(s);
                JSONArray categories = jsonObject.getJSONArray("themes");
                String url = "";
                String title="";
                String finalId;

                // The loop overwrites title, id and url on each pass, so with several entries the
                // last one wins. With an empty array all three stay "", and Apply then requests
                // THEME_URL with nothing appended.
                if ( categories != null) {
                    for (int i = 0; i < categories.length(); i++) {
                        JSONObject json= categories.getJSONObject(i);
                        title = json.getString("title");
                        id = json.getString("id");
                        url = json.getString("thumb");
                    }
                }

                titleText.setText(title);
                // Copied into a local so the anonymous listener captures a value that does not
                // change, which Java requires for captured locals.
                finalId = id ;
                loadImages(imageView, url);
                applyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new HttpGetRequestMaterial(THEME_FOLDER_TITLE).execute(new String[]{THEME_URL + finalId});
                    }
                });


            } catch (JSONException e) {
                // If "themes" or a field is missing, the layout is already visible and Apply is
                // enabled, but no click listener was attached in this pass.
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mainlay.setVisibility(View.GONE);
            circleProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests one theme's detail JSON and, on success, starts the zip download with the returned
     * colours.
     */
    @SuppressLint("StaticFieldLeak")
    public class HttpGetRequestMaterial extends AsyncTask<String, Void, String> {

        OkHttpClient client = new OkHttpClient();
        String THEME_NAME;


        public HttpGetRequestMaterial(String THEME_NAME) {
            this.THEME_NAME = THEME_NAME;
        }

        @Override
        protected String doInBackground(String... params) {


            Request.Builder builder = new Request.Builder();
            builder.url(params[0]);
            Request request = builder.build();

            try {
                Response response = client.newCall(request).execute();
                return response.body().string();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (s == null) {
                // Restores the normal look set in onPreExecute so the user can tap Apply again.
                applyButton.setAlpha(1f);
                applyButton.setEnabled(true);
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(s);

                // getString throws JSONException when any of these five keys is absent; the catch
                // below then skips the download.
                String zipVal = jsonObject.getString("zip");
                String c1 = jsonObject.getString("c1");
                String c2 = jsonObject.getString("c2");
                String c3 = jsonObject.getString("c3");
                String fontColor = jsonObject.getString("default_color");


                Log.e("zipval", zipVal);
                // For example, a zip value of "t.zip" gives premiumImgUrl + "t.zip"; no separator
                // is inserted.
                String ZIP_URL = premiumImgUrl + zipVal;
                File w = new File(context.getCacheDir().toString() + "/.ArcThemes/" + THEME_NAME);

                // The folder must exist before DownloadFileAsync creates the zip file inside it;
                // mkdirs also creates the .ArcThemes parent.
                if (!w.exists())
                    w.mkdirs();

                Log.e("path_zip", context.getCacheDir().toString() + "/.ArcThemes/" + THEME_NAME);

                // The colour strings travel through DownloadFileAsync into UnzipBackGround, which
                // hands them to applyTheme.
                new DownloadFileAsync(ZIP_URL, context.getCacheDir().toString() + "/.ArcThemes/" + THEME_NAME, THEME_NAME, c1, c2, c3, fontColor).execute();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            themeMaterials.clear();

            // Dimmed and disabled for the whole chain. Each failing step resets alpha to 1 and
            // re-enables the button.
            applyButton.setAlpha(0.8f);
            applyButton.setEnabled(false);

        }
    }


    /**
     * Streams the theme zip to pathName/THEME_NAME.zip while reporting percent progress on
     * loadingProgress.
     */
    private class DownloadFileAsync extends AsyncTask<String, String, String> {
        String THEME_NAME;
        String url_zip;
        String pathName;
        /**
         * Stays non-null only after a complete download; the catch sets it to null, and
         * onPostExecute uses that as the failure signal.
         */
        File outputFile = null;
        String c1, c2, c3, fontColor;


        public DownloadFileAsync(String url_zip, String pathName, String THEME_NAME, String c1, String c2, String c3, String fontColor) {
            this.url_zip = url_zip;
            this.pathName = pathName;
            this.THEME_NAME = THEME_NAME;
            this.c1 = c1;
            this.c2 = c2;
            this.c3 = c3;
            this.fontColor = fontColor;
        }

        @Override
        protected String doInBackground(String... aurl) {
            HttpURLConnection connection = null;
            FileOutputStream fos = null;
            InputStream is = null;
            try {

                connection = (HttpURLConnection) new URL(url_zip).openConnection();
                connection.setRequestMethod("GET");
                connection.connect();

                // create a new file, specifying the path, and the filename
                // which we want to save the file as.
                outputFile = new File(pathName, THEME_NAME + ".zip");

                // FileOutputStream truncates an existing file anyway, so a leftover zip from an
                // earlier run is overwritten.
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                }

                fos = new FileOutputStream(outputFile);//Get OutputStream for NewFile Location

                // This is -1 when the server sends no length, which is why progress is only
                // published when it is positive.
                int lenghtOfFile = connection.getContentLength();

                is = connection.getInputStream();

                byte[] buffer = new byte[1024];  //that stuff here is so that we can get the percentage downloaded
                int len1 = 0;
                long total = 0;

                while ((len1 = is.read(buffer)) != -1) {
                    total += len1; //total = total + len1
                    Log.e("totalLenght", total + "");
                    if (lenghtOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    fos.write(buffer, 0, len1);//Write new file
                }

                //Close all connection after doing task
                fos.close();
                is.close();

            } catch (Exception e) {
                //if any exception occur while downloading file
                e.printStackTrace();
                // Marks the download as failed; a partial file may remain on disk, but it is never
                // unzipped.
                outputFile = null;
            } finally {
                try {
                    if (fos != null) fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (is != null) is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (connection != null) connection.disconnect();
            }
            // The return value is ignored; success is judged only by outputFile.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            //finally, this is the place where we should stop the progress Dialog(or progress Bar)
            //since file download is completed
            loadingProgress.setVisibility(View.GONE);
            // Undoes onPreExecute's swap of image for progress bar, on both success and failure.
            imageView.setVisibility(View.VISIBLE);

            if (outputFile == null) {
                applyButton.setAlpha(1f);
                applyButton.setEnabled(true);
                return;
            }
            // Unzips only after the file is fully written and its streams are closed by the
            // finally block.
            new UnzipBackGround(THEME_NAME, c1, c2, c3, fontColor).execute();
        }

        @Override
        protected void onPreExecute() {
            //do initialization of required object objects here
            super.onPreExecute();
            loadingProgress.setProgress(0);
            loadingProgress.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);

        }

        @Override
        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
            // The string is always a whole-number percent built in doInBackground, so parseInt
            // does not fail here.
            loadingProgress.setProgress(Integer.parseInt(progress[0]));
            //refresh dialog or progressBar
        }
    }


    /**
     * Extracts the downloaded zip into the theme's folder, then records the theme and applies its
     * colours.
     */
    public class UnzipBackGround extends AsyncTask<String, Void, String> {
        String THEME_NAME;
        String c1, c2, c3, fontColor;


        public UnzipBackGround(String THEME_NAME, String c1, String c2, String c3, String fontColor) {
            this.THEME_NAME = THEME_NAME;
            this.c1 = c1;
            this.c2 = c2;
            this.c3 = c3;
            this.fontColor = fontColor;

        }

        @Override
        protected String doInBackground(String... params) {


            // Must match DownloadFileAsync's location:
            // cacheDir/.ArcThemes/THEME_NAME/THEME_NAME.zip, extracted into the same folder.
            File w = new File(context.getCacheDir().toString() + "/.ArcThemes/" + THEME_NAME + "/" + THEME_NAME + ".zip");
            File f = new File(context.getCacheDir().toString() + "/.ArcThemes/" + THEME_NAME);

            try {
                unzip(w, f);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            // The theme name is returned only as a non-null success marker for onPostExecute.
            return THEME_NAME;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (s == null) {
                applyButton.setAlpha(1f);
                applyButton.setEnabled(true);
                Toastest.Companion.makeToast(ArcRecommendTheme.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                return;
            }
            // Stored before applyTheme, because applyTheme's non-main branch reads the theme name
            // to decide whether to set the theme wallpaper.
            Constants.setTheme(ArcRecommendTheme.this, THEME_FOLDER_TITLE);
            applyTheme(false, c1, c2, c3, fontColor);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }

    /**
     * Extracts every entry of the zip under the target folder, creating directories as needed, and
     * rethrows I/O errors to the caller.
     */
    public static void unzip(File _zipFile, File _targetLocation) throws IOException {
        int _size = 8192;
        byte[] buf = new byte[_size];

        ZipInputStream zipin = new ZipInputStream(new BufferedInputStream(
                new FileInputStream(_zipFile)));

        try {
            ZipEntry ze = null;
            // The trailing separator stops a sibling folder that shares the prefix from passing
            // the check, e.g. ".../.recommended2/x" does not start with ".../.recommended/".
            String targetPath = _targetLocation.getCanonicalPath() + File.separator;

            while ((ze = zipin.getNextEntry()) != null) {

                // An entry named "../x" resolves to the target's parent, fails the canonical-path
                // check and is skipped without being written.
                File file = new File(_targetLocation, ze.getName());
                // skip entries whose path would end up outside the target folder
                if (!file.getCanonicalPath().startsWith(targetPath)) continue;
                // Files need their parent folder to exist; directory entries need themselves to
                // exist.
                File dir = ze.isDirectory() ? file : file.getParentFile();

                // mkdirs can return false when another path already holds that name as a plain
                // file, so extraction stops rather than writing into a missing folder.
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                if (ze.isDirectory()) continue;
                FileOutputStream fileoutputstream = new FileOutputStream(file);
                try {
                    int n;
                    while ((n = zipin.read(buf)) != -1) fileoutputstream.write(buf, 0, n);
                } finally {
                    fileoutputstream.close();
                }

            }
        } finally {
            zipin.close();
        }

    }


    /**
     * Crops the source by one pixel on the right and bottom, tints it and sets it as the
     * wallpaper, then saves the untinted source as the cached wallpaper. LightingColorFilter
     * multiplies each RGB channel by the colour's channel over 255 and adds 1, so a white pixel
     * under #0ea3ed becomes about #0fa4ee.
     */
    private void changeBitmapColorAndSetWallpaper(Bitmap sourceBitmap, int color) {
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                sourceBitmap.getWidth() - 1, sourceBitmap.getHeight() - 1);
        Paint p = new Paint();
        ColorFilter filter = new LightingColorFilter(color, 1);
        p.setColorFilter(filter);

        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(resultBitmap, 0, 0, p);
        WallpaperManager wManager = WallpaperManager.getInstance(this);
        try {
            wManager.setBitmap(resultBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        saveWallpaper(sourceBitmap);


        Log.e("IMAGE WIDTH", resultBitmap.getWidth() + " IMAGE HEIGHT" + resultBitmap.getHeight());
    }


    /**
     * Writes the bitmap as quality-100 JPEG to cacheDir plus MainActivity.ARC_WALLPAPER, replacing
     * any existing file. It returns early on a recycled bitmap because compress cannot read its
     * pixels.
     */
    public void saveWallpaper(final Bitmap bit) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (bit.isRecycled()) {
            return;
        }
        bit.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File f = new File(context.getCacheDir() + MainActivity.ARC_WALLPAPER);
        try {
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads premiumImgUrl + url into the view as a bitmap, showing the loading drawable until the
     * image arrives.
     */
    void loadImages(final ImageView imageView, @NonNull String url) {

        Glide.with(this)
                .load(premiumImgUrl + url)
                .asBitmap()
                .placeholder(R.drawable.loading)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        // The radius is in pixels, not dp, so the visible rounding gets smaller on
                        // denser screens.
                        circularBitmapDrawable.setCornerRadius(10);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * With ismain true it resets to the built-in colour set and a tinted default wallpaper; with
     * false it applies the downloaded theme's colours and wallpaper. Both paths finish the
     * activity after opening the main screen.
     */
    void applyTheme(boolean ismain, String c1, String c2, String c3, String fontColor) {
        Toastest.Companion.makeToast(context, (getResources().getString(R.string.applying_themes)), Toast.LENGTH_LONG).show();

        if (ismain) {
            // An empty theme name stands for the default theme and skips the theme-wallpaper
            // branch below.
            Constants.setTheme(context, "");
            GetColors colors = new GetColors();
            colors.setPrimaryColor(context, "#0ea3ed");
            colors.setSecondaryColor(context, "#0ea3ed");
            colors.setArcColor(context, "#0ea3ed");
            colors.setPulsatorColor(context, "#0ea3ed");
            Constants.setFontColor(context, Color.parseColor("#fbfbfb"));

            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.back);
            // The tint colour is read back from GetColors right after being set, so it equals the
            // primary colour written above.
            changeBitmapColorAndSetWallpaper(bm, Color.parseColor(colors.getPrimaryColor(context)));

            ApplyChanges.now(true);
            // Opening the main screen is delayed by 2000 ms, about the time the long "applying"
            // toast starts showing; the other branch leaves immediately.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Constants.gotoMainActivtiy(ArcRecommendTheme.this);
                    finish();
                }
            }, 2000);

        } else {


                // In this activity's flow the name was just set to THEME_FOLDER_TITLE, so the
                // branch runs, and MyTheme supplies the bitmap; a null bitmap leaves the wallpaper
                // unchanged.
                if (!Constants.getThemeName(this).equalsIgnoreCase("")) {
                    Bitmap b = MyTheme.getWallpaper(this);
                    if (b != null) {
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setBitmap(b);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            GetColors colors = new GetColors();
            colors.setPrimaryColor(context, c1);
            colors.setSecondaryColor(context, c2);
            colors.setArcColor(context, c3);
            // The pulsator reuses the primary colour c1; the server's three colours map to
            // primary, secondary and arc.
            colors.setPulsatorColor(context, c1);
            // Color.parseColor throws IllegalArgumentException for a value that is not a valid
            // colour string, and nothing here catches it.
            Constants.setFontColor(context,Color.parseColor(fontColor));

            // The colours are saved before ApplyChanges.now and before the main activity opens, so
            // the new screen reads the updated values.
            ApplyChanges.now(true);
            Constants.gotoMainActivtiy(this);
            finish();

        }


    }


}
