/*
 * Shows a two-column grid of downloadable wallpapers and sets the chosen one as the device
 * wallpaper. onCreate checks connectivity and runs HttpGetRequest, which posts to the catalogue
 * endpoint, parses the JSON reply into WallpaperSingleList entries and refreshes WallpaperAdapter.
 * Tapping a tile starts DownloadBitmap, which streams the full image into a cache file while
 * updating a progress bar. It then hands the decoded bitmap to ColorAndSetWallpaper, which crops
 * it to the screen, applies it through WallpaperManager and returns to MainActivity. The singleTap
 * flag is shared by the adapter's click handler and DownloadBitmap so that only one download runs
 * at a time, and the screen also lists installed apps that handle ACTION_SET_WALLPAPER.
 */
package valrodex.arc.ArcSettingRe;

import android.animation.Animator;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.LaunchApp;
import valrodex.arc.ArcCustom.ArcVoiceCommands;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.CustomLists.WallpaperSingleList;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import com.airbnb.lottie.LottieAnimationView;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.EntypoIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qw.greendroid.library.Toastest;

/**
 * View references are filled in onCreate and read later by the nested tasks and the adapter, so
 * onCreate must run before any of them. screenWidth and screenHeight are read once from the
 * display metrics and drive most of the sizes used below.
 */
public class NewWallpaperActivity extends AppCompatActivity {
TextView otherAppsText;
AppCompatTextView headerText;
LottieAnimationView progress_check;
Typeface typeface;
AppCompatImageView backArrowImage;
LinearLayout loadingLay;
TextView loadingText;
RoundCornerProgressBar rounded_progress_bar;
LinearLayout otherAppsContainer;
WallpaperManager wallpaperManager;
RelativeLayout mainLayoutTop,mainLayout,headerlay,recylerContainer;
RecyclerView recyclerView;
WallpaperAdapter wallpaperAdapter;
/**
 * Backing list shared by reference with wallpaperAdapter. HttpGetRequest appends to it and then
 * calls notifyDataSetChanged, so it has to exist before the adapter is built and must not be
 * replaced afterwards.
 */
ArrayList<WallpaperSingleList> wallpaperSingleLists;
/**
 * Holds the most recently started download task so onBackPressed can cancel it; it is null until
 * the first tile is tapped.
 */
DownloadBitmap downloadBitmap;
ImageView smiley,wallFromPhone;
ArrayList<ResolveInfo> wallPaperApps;
int screenWidth,screenHeight;
GetColors getColors;
TextView noInternetText;
ScaleAnimation scaleAnimation;
public final int CROP_RESULT = 1111;
SharedPreferences sharedPreferences;

/**
 * True while no download is pending. The tile click handler sets it to false, and only
 * DownloadBitmap.onPostExecute sets it back, so taps made in between just show a wait toast.
 */
boolean singleTap=true;


    /**
     * Copies sourceBitmap minus its last column and last row, since width and height are each
     * reduced by 1. It builds a Paint whose LightingColorFilter multiplies by color and adds 1,
     * then draws resultBitmap through that paint onto a Canvas backed by resultBitmap itself. A
     * null source returns the decoded back drawable instead, with no filter applied.
     */
    private Bitmap changeBitmapColor(Bitmap sourceBitmap, int color) {
    Log.e("changebitmapcolor", "=====");

        if (sourceBitmap != null) {

            Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                    sourceBitmap.getWidth() - 1, sourceBitmap.getHeight() - 1);

            Paint paint = new Paint();

            paint.setColorFilter(new LightingColorFilter(color, 1));

            Canvas canvas = new Canvas(resultBitmap);

            canvas.drawBitmap(resultBitmap, 0, 0, paint);

            return resultBitmap;
        } else {
            return BitmapFactory.decodeResource(this.getResources(), R.drawable.back);

        }

    }

    /**
     * Scales the bitmap so it covers the whole screen at its own aspect ratio, then cuts out the
     * centred region that is exactly screen-sized. Example on a 1080x1920 screen: a 2000x1000
     * image has a ratio of 2.0, which is not above the screen ratio of 0.5625, so it scales to
     * 3840x1920 and the crop starts at x 1380, y 0.
     */
    private Bitmap cropBitmapFromCenterAndScreenSize(Bitmap bitmap_image) {

        float screen_width = getResources().getDisplayMetrics().widthPixels;
        float screen_height = getResources().getDisplayMetrics().heightPixels;

        float bitmap_width = bitmap_image.getWidth();
        float bitmap_height = bitmap_image.getHeight();

        Log.i("TAG", "bitmap_width "+bitmap_width);
        Log.i("TAG", "bitmap_height "+bitmap_height);


        float bitmap_ratio = bitmap_width / bitmap_height;
        float screen_ratio = screen_width / screen_height;

        Log.i("TAG", "bitmap_ratio "+bitmap_ratio);
        Log.i("TAG", "screen_ratio "+screen_ratio);


        int bitmapNewWidth;

        int bitmapNewHeight;

        // A screen that is relatively wider than the image pins the width to the screen and lets
        // the height overflow. For example, a 1000x2000 image (ratio 0.5) on 1080x1920 (ratio
        // 0.5625) scales to 1080x2160, leaving 240 extra rows.
        if (screen_ratio > bitmap_ratio) {
            bitmapNewWidth = (int) screen_width;
            bitmapNewHeight = (int) (bitmapNewWidth / bitmap_ratio);
        } else {
            bitmapNewHeight = (int) screen_height;

            bitmapNewWidth = (int) (bitmapNewHeight * bitmap_ratio);

        }

        Bitmap new_created_bitmap = Bitmap.createScaledBitmap(bitmap_image, bitmapNewWidth, bitmapNewHeight, true);

        Log.i("TAG", "screenWidth "+screen_width);
        Log.i("TAG", "screenHeight "+screen_height);

        Log.i("TAG", "bitmapNewWidth "+bitmapNewWidth);
        Log.i("TAG", "bitmapNewHeight "+bitmapNewHeight);

        int bitmapGapX = (int) ((bitmapNewWidth - screen_width) / 2f);

        // Each gap is half of the overflow, so equal amounts are trimmed from both sides. In the
        // 1080x2160 case gapY is 120 and gapX is 0.
        int bitmapGapY = (int) ((bitmapNewHeight - screen_height) / 2f);

        Log.i("TAG", "bitmapGapX "+bitmapGapX);
        Log.i("TAG", "bitmapGapY "+bitmapGapY);


        return Bitmap.createBitmap(new_created_bitmap , bitmapGapX, bitmapGapY, (int) screen_width, (int) screen_height);

    }


    /**
     * Collects the package name of every activity that resolves the given action. An app with
     * several matching activities appears once per activity, and null package names are skipped.
     * The result is empty when nothing matches.
     */
    private ArrayList<String> getWallpaperApps(String action) {
        ArrayList<String> listWallpaper = new ArrayList<String>();
        final Intent mainIntent = new Intent(action);
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(mainIntent, PackageManager.GET_META_DATA );
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ResolveInfo info = list.get(i);
                String name = info.activityInfo.packageName;
                if (name != null) {
                    listWallpaper.add(name);

                }
            }
        }
        return listWallpaper;
    }

    /**
     * Fetches the wallpaper catalogue. It shows the Lottie progress view, posts a form on a
     * background thread to the URL passed as the first parameter, and then, back on the main
     * thread, parses the reply into wallpaperSingleLists.
     */
    public class HttpGetRequest extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_check.setVisibility(View.VISIBLE);
        }

        OkHttpClient client = new OkHttpClient();

        @Override
        protected String doInBackground(String... params) {

            // The form carries one fixed field and does not vary between calls.
            RequestBody formBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("callvalue", "alpha")

                    .build();

            Request.Builder builderMain=new Request.Builder();
            // url() returns the same builder, so newRequest and builderMain are one object, and
            // the post() call below still applies to the request that gets built.
            Request.Builder newRequest = builderMain.url(params[0]);
            builderMain.post(formBody);

            Request request=newRequest.build();
            try {
                // Any exception while connecting or reading is printed and turns into a null
                // result. The body is read whatever the HTTP status is.
                final Response response = client.newCall(request).execute();

                return response.body().string();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            progress_check.setVisibility(View.GONE);

            // On a null result only the spinner is hidden; the grid stays empty and no message is
            // shown.
            if(s==null)
                return;

            try {
                // The expected reply is an object whose cwall array holds objects with thumbnail
                // and img_url strings. A missing key throws JSONException, which is caught below;
                // entries parsed before the failure stay in the list, but the adapter is not
                // notified.
                JSONObject jo = new JSONObject(s);
                JSONArray ja=jo.getJSONArray("cwall");
                /* collect thumbnail and image url from every single object */
                if(ja!=null){
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject obj = ja.getJSONObject(i);
                        String thumbnail = obj.getString("thumbnail");
                        String imgUrl = obj.getString("img_url");
                        WallpaperSingleList singleList = new WallpaperSingleList();
                        // The thumbnail path feeds the grid tile, and the img_url path is the full
                        // image that DownloadBitmap fetches. Both are relative and get imgPath
                        // prepended at use.
                        singleList.setUrl(thumbnail);
                        singleList.setMainUrl(imgUrl);

                        wallpaperSingleLists.add(singleList);

                    }
                }

                wallpaperAdapter.notifyDataSetChanged();


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Catalogue endpoint posted to by HttpGetRequest, both from onCreate and from the no-internet
     * retry.
     */
    String url="http://content.example/apps/index.php/app/wallpaper_new";
    /**
     * Prefix joined to the relative thumbnail and image paths from the JSON, in onBindViewHolder
     * and in DownloadBitmap.
     */
    String imgPath="http://content.example/apps/";


    /**
     * Binds wallpaper entries to grid tiles. It keeps the list passed in rather than a copy, so
     * entries appended by HttpGetRequest show up after notifyDataSetChanged.
     */
    public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.MyViewHolder> {

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public RoundedImageView wallImg;
            public LinearLayout singleList;
            public ProgressBar progress_bar2;

            public MyViewHolder(View view) {
                super(view);

                wallImg=(RoundedImageView) view.findViewById(R.id.imageView16);

                progress_bar2= (ProgressBar) view.findViewById(R.id.progress_bar2);

                // Tile size comes from MainActivity.w and the margins from this activity's
                // screenWidth. With both at 1080, the image is 432x702 with 43 px margins on three
                // sides and 21 px at the bottom, because integer division rounds down.
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(MainActivity.w*40/100, MainActivity.w*65/100);

                layoutParams.setMargins(screenWidth*4/100, screenWidth*4/100,screenWidth*4/100, screenWidth*2/100);

                wallImg.setLayoutParams(layoutParams);

                singleList= (LinearLayout) view.findViewById(R.id.singlelist);
                ViewGroup.LayoutParams layoutParams1=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                singleList.setLayoutParams(layoutParams1);

                wallImg.setCornerRadius(20f);

                // Tints the spinner that stays visible until Glide reports success or failure for
                // this tile.
                progress_bar2.getIndeterminateDrawable().setColorFilter(Color.parseColor("#f2f2f2"), PorterDuff.Mode.SRC_ATOP);
            }
        }
        private List<WallpaperSingleList> wallpaperLists;

        public WallpaperAdapter(List<WallpaperSingleList> wallpaperLists) {
            this.wallpaperLists = wallpaperLists;
        }

        /**
         * Inflates each tile with the parent supplied but without attaching it, since RecyclerView
         * attaches the view itself.
         */
        @Override
        public WallpaperAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wallpaper_single, parent, false);

            return new WallpaperAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final WallpaperAdapter.MyViewHolder holder, int position) {
            final WallpaperSingleList wallList = wallpaperLists.get(position);


            String thumnail=wallList.getUrl();

            StringBuilder sb=new StringBuilder();
            sb.append(imgPath);
            sb.append(thumnail);

            // Glide loads the thumbnail into the tile. Both listener callbacks hide the spinner
            // and return false, so Glide still applies the result to the target itself.
            Glide.with(NewWallpaperActivity.this).load(sb.toString()).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    holder.progress_bar2.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    holder.progress_bar2.setVisibility(View.GONE);

                    return false;
                }
            }).into(holder.wallImg);

            // The listener sits on the tile's row layout rather than on the image.
            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap locks further taps and plays the click sound. 300 ms later it
                    // shrinks the grid and starts downloading this entry's full image path.
                    if(singleTap){
                        singleTap=false;


                        ArcVoiceCommands.playSoundOnClick(NewWallpaperActivity.this);

                        // Each deferred run replaces downloadBitmap with a new task, so
                        // onBackPressed cancels the most recent one.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                scaleSmallAnimate(recyclerView);


                                downloadBitmap=new DownloadBitmap(wallList.getMainUrl());
                                downloadBitmap.execute();


                            }
                        },300);



                    }else{

                        // Reached while a download is pending, because singleTap stays false until
                        // DownloadBitmap.onPostExecute runs.
                        Toastest.Companion.makeToast(NewWallpaperActivity.this,"Loading Wallpaper Please Wait",Toast.LENGTH_SHORT).show();

                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            return wallpaperLists.size();
        }
    }

    /**
     * Downloads the full image named by wallId into a fixed cache file and reports percentage
     * progress, then decodes that file and starts ColorAndSetWallpaper. doInBackground always
     * returns null, so the image travels through the file, and failed records whether an exception
     * occurred.
     */
    private class DownloadBitmap extends AsyncTask<String, Integer, Bitmap> {

        String wallId;
        boolean failed;

        public DownloadBitmap(String wallId){
            this.wallId=wallId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            recyclerView.setAlpha(1f);

            // The loading panel slides up over 300 ms, and the header stays hidden until
            // onPostExecute shows it again.
            loadingLay.setVisibility(View.VISIBLE);

            YoYo.with(Techniques.SlideInUp)
                    .duration(300)
                    .playOn(loadingLay);

            // The background runs bottom to top through two dark stops to the theme primary colour
            // passed through Constants.manipulateColor with factor 0.5, the same colour onCreate
            // gives the progress bar fill.
            GradientDrawable gradientDrawable=new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.parseColor("#111111"),Color.parseColor("#111111"),Constants.manipulateColor(Color.parseColor(getColors.getPrimaryColor(NewWallpaperActivity.this)),0.5f)});

            gradientDrawable.setCornerRadius(0);


            loadingLay.setBackground(gradientDrawable);


            headerlay.setVisibility(View.GONE);

        }

        @Override
        protected Bitmap doInBackground(String... f_url) {

            int count;
            InputStream input = null;
            OutputStream output = null;

            try {
                // The full address is imgPath followed by the relative path given to the
                // constructor.
                URL url = new URL(imgPath+wallId);

                Log.e("Link",imgPath+wallId);

                URLConnection connection = url.openConnection();

                // getContentLength returns -1 when the server sends no length. In that case the
                // loop below publishes no progress and the bar stays at 0 until the end.
                connection.connect();
                // getting file length
                int lengthOfFile = connection.getContentLength();


                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                output = new FileOutputStream(getCacheDir()+MainActivity.ARC_WALLPAPER);

                // Copies data in 1 KB chunks from the 8 KB buffered stream into the cache file,
                // overwriting any earlier download, since the output stream is opened without
                // append.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if(lengthOfFile>0){
                        // total is a long, so total*100 cannot overflow on large files. For
                        // example, 51200 bytes read out of 204800 gives 25.
                        int percentage=(int)((total*100)/lengthOfFile);

                        publishProgress(percentage);
                    }
                    // writing data to file
                    output.write(data, 0, count);

                }


                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // Any exception, including a malformed URL or a failed write, marks the download
                // as failed, and onPostExecute then stops before decoding.
                failed=true;
                Log.e("Error: ", String.valueOf(e.getMessage()));
            } finally {
                // The streams are already closed on the success path; closing them here also
                // covers the exception path, and errors from close are ignored.
                try { if (output != null) output.close(); } catch (IOException ignored) { }
                try { if (input != null) input.close(); } catch (IOException ignored) { }
            }

            return null;
        }



        /**
         * Updating progress percentage
         * */
        protected void onProgressUpdate(Integer... progress) {

            // The text is the loading string followed by the number and a percent sign, such as
            // 25%. The bar's maximum is 100, so the same number sets it directly.
            String percentage=getString(R.string.loading_text)+" "+progress[0]+"%";

            // setting progress percentage
            loadingText.setText(percentage);
            rounded_progress_bar.setProgress(progress[0]);

        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            // Resets the text and the bar for the next download. loadingLay is set to GONE only
            // when the 300 ms slide-out animation ends.
            loadingText.setText("0%");

            headerlay.setVisibility(View.VISIBLE);

            rounded_progress_bar.setProgress(0);

            recyclerView.setAlpha(1f);


            YoYo.with(Techniques.SlideOutDown)
                    .withListener(new Animator.AnimatorListener() {
                      @Override
                      public void onAnimationStart(Animator animation) {

                      }

                      @Override
                      public void onAnimationEnd(Animator animation) {
                          loadingLay.setVisibility(View.GONE);

                      }

                      @Override
                      public void onAnimationCancel(Animator animation) {
                      }

                      @Override
                      public void onAnimationRepeat(Animator animation) {

                      }
                  })
                    .duration(300)
                    .playOn(loadingLay);

            // Grows the grid back from 0.8 to full size, the reverse of the scaleSmallAnimate call
            // made from the click handler.
            scaleNormalFromSmalllAnimate(recyclerView);

            // Unlocks taps whether or not the download succeeded.
            singleTap=true;

            if(failed){
                Toastest.Companion.makeToast(NewWallpaperActivity.this,"Could not load wallpaper",Toast.LENGTH_SHORT).show();
                return;
            }

            // Decodes the file just written; String.valueOf(Uri.parse(path)) gives back the same
            // path string. A file that cannot be decoded yields null, which ColorAndSetWallpaper
            // reports as could not set wallpaper.
            bitmap=BitmapFactory.decodeFile(String.valueOf(Uri.parse(getCacheDir()+MainActivity.ARC_WALLPAPER)));

            new ColorAndSetWallpaper(bitmap).execute();
        }

        /**
         * This runs instead of onPostExecute after onBackPressed cancels the task, so singleTap is
         * not reset; the activity is already finishing by then.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

    }


    /**
     * In the background, crops the decoded bitmap to the screen and applies it as the system
     * wallpaper. A non-null result means success.
     */
    private class ColorAndSetWallpaper extends AsyncTask<String, Integer, Bitmap> {

        Bitmap bitmap;

        public ColorAndSetWallpaper(Bitmap bitmap){
            this.bitmap=bitmap;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... f_url) {

            // A null bitmap skips straight to returning null.
            if(bitmap!=null){

               bitmap=cropBitmapFromCenterAndScreenSize(bitmap);



                if(bitmap!=null) {

                    try {

                        // setBitmap can throw IOException, and that path also ends by returning
                        // null.
                        WallpaperManager.getInstance(NewWallpaperActivity.this).setBitmap(bitmap);
                        return bitmap;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

            return null;
        }



        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {


            // On failure the user stays on this screen, and the grid is usable again because
            // DownloadBitmap has already reset singleTap.
            if(bitmap==null){
                Toastest.Companion.makeToast(NewWallpaperActivity.this,"Could not set wallpaper",Toast.LENGTH_SHORT).show();
                return;
            }

            // On success it shows the rating dialog and a confirmation toast, posts an ad load for
            // 3.5 s later, then opens MainActivity and finishes this activity.
            Constants.addRateDialog(NewWallpaperActivity.this);
            Toastest.Companion.makeToast(NewWallpaperActivity.this,getString(R.string.wallpaper_set),Toast.LENGTH_SHORT).show();

            // The delayed Runnable is never removed, so it still runs after the finish() below,
            // with this activity as its context.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Constants.loadAdMob(NewWallpaperActivity.this);

                }
            },3500);

            Constants.gotoMainActivtiy(NewWallpaperActivity.this);

            finish();

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

    }


    /**
     * Returns true when any network whose type name is WIFI or MOBILE, compared ignoring case, is
     * connected. Other types such as Ethernet do not count, and an empty array gives false.
     */
    public boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();


        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    haveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveConnectedMobile = true;
        }
        return haveConnectedWifi || haveConnectedMobile;
    }


    /**
     * Starts the named activity as a launcher entry in a new task. If that throws, it falls back
     * to the package's launch intent, and if that also throws, the error is dropped without any
     * message.
     */
    void launcheActivity(String packageName,String className)
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(packageName, className);
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setComponent(cn);
            startActivity(intent);
        }
        catch(Exception e)
        {
            try
            {
                Intent ik=getPackageManager().getLaunchIntentForPackage(packageName);
                startActivity(ik);
            }
            catch(Exception e4)
            {

            }
        }
    }

    /**
     * Cancels any running download with interruption before finishing, so neither its
     * onPostExecute nor the wallpaper step runs.
     */
    @Override
    public void onBackPressed() {

        if(downloadBitmap!=null){
            downloadBitmap.cancel(true);
        }

        finish();

    }


    /**
     * Sets up the theme colours, header, progress views and grid, requests the catalogue when a
     * network is up, and builds rows for other wallpaper apps. The request's onPostExecute is
     * posted to this same main thread, so it runs only after onCreate returns, by which point the
     * adapter created further down is in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        sharedPreferences=getSharedPreferences("MyPrefs",MODE_PRIVATE);

        typeface=NewArcTheme.getFont(NewWallpaperActivity.this);


        getWindow().setStatusBarColor(Color.parseColor("#111111"));
        getWindow().setNavigationBarColor(Color.parseColor("#111111"));

        getColors=new GetColors();

        screenWidth=getResources().getDisplayMetrics().widthPixels;
        screenHeight=getResources().getDisplayMetrics().heightPixels;

        setContentView(R.layout.new_wallpaper_activity);

        RelativeLayout relativeLayout=(RelativeLayout) findViewById(R.id.mainLayoutTop);

        // Pads the root layout by the system bar insets and consumes them, so child views do not
        // apply them again.
        ViewCompat.setOnApplyWindowInsetsListener(relativeLayout, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });

        progress_check=(LottieAnimationView) findViewById(R.id.presetProgressBar);

        headerText=(AppCompatTextView) findViewById(R.id.header_text);
        backArrowImage=(AppCompatImageView) findViewById(R.id.back_arrow);
        headerlay=(RelativeLayout) findViewById(R.id.headerlay);


        headerText.setTypeface(NewArcTheme.getFont(NewWallpaperActivity.this));
        headerText.setTextColor(Color.parseColor("#d4d4d4"));
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18.0f);


        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        headerText.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        headerlay.setLayoutParams(layoutParams1);

        // The back arrow is a square 10% of the screen width with a 4% left margin, which is 108
        // px and 43 px on a 1080 px wide display.
        RelativeLayout.LayoutParams layoutParams2=new RelativeLayout.LayoutParams(screenWidth*10/100, screenWidth*10/100);

        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams2.setMargins(screenWidth*4/100,0,0,0);

        backArrowImage.setLayoutParams(layoutParams2);

        IconDrawable backArrow = new IconDrawable(this, MaterialIcons.md_reply).color(Color.parseColor("#d4d4d4"));
        backArrowImage.setImageDrawable(backArrow);

        backArrowImage.setPadding(screenWidth/100, screenWidth/100, screenWidth/100, screenWidth/100);

        backArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });





        mainLayoutTop=(RelativeLayout) findViewById(R.id.mainLayoutTop);
        mainLayout=(RelativeLayout) findViewById(R.id.mainLayout);





        wallFromPhone=(ImageView) findViewById(R.id.imageView14);

        GradientDrawable gradientDrawable=new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(Constants.getBoldColor(NewWallpaperActivity.this,100));

        wallFromPhone.setBackground(gradientDrawable);

        wallFromPhone.setPadding(screenWidth/100, screenWidth/100, screenWidth/100, screenWidth/100);
        wallFromPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hands off to whichever wallpaper app the user picks in the system chooser; this
                // screen receives no result back.
                Intent i = new Intent(Intent.ACTION_SET_WALLPAPER);

                Intent chooser = Intent.createChooser(i, "Set Wallpaper");


                startActivity(chooser);

            }
        });

        rounded_progress_bar=(RoundCornerProgressBar) findViewById(R.id.progress_bar);

        noInternetText=(TextView) findViewById(R.id.not_internet);



        smiley=(ImageView) findViewById(R.id.smiley);

        IconDrawable smile = new IconDrawable(this, EntypoIcons.entypo_emoji_neutral).color(Color.parseColor("#70f2f2f2"));

        smiley.setImageDrawable(smile);

        smiley.setVisibility(View.GONE);

        // The progress bar is 70% of the screen width wide and 10% of it tall; on a 1080 px
        // display that is 756 by 108 px.
        LinearLayout.LayoutParams layoutParams3=new LinearLayout.LayoutParams(screenWidth*70/100,screenWidth*10/100);
        layoutParams3.setMargins(0,0,0,0);
        rounded_progress_bar.setLayoutParams(layoutParams3);
        rounded_progress_bar.setProgressColor(Constants.manipulateColor(Color.parseColor(getColors.getPrimaryColor(NewWallpaperActivity.this)),0.5f));
        rounded_progress_bar.setProgressBackgroundColor(Color.parseColor("#50000000"));
        rounded_progress_bar.setMax(100);


        loadingLay=(LinearLayout) findViewById(R.id.loadingLay);
        loadingText=(TextView) findViewById(R.id.loadingText);


        wallpaperManager=WallpaperManager.getInstance(NewWallpaperActivity.this);
        otherAppsText=(TextView) findViewById(R.id.otherAppsText);

        otherAppsContainer=(LinearLayout) findViewById(R.id.otherAppsContainer);

        rounded_progress_bar=(RoundCornerProgressBar) findViewById(R.id.progress_bar);

        otherAppsText.setPadding(MainActivity.w*2/100, MainActivity.w*2/100, MainActivity.w*2/100, MainActivity.w*2/100);
        otherAppsText.setTypeface(typeface);

        wallpaperSingleLists=new ArrayList<>();




        // Without a network the catalogue is not requested. The message and the smiley appear, and
        // tapping the message rechecks connectivity each time, sending the request only once a
        // network is up.
        if(haveNetworkConnection()){
            new HttpGetRequest().execute(new String[]{url});
        }else{
            noInternetText.setTypeface(typeface);

            noInternetText.setVisibility(View.VISIBLE);
            smiley.setVisibility(View.VISIBLE);

            noInternetText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(haveNetworkConnection()){
                        noInternetText.setVisibility(View.GONE);
                        smiley.setVisibility(View.GONE);

                        new HttpGetRequest().execute(new String[]{url});
                    }else{
                        noInternetText.setVisibility(View.VISIBLE);

                        Toastest.Companion.makeToast(NewWallpaperActivity.this,getString(R.string.no_internet_connection),Toast.LENGTH_SHORT).show();
                    }
                }
            });





        }




//Initialize RecyclerView
        recyclerView=(RecyclerView) findViewById(R.id.recylerView);

        recylerContainer=(RelativeLayout) findViewById(R.id.recylerContainer);

        wallpaperAdapter=new WallpaperAdapter(wallpaperSingleLists);

        recyclerView.setAdapter(wallpaperAdapter);

        // Two columns scrolling vertically, not reversed.
        int no_of_columns = 2;
        GridLayoutManager layoutManager = new GridLayoutManager(this, no_of_columns, LinearLayoutManager.VERTICAL,false);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setPadding(MainActivity.w*3/100, MainActivity.w*2/100, MainActivity.w*3/100, MainActivity.w*3/100);


        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Places the grid container under the header bar.
        layoutParams5.addRule(RelativeLayout.BELOW, headerlay.getId());


        recylerContainer.setLayoutParams(layoutParams5);




        loadingText.setTypeface(NewArcTheme.getFont(NewWallpaperActivity.this));

        loadingText.setPadding(MainActivity.w * 5 / 100, MainActivity.w * 5 / 100, MainActivity.w * 5 / 100, screenWidth * 5 / 100);


        // The panel stays hidden until DownloadBitmap.onPreExecute shows it.
        loadingLay.setVisibility(View.GONE);
        loadingLay.setPadding(0,0,0,MainActivity.w/100);

        // installed apps that can handle SET_WALLPAPER
        wallPaperApps=new ArrayList<ResolveInfo>();
        // Package names of apps that answer ACTION_SET_WALLPAPER. They are matched below against
        // MainActivity.allAppsList so that each row has a ResolveInfo carrying an activity name
        // and a label.
        ArrayList<String> wallApps1=getWallpaperApps(Intent.ACTION_SET_WALLPAPER);



        // When allAppsList is null, no rows are built. Each allAppsList entry is added once per
        // matching name, so a package that appears twice in wallApps1 yields two rows for each of
        // its entries.
        if(MainActivity.allAppsList!=null){

            for(int i=0;i<MainActivity.allAppsList.size();i++){

                String pn1=MainActivity.allAppsList.get(i).activityInfo.packageName;

                for(int j=0;j<wallApps1.size();j++){
                    String pn2=wallApps1.get(j);
                    if(pn1.equalsIgnoreCase(pn2)){
                        wallPaperApps.add(MainActivity.allAppsList.get(i));
                    }

                }

            }

        }


        // Builds one horizontal row per matched entry: an icon from the selected icon pack via
        // Constants.getAppIcon, then the activity's label.
        for(int k=0;k<wallPaperApps.size();k++){

            final ResolveInfo wallpaper_single =wallPaperApps.get(k);

            LinearLayout singleAppLayout=new LinearLayout(NewWallpaperActivity.this);

            LinearLayout.LayoutParams singleAppLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            singleAppLayoutParams.setMargins(MainActivity.w*2/100, MainActivity.w*3/100, 0, 0);
            singleAppLayout.setLayoutParams(singleAppLayoutParams);
            singleAppLayout.setOrientation(LinearLayout.HORIZONTAL);


            ImageView appIcon=new ImageView(NewWallpaperActivity.this);

            LinearLayout.LayoutParams appIconParams = new LinearLayout.LayoutParams(MainActivity.w*11/100,MainActivity.w*11/100);

            appIconParams.setMargins(MainActivity.w*3/100,0,MainActivity.w*5/100,0);

            appIcon.setLayoutParams(appIconParams);



            Drawable icon=Constants.getAppIcon(NewWallpaperActivity.this,wallpaper_single.activityInfo.packageName,wallpaper_single.activityInfo.name,MainActivity.getSelectedIconPack(NewWallpaperActivity.this));


            appIcon.setImageDrawable(icon);

            singleAppLayout.addView(appIcon);

            TextView appName=new TextView(NewWallpaperActivity.this);

            LinearLayout.LayoutParams appNameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);



            appName.setLayoutParams(appNameParams);
            appName.setTypeface(typeface);
            appName.setTextColor(Color.parseColor("#f2f2f2"));
            appName.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_medium_size));



            appName.setText(wallpaper_single.activityInfo.loadLabel(getPackageManager()));


            singleAppLayout.addView(appName);

            singleAppLayout.setGravity(Gravity.CENTER_VERTICAL);


            otherAppsContainer.addView(singleAppLayout);
            // The container is set to GONE after every row is added, so the rows exist but stay
            // hidden unless something else shows the container.
            otherAppsContainer.setVisibility(View.GONE);


            singleAppLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    // Dims the row as tap feedback; 100 ms later it restores full alpha and
                    // launches that app's activity through LaunchApp.
                    view.setAlpha(0.5f);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            String packageName=wallpaper_single.activityInfo.packageName;
                            String className=wallpaper_single.activityInfo.name;

                            view.setAlpha(1.0f);

                            LaunchApp.startActivity(NewWallpaperActivity.this, packageName,className,null,null);


                        }
                    },100);


                }
            });


        }


        RelativeLayout adContainer=(RelativeLayout) findViewById(R.id.adcontainer);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    /**
     * Both scale helpers animate around the view's centre over 300 ms and keep the end state. Each
     * call replaces the shared scaleAnimation field.
     */
    void scaleNormalFromSmalllAnimate(View view)
    {
        scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF,0.5f,ScaleAnimation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setFillEnabled(true);
        view.startAnimation(scaleAnimation);
    }

    /**
     * Shrinks the view to 80% while a download runs; scaleNormalFromSmalllAnimate restores it from
     * there.
     */
    void scaleSmallAnimate(View view)
    {
        scaleAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, ScaleAnimation.RELATIVE_TO_SELF,0.5f,ScaleAnimation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setFillEnabled(true);
        view.startAnimation(scaleAnimation);
    }


}
