/*
 * Shows a horizontal strip of wallpaper thumbnails loaded from a remote list, and sets a tapped
 * one as the device wallpaper. After a short delay, the view checks the network and runs
 * HttpGetRequest, which posts a form, parses the reply's "cwall" array into the shared list and
 * refreshes WallpaperAdapter. Tapping a thumbnail starts DownloadBitmap, which streams the full
 * image into one cache file while showing percent progress on that row. It then decodes the file
 * and hands the bitmap to SetWallpaper. The underProcess flag, shared by the adapter and both
 * tasks, refuses a new download while one is still running.
 */
package valrodex.arc.HomeDiy;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.CustomLists.WallpaperSingleList;
import valrodex.arc.MainActivity;
import valrodex.arc.R;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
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
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallFrag extends Fragment {
    /**
     * Same list object the adapter holds, so rows appended by HttpGetRequest appear once the
     * adapter is notified.
     */
    ArrayList<WallpaperSingleList> wallpaperSingleLists;
    RecyclerView preset_rec;
    WallpaperAdapter wallpaperAdapter;
    Context context;
    /**
     * Display size in pixels, read in onAttach, which runs before onCreateView uses w for layout
     * sizes.
     */
    int w,h;
    LottieAnimationView pre_made_progress;
    RelativeLayout cont_1;
    TextView no_internet;
    /**
     * The list endpoint gets a POST. imgPath is prefixed to the relative image paths found in its
     * JSON.
     */
    String url = "http://wallhost.example/apps/index.php/app/wallpaper_new";
    String imgPath = "http://wallhost.example/apps/";
    /**
     * Set when a tap starts a download and cleared by the tasks' onPostExecute. While true,
     * further taps only show a wait message.
     */
    boolean underProcess = false;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_pre_set,container,false);
        wallpaperSingleLists = new ArrayList<>();
        pre_made_progress = (LottieAnimationView) view.findViewById(R.id.presetProgressBar);
        wallpaperAdapter = new WallpaperAdapter(wallpaperSingleLists);
        preset_rec = (RecyclerView) view.findViewById(R.id.preset_rec);
        preset_rec.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        preset_rec.setAdapter(wallpaperAdapter);
        cont_1 = (RelativeLayout) view.findViewById(R.id.cont_1);
        // The strip's height is 30% of screen width, kept at the bottom of its parent, e.g. 1080
        // px wide gives 30*1080/100 = 324 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,30*w/100);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cont_1.setLayoutParams(layoutParams);
        no_internet = (TextView) view.findViewById(R.id.no_internet);

        // The Handler is created on the main thread, so the check and the task start run there 200
        // ms later. With no connection the spinner is hidden and the no-internet text is shown
        // instead of making a request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Constants.haveNetworkConnection(context)) {
                    new HttpGetRequest().execute(url);
                } else {
                    pre_made_progress.setVisibility(View.GONE);
                    no_internet.setVisibility(View.VISIBLE);
                }

            }
        },200);

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches the wallpaper list off the main thread, then fills the shared list on the main
     * thread in onPostExecute.
     */
    public class HttpGetRequest extends AsyncTask<String,Void,String> {
        OkHttpClient client = new OkHttpClient();
        @Override
        protected String doInBackground(String... param) {
            // The body is a multipart form with the single field callvalue=alpha, sent as a POST
            // to the URL passed to execute.
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("callvalue","alpha");
            Request.Builder builder = new Request.Builder();
            builder.url(param[0]);
            builder.post(multipartBuilder.build());
            Request req = builder.build();
            try{
                Response response = client.newCall(req).execute();
                // Any failure, including a missing body or network error, is caught and turns into
                // a null result, which onPostExecute shows as the no-internet message.
                return response.body().string();
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The list is made visible and the spinner hidden whatever the outcome, before the
            // result is checked.
            preset_rec.setVisibility(View.VISIBLE);
            pre_made_progress.setVisibility(View.GONE);
            if (result == null) {
                no_internet.setVisibility(View.VISIBLE);
            } else {
                JSONArray jsonArray;
                try {
                    JSONObject jsonRootObject = new JSONObject(result);
                    // getJSONArray throws JSONException when "cwall" is absent or not an array.
                    // The catch below then shows the no-internet text.
                    jsonArray = jsonRootObject.getJSONArray("cwall");
                    String img;
                    String mainImg;
                    if (jsonArray != null) {
                        // Each element must have "thumbnail" and "img_url". A missing key throws,
                        // which stops the loop and skips the notify call below.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            img = jsonObject.getString("thumbnail");
                            mainImg = jsonObject.getString("img_url");
                            WallpaperSingleList wallpaperSingle = new WallpaperSingleList();
                            wallpaperSingle.setUrl(img);
                            wallpaperSingle.setMainUrl(mainImg);
                            wallpaperSingleLists.add(wallpaperSingle);
                        }
                    }
                    // Notified once after the whole batch is appended, not per item.
                    wallpaperAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    no_internet.setVisibility(View.VISIBLE);
                }
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pre_made_progress.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Binds each entry to a rounded thumbnail; a tap downloads that entry's full-size image.
     */
    public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.MyViewHolder> {

        private List<WallpaperSingleList> preSetLists;

        public WallpaperAdapter(List<WallpaperSingleList> preSetLists) {
            this.preSetLists = preSetLists;
        }

        @Override
        public WallpaperAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_pre_single, parent, false);
            return new WallpaperAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final WallpaperAdapter.MyViewHolder holder, int position) {
            final WallpaperSingleList wallList = preSetLists.get(position);
            // Thumbnail URL is imgPath followed by the entry's relative thumbnail path.
            String imgSet = imgPath + wallList.getUrl();
            // The listener hides the row spinner whether the load succeeds or fails. Returning
            // false lets Glide go on with its normal handling of the drawable or error.
            Glide.with(context).load(imgSet).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    holder.progress_bar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    holder.progress_bar.setVisibility(View.GONE);
                    return false;
                }
            }).into(holder.roundedImageView);

            holder.roundedImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only one download may run at a time; a tap during one just shows the wait
                    // text.
                    if (underProcess) {
                        Constants.makeText(context,getString(R.string.please_wait));
                    } else {
                        String mainImg = imgPath + wallList.getMainUrl();
                        underProcess = true;
                        // The row's progress_text receives percent updates from this download.
                        new DownloadBitmap(mainImg,holder.progress_text).execute();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return preSetLists.size();
        }

        /**
         * Looks up row views and sizes them from MainActivity.w, so that value must be set before
         * rows are created.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public RoundedImageView roundedImageView,darkround;
            public ProgressBar progress_bar;
            public ImageView lockImage;
            public TextView progress_text;
            public MyViewHolder(View view) {
                super(view);
                progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
                progress_bar.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
                roundedImageView = (RoundedImageView) view.findViewById(R.id.presetImage);
                darkround = view.findViewById(R.id.darkRound);
                lockImage = (ImageView) view.findViewById(R.id.lockImage);
                progress_text = view.findViewById(R.id.progress_text);
                progress_text.setTypeface(Typeface.DEFAULT_BOLD);
                // The thumbnail is a square of 25% of screen width with 3% margins, e.g. width
                // 1080 gives 270 px sides and 32 px margins, since 3240/100 truncates to 32.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MainActivity.w*25/100,MainActivity.w*25/100);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                layoutParams.setMargins(MainActivity.w*3/100,MainActivity.w*3/100,MainActivity.w*3/100,MainActivity.w*3/100);
                roundedImageView.setLayoutParams(layoutParams);
                // The darkRound overlay gets the same size and margins so it lines up exactly over
                // the thumbnail.
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(MainActivity.w*25/100,MainActivity.w*25/100);
                layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
                layoutParams2.setMargins(MainActivity.w*3/100,MainActivity.w*3/100,MainActivity.w*3/100,MainActivity.w*3/100);
                darkround.setLayoutParams(layoutParams2);
                // The lock icon is sized 1x1 and hidden, so it takes no visible space.
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(1,1);
                layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
                lockImage.setLayoutParams(layoutParams1);
                lockImage.setAlpha(1.0f);
                lockImage.setVisibility(View.GONE);
                // Thumbnails get a 2 px border in a color from Constants.getBoldColor and fill
                // their square by center-cropping.
                roundedImageView.setBorderColor(Constants.getBoldColor(context,200));
                roundedImageView.setBorderWidth(2.0f);
                roundedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }

    /**
     * Downloads the full image at the given URL into a cache file and reports progress to the
     * given text view. A failure sets failed instead of throwing.
     */
    private class DownloadBitmap extends AsyncTask<String,Integer,Bitmap> {
        String wallId;
        TextView textView;
        boolean failed;
        public DownloadBitmap(String wallId,TextView textView) {
            this.wallId = wallId;
            this.textView = textView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            OutputStream outputStream = null;
            InputStream inputStream = null;
            try{
                URL url = new URL(wallId);
                // This connection is used only to read the content length; the bytes are read
                // through a second stream opened from the same URL.
                URLConnection con = url.openConnection();
                con.connect();
                // getContentLength returns -1 when the size is unknown; progress is then not
                // published, but the download still proceeds.
                int lengthOfFile = con.getContentLength();
                inputStream = new BufferedInputStream(url.openStream(), 8192);
                // Always the same file under the cache directory, so each download overwrites the
                // previous one.
                outputStream = new FileOutputStream(context.getCacheDir()+ MainActivity.ARC_WALLPAPER);
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = inputStream.read(data)) != -1) {
                    total += count;
                    if (lengthOfFile > 0) {
                        // The math is done in long before the cast, so large files don't overflow
                        // int, e.g. 512000 of 2048000 bytes gives 51200000/2048000 = 25%.
                        publishProgress((int) (total * 100 / lengthOfFile));
                    }
                    outputStream.write(data, 0, count);
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
            } catch (Exception e) {
                // Read in onPostExecute to skip decoding a partial or missing file.
                failed = true;
                Log.e("Error: ", "Wallpaper download failed", e);
            } finally {
                try {
                    if (outputStream != null) outputStream.close();
                    if (inputStream != null) inputStream.close();
                } catch (IOException ignored) {
                }
            }
            // The result is always null; onPostExecute reads the image back from the cache file
            // instead.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Runs on the main thread, showing e.g. "25%" on the tapped row.
            textView.setText(progress[0]+"%");
        }

        @Override
        protected void onPostExecute(Bitmap r) {
            // The flag is cleared and, while the fragment is attached, the rate dialog shown,
            // before failure is checked, so both happen even when the download failed.
            underProcess = false;
            if (getActivity()!=null) {
                Constants.addRateDialog(getActivity());
            }
            textView.setText("");
            if (failed) {
                return;
            }
            String path;
            Bitmap bitmap;
            // Builds the same cache path the download wrote; parsing it to a Uri and back gives
            // the path string again.
            path = String.valueOf(Uri.parse(context.getCacheDir() + MainActivity.ARC_WALLPAPER));
            // decodeFile returns null for an unreadable or non-image file, in which case the
            // wallpaper is left unchanged.
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap!=null) {
                new SetWallpaper(bitmap).execute();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Applies a decoded bitmap as the system wallpaper off the main thread.
     */
    private class SetWallpaper extends AsyncTask<String,Integer,Bitmap> {
        Bitmap bitmap;
        public SetWallpaper(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            try {
                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(context);
                // An IOException from setBitmap is only printed, and onPostExecute runs as normal.
                myWallpaperManager.setBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(Bitmap r) {
            // Clears the flag again, as DownloadBitmap already did, leaving it false once setting
            // ends.
            underProcess = false;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
