/*
 * Loads a list of preset styles as JSON from a remote endpoint and shows them as a horizontal row
 * of round thumbnails. Tapping a preset runs a chain of steps. Glide loads its arc image and
 * saveArc writes it to the cache directory. DownloadBitmap then streams the wallpaper into the
 * cache, and SetWallpaper applies it. The preset's colors are stored through GetColors and
 * Constants, and ApplyChanges.now(true) is called. The fragment's preSetLists is the same list
 * object the adapter reads. A single underProcess flag, shared by every row, refuses new taps
 * until the running apply finishes or its arc load fails.
 */
package valrodex.arc.HomeDiy;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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

import valrodex.arc.ApplyChanges;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.CustomLists.PreSetList;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreSetFrag extends Fragment {

    /**
     * Set in onAttach and used by the adapter and every inner task, so all of them assume the
     * fragment is attached.
     */
    Context context;
    /**
     * Screen size in pixels, read in onAttach; w sets the height of the bottom container in
     * onCreateView.
     */
    int w, h;
    GetColors getColors;

    TextView no_internet;
    /**
     * pre_made_progress covers the list fetch; pr_lay is the overlay shown while a preset is being
     * applied.
     */
    LottieAnimationView pre_made_progress, pr_bar;
    RelativeLayout pr_lay;
    PreSetAdapter preSetAdapter;
    RecyclerView preset_rec;

    /**
     * url answers with a JSON object holding a "style" array; imgPath is put in front of each
     * entry's relative image paths to build absolute URLs.
     */
    String url = "http://styles.example/apps/index.php/app/add_style";
    String imgPath = "http://styles.example/apps/";

    /**
     * The adapter keeps a reference to this same list, so clearing and refilling it in place and
     * then calling notifyDataSetChanged updates the row.
     */
    ArrayList<PreSetList> preSetLists = new ArrayList<>();
    RelativeLayout cont_1;

    @Override
    public void onAttach(Context context) {
        // onAttach runs before onCreateView, so context and w are set before the layout below uses
        // them.
        super.onAttach(context);
        this.context = context;
        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_pre_set, container, false);

        getColors = new GetColors();

        pre_made_progress = (LottieAnimationView) v.findViewById(R.id.presetProgressBar);

        // The adapter gets the field's list instance, not a copy, so later changes made in
        // HttpGetRequest show up in it.
        preSetAdapter = new PreSetAdapter(preSetLists);
        preset_rec = (RecyclerView) v.findViewById(R.id.preset_rec);
        preset_rec.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        preset_rec.setAdapter(preSetAdapter);

        cont_1 = (RelativeLayout) v.findViewById(R.id.cont_1);
        pr_bar = (LottieAnimationView) v.findViewById(R.id.pr_bar);
        pr_lay = (RelativeLayout) v.findViewById(R.id.pr_lay);
        // The apply overlay stays hidden until a preset is tapped.
        pr_lay.setVisibility(View.GONE);

        // Container height is 30% of the screen width, e.g. 1080 px wide gives (1080*30)/100 = 324
        // px, pinned to the parent's bottom.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (w * 30) / 100);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cont_1.setLayoutParams(rlp);

        no_internet = (TextView) v.findViewById(R.id.no_internet);

        // The network check and request run 200 ms later on the main thread. With no connection
        // the spinner is hidden and the no_internet text shown, and this code does not retry.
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
        }, 200);

        return v;
    }

    /**
     * Fetches the response body as a string on a background thread; a null result tells
     * onPostExecute that the request threw.
     */
    public class HttpGetRequest extends AsyncTask<String, Void, String> {
        OkHttpClient client = new OkHttpClient();

        @Override
        protected String doInBackground(String... params) {
            Request.Builder builder = new Request.Builder();
            builder.url(params[0]);
            Request request = builder.build();
            try {
                Response response = client.newCall(request).execute();
                // OkHttp does not throw on HTTP error statuses, so an error page body is returned
                // here and then fails JSON parsing in onPostExecute.
                return response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pre_made_progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pre_made_progress.setVisibility(View.GONE);
            // The list is made visible even when the fetch failed, so it shows whatever entries it
            // already holds.
            preset_rec.setVisibility(View.VISIBLE);

            if (result == null) {
                no_internet.setVisibility(View.VISIBLE);
                return;
            }

            try {
                JSONObject jsonObj = new JSONObject(result);
                // getJSONArray throws JSONException when "style" is missing or not an array, which
                // lands in the catch below.
                JSONArray contacts = jsonObj.getJSONArray("style");
                // The old entries are cleared only after the array was found, so a response
                // without "style" leaves the earlier list in place.
                preSetLists.clear();

                // looping through all styles
                if (contacts != null) {
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);

                        // Each getString throws if its key is missing, which stops the loop at
                        // that entry and goes to the catch. A JSON null value is returned as the
                        // text "null".
                        String name = c.getString("name");
                        String mainImage = c.getString("mainimage");
                        String thumb_nail = c.getString("thumbnail");
                        String arcImage = c.getString("arcimage");
                        String colorCode1 = c.getString("cc1");
                        String colorCode2 = c.getString("cc2");
                        String colorCode3 = c.getString("cc3");
                        String reactor_color = c.getString("reactor_color");
                        String paidOrFree = c.getString("state");
                        String fontColor = c.getString("default_color");

                        PreSetList preSetList = new PreSetList();
                        preSetList.setPreSetName(name);
                        preSetList.setWallpapaper(mainImage);
                        preSetList.setArc(arcImage);
                        preSetList.setPrimeColor(colorCode1);
                        preSetList.setSecondColor(colorCode2);
                        preSetList.setWaveColor(colorCode3);
                        preSetList.setReactorColor(reactor_color);
                        preSetList.setThumbNail(thumb_nail);
                        preSetList.setFontColor(fontColor);
                        preSetList.setPaidOrFree(paidOrFree);

                        preSetLists.add(preSetList);
                    }
                }
                // One full refresh after the loop rather than per-item inserts.
                preSetAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
                // Parse failures reuse the no_internet message.
                no_internet.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Guard shared by all rows so only one preset is applied at a time. It is set in the click
     * handler and cleared in DownloadBitmap.onPostExecute or when the arc load fails.
     */
    boolean underProcess = false;

    public class PreSetAdapter extends RecyclerView.Adapter<PreSetAdapter.MyViewHolder> {

        private List<PreSetList> preSetLists;

        /**
         * Item views are sized from MainActivity.w rather than the fragment's own w.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public RoundedImageView roundedImageView, darkround;
            public ProgressBar progress_bar;
            public TextView progress_text;
            public ImageView lockImage;

            public MyViewHolder(View view) {
                super(view);

                progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
                // Tints the indeterminate spinner white with SRC_IN so only its shape keeps the
                // color.
                progress_bar.getIndeterminateDrawable().setColorFilter(
                        Color.WHITE, PorterDuff.Mode.SRC_IN);

                roundedImageView = (RoundedImageView) view.findViewById(R.id.presetImage);
                darkround = (RoundedImageView) view.findViewById(R.id.darkRound);
                lockImage = (ImageView) view.findViewById(R.id.lockImage);
                progress_text = (TextView) view.findViewById(R.id.progress_text);
                progress_text.setTypeface(Typeface.DEFAULT_BOLD);

                // Thumbnail is a square of 25% of MainActivity.w with 3% margins, e.g. w = 1080
                // gives 270 px and (1080*3)/100 = 32 px after integer division.
                RelativeLayout.LayoutParams prgLps = new RelativeLayout.LayoutParams((MainActivity.w * 25) / 100, (MainActivity.w * 25) / 100);
                prgLps.addRule(RelativeLayout.CENTER_IN_PARENT);
                prgLps.setMargins((MainActivity.w * 3) / 100, (MainActivity.w * 3) / 100, (MainActivity.w * 3) / 100, (MainActivity.w * 3) / 100);
                roundedImageView.setLayoutParams(prgLps);

                // The dark overlay circle uses the same size and margins so it lines up exactly
                // over the thumbnail.
                RelativeLayout.LayoutParams prgLps2 = new RelativeLayout.LayoutParams((MainActivity.w * 25) / 100, (MainActivity.w * 25) / 100);
                prgLps2.addRule(RelativeLayout.CENTER_IN_PARENT);
                prgLps2.setMargins((MainActivity.w * 3) / 100, (MainActivity.w * 3) / 100, (MainActivity.w * 3) / 100, (MainActivity.w * 3) / 100);
                darkround.setLayoutParams(prgLps2);


                // Lock icon is 10% of the width, e.g. 108 px on a 1080 px screen, centered over
                // the thumbnail.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((MainActivity.w * 10) / 100, (MainActivity.w * 10) / 100);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                lockImage.setLayoutParams(lp);
                lockImage.setAlpha(1f);
                IconDrawable icon = new IconDrawable(context, IoniconsIcons.ion_ios_locked).color(Color.parseColor("#fbfbfb"));
                lockImage.setImageDrawable(icon);

                roundedImageView.setBorderColor(Constants.getBoldColor(context, 200));
                roundedImageView.setBorderWidth(2f);
                roundedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        public PreSetAdapter(List<PreSetList> preSetLists) {
            this.preSetLists = preSetLists;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_pre_single, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {

            final PreSetList preSetList = preSetLists.get(position);
            // These absolute URLs are captured by the click listener below.
            final String wallPaperUrl = imgPath + preSetList.getWallpapaper();
            final String arcUrl = imgPath + preSetList.getArc();
            String thumbNail = imgPath + preSetList.getThumbNail();

            // Both callbacks hide the row spinner and return false, so Glide still handles setting
            // the image or the error itself.
            Glide.with(context).load(thumbNail).listener(new RequestListener<String, GlideDrawable>() {
                @Override public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    holder.progress_bar.setVisibility(View.GONE);
                    return false;
                }

                @Override public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    holder.progress_bar.setVisibility(View.GONE); // The progress bar is hidden once the image is loaded
                    return false;
                }
            }).into(holder.roundedImageView);

            String paidOrFree = preSetList.getPaidOrFree();
            // A "state" of JSON null arrives as the text "null" and is shown as free.
            if(paidOrFree.equalsIgnoreCase("null")){
                paidOrFree = "free";
            }
            // Holders are recycled, so both branches set lock visibility and alpha explicitly to
            // clear the previous row's state.
            if (paidOrFree.equalsIgnoreCase("paid")) {
                holder.lockImage.setVisibility(View.VISIBLE);
                holder.roundedImageView.setAlpha(0.5f);
            } else {
                holder.lockImage.setVisibility(View.GONE);
                holder.roundedImageView.setAlpha(1f);
            }

            // Prime users see every preset unlocked, overriding the paid styling above.
            if (Constants.isUserPrime(context)) {
                holder.lockImage.setVisibility(View.GONE);
                holder.roundedImageView.setAlpha(1f);
            }

            // A new oval background with a semi-transparent fill is built on every bind and placed
            // behind the thumbnail.
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(30);
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.parseColor("#90000000"));
            holder.roundedImageView.setBackground(shape);

            holder.roundedImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order: a busy apply shows a wait message, a paid preset for a
                    // non-prime user opens the prime dialog, and otherwise the apply starts.
                    if (underProcess) {
                        Constants.makeText(context, getString(R.string.please_wait));
                        return;
                    }
                    if (!Constants.isUserPrime(context)) {
                        if (preSetList.getPaidOrFree().equalsIgnoreCase("paid")) {
                            Constants.showPrimeDialog(context);
                            return;
                        }
                    }

                    String primeColor = preSetList.getPrimeColor();
                    String secondColor = preSetList.getSecondColor();
                    String waveColor = preSetList.getWaveColor();
                    String fontColor = preSetList.getFontColor();
                    String reactorColor = preSetList.getReactorColor();
                    String wallUrl = wallPaperUrl;
                    String arcImageUrl = arcUrl;

                    // Set before the asynchronous arc load starts, so taps made during that load
                    // are refused.
                    underProcess = true;
                    applyPreSet(holder.progress_text, wallUrl, arcImageUrl, primeColor, secondColor, waveColor, reactorColor, fontColor);
                }
            });
        }

        @Override
        public int getItemCount() {
            return preSetLists.size();
        }
    }

    /**
     * Shows the overlay and loads the arc image as a Bitmap. On success it saves the arc and only
     * then starts the wallpaper download. On failure it clears underProcess and hides the overlay,
     * and the download never starts.
     */
    void applyPreSet(final TextView textView, final String wallId, String arcImageUrl, final String pColor, final String sColor, final String wColor, final String rColor, final String fontColor) {
        pr_lay.setVisibility(View.VISIBLE);
        Glide.with(context).load(arcImageUrl)
                .asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                // Runs in Glide's main-thread callback, so the PNG compression and file write in
                // saveArc happen on the UI thread.
                saveArc(bitmap);
                new DownloadBitmap(wallId, textView, pColor, sColor, wColor, rColor, fontColor).execute();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                underProcess = false;
                pr_lay.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Streams the wallpaper URL into a cache file and shows the percentage in the tapped row's
     * progress_text. The returned Bitmap is always null. The file on disk is the real result and
     * the failed flag carries the outcome to onPostExecute.
     */
    private class DownloadBitmap extends AsyncTask<String, Integer, Bitmap> {

        String wallId, pColor, sColor, wColor, rColor, fontColor;
        TextView textView;
        boolean failed;

        public DownloadBitmap(String wallId, TextView progressText, String pColor, String sColor, String wColor, String rColor, String fontColor) {
            this.wallId = wallId;
            this.textView = progressText;
            this.pColor = pColor;
            this.sColor = sColor;
            this.wColor = wColor;
            this.rColor = rColor;
            this.fontColor = fontColor;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... f_url) {
            InputStream input = null;
            OutputStream output = null;
            try {
                // wallId holds the full wallpaper URL built in onBindViewHolder.
                URL url = new URL(wallId);
                URLConnection conection = url.openConnection();
                conection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream
                output = new FileOutputStream(context.getCacheDir() + MainActivity.ARC_WALLPAPER);

                byte data[] = new byte[1024];

                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    if (lenghtOfFile > 0) {
                        // total is a long, so total*100 cannot overflow int range for large files,
                        // e.g. 512000 of 2048000 bytes gives 25.
                        publishProgress((int) (total * 100 / lenghtOfFile));
                    }
                    output.write(data, 0, count);
                }

                output.flush();

                // closing streams
                output.close();
                // closeQuietly in finally closes these again, and closing an already closed stream
                // has no effect.
                input.close();

            } catch (Exception e) {
                // Any exception marks the download failed, and a partly written file may remain in
                // the cache.
                failed = true;
                Log.e("Error: ", "Wallpaper download failed", e);
            } finally {
                closeQuietly(output);
                closeQuietly(input);
            }
            return null;
        }

        /**
         * Runs on the main thread and shows values such as "25%".
         */
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            String prStr = progress[0] + "%";
            textView.setText(prStr);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Cleared before the branch, so a failed download also re-enables taps.
            underProcess = false;
            if (failed) {
                pr_lay.setVisibility(View.GONE);
                textView.setText("");
                return;
            }
            // getActivity is null once the fragment is detached, so the rate dialog is skipped
            // then.
            if (getActivity() != null) {
                Constants.addRateDialog(getActivity());
            }
            Constants.setTheme(context, "");
            textView.setText("");

            // Uri.parse(...).toString() gives back the same path string that decodeFile reads.
            String wallPath = Uri.parse(context.getCacheDir() + MainActivity.ARC_WALLPAPER).toString();
            Bitmap wall = BitmapFactory.decodeFile(wallPath);
            // The wallpaper is set only if the file decodes to a bitmap. SetWallpaper hides the
            // overlay when it finishes.
            if (wall != null) {
                new SetWallpaper(wall).execute();
            }

            // Color.parseColor accepts only #RRGGBB or #AARRGGBB, so the three-digit "#fff" would
            // throw IllegalArgumentException. It is replaced with a six-digit color first.
            if (fontColor.equalsIgnoreCase("#fff")) {
                fontColor = "#fbfbfb";
            }
            Constants.setFontColor(context, Color.parseColor(fontColor));

            // The arc color is always set to the fixed "#fbfbfb" regardless of the preset.
            getColors.setPrimaryColor(context, pColor);
            getColors.setSecondaryColor(context, sColor);
            getColors.setArcColor(context, "#fbfbfb");
            getColors.setPulsatorColor(context, wColor);

            // Called only after the theme, font and colors are all stored.
            ApplyChanges.now(true);
        }
    }

    /**
     * Calls WallpaperManager.setBitmap off the main thread. An IOException is only printed, and
     * onPostExecute hides the overlay whether or not it succeeded.
     */
    private class SetWallpaper extends AsyncTask<String, Integer, Bitmap> {

        Bitmap bitmap;

        public SetWallpaper(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... f_url) {
            try {
                WallpaperManager.getInstance(context).setBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            pr_lay.setVisibility(View.GONE);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Accepts null and swallows IOException, so cleanup in finally blocks never throws.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Writes the arc bitmap as PNG to the cache directory plus MainActivity.ARC_REACTOR, replacing
     * earlier contents. A recycled bitmap is skipped, and write errors are only printed. PNG is
     * lossless, so the quality value 100 has no effect.
     */
    public void saveArc(Bitmap bitmap) {

        if (!bitmap.isRecycled()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            Log.e("Bitmap width", "" + bitmap.getWidth());
            Log.e("Bitmap height", "" + bitmap.getHeight());
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

            File f = new File(context.getCacheDir() + MainActivity.ARC_REACTOR);
            try {
                // createNewFile returns false when the file already exists, and the
                // FileOutputStream opened next truncates it either way.
                f.createNewFile();
                //write the bytes in file
                FileOutputStream fo = new FileOutputStream(f);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
