/*
 * Shows a horizontal list of arc styles fetched as JSON from a server. When one is tapped, it
 * downloads that style's image into the app cache and refreshes HomeCircle with it. onCreateView
 * builds the list and, 200 ms later, starts HttpGetRequest if a network is available; that task's
 * onPostExecute fills arcReactorList and notifies WallpaperAdapter. Each bound item loads its
 * thumbnail with Glide and gates taps by the user's prime status and the item's SKU. A tap starts
 * DownloadBitmap, and the shared underProcess flag blocks a second download until the first one's
 * onPostExecute clears it.
 */
package valrodex.arc.HomeDiy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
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
import valrodex.arc.MainFragments.HomeCircle;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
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

public class ArcFrag extends Fragment {

    /**
     * Bottom-pinned container whose height onCreateView sets from the screen width.
     */
    RelativeLayout cont_1;
    /**
     * Backing list shared with arcAdapter by reference. HttpGetRequest appends to it and then
     * notifies the adapter, so replacing this list object would detach it from the adapter.
     */
    ArrayList<WallpaperSingleList> arcReactorList;
    /**
     * Endpoint returning the JSON style list. arcImgPath is the prefix that each entry's mainimage
     * value is appended to, for both the thumbnail and the download.
     */
    String arcUrl = "http://launcher.example/apps/index.php/app/add_arc_style";
    String arcImgPath = "http://launcher.example/apps/";
    WallpaperAdapter arcAdapter;
    RecyclerView preset_rec;
    Context context;
    TextView no_internet;
    LottieAnimationView pre_made_progress;
    /**
     * Screen width and height in pixels, read in onAttach. w sizes the bottom container and the
     * lock icon.
     */
    int w,h;

    /**
     * Read once per onCreateView. A prime user sees no locks and may download any style.
     */
    boolean userPrime;
    /**
     * True while a DownloadBitmap runs. It is set on tap and reset in DownloadBitmap.onPostExecute
     * on both success and failure, so taps in between only show a please-wait message.
     */
    boolean underProcess=false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
        // Display size is read here so that w is ready before onCreateView uses it for layout.
        w=getResources().getDisplayMetrics().widthPixels;
        h=getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.home_pre_set,container,false);
        userPrime=Constants.isUserPrime(context);

        arcReactorList=new ArrayList<>();
        pre_made_progress=view.findViewById(R.id.presetProgressBar);
        arcAdapter=new WallpaperAdapter(arcReactorList);
        preset_rec=view.findViewById(R.id.preset_rec);
        preset_rec.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        preset_rec.setAdapter(arcAdapter);

        cont_1=view.findViewById(R.id.cont_1);
        // Height is 30% of screen width, so a 1080 px wide screen gives 324 px, aligned to the
        // parent's bottom.
        RelativeLayout.LayoutParams rel_btn = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, w*30/100);
        rel_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cont_1.setLayoutParams(rel_btn);

        no_internet=view.findViewById(R.id.no_internet);


        // The network check and the style request run 200 ms after the view is built, posted to
        // the main looper. Without a connection, the spinner is hidden and the no-internet text is
        // shown instead.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if(Constants.haveNetworkConnection(context)) {

                    new HttpGetRequest().execute(arcUrl);
                }
                else
                {
                    pre_made_progress.setVisibility(View.GONE);
                    no_internet.setVisibility(View.VISIBLE);
                }

            }
        }, 200);




        return view;
    }

    @Override
    public void onDestroy() {


        super.onDestroy();
    }


    /**
     * Adapter over arcReactorList. It reads the enclosing fragment's context, userPrime,
     * underProcess and arcImgPath directly, so it works only as an inner class of an attached
     * ArcFrag.
     */
    public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.MyViewHolder> {

        private List<WallpaperSingleList> preSetLists;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progress_bar;
            public RoundedImageView roundedImageView,darkround;
            public ImageView lockImage;
            public TextView progress_text;
            public MyViewHolder(View view) {
                super(view);

                progress_bar=view.findViewById(R.id.progress_bar);
                // The spinner is tinted white, and the Glide listener hides it whether the load
                // succeeds or fails.
                progress_bar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                roundedImageView=view.findViewById(R.id.presetImage);
                darkround=view.findViewById(R.id.darkRound);
                lockImage=view.findViewById(R.id.lockImage);
                progress_text=view.findViewById(R.id.progress_text);
                progress_text.setTypeface(Typeface.DEFAULT_BOLD);

                // The thumbnail and its dark overlay share one size: a square at 25% of
                // MainActivity.w with 3% margins. For 1080 px that gives 270 px squares and 32 px
                // margins after integer division.
                RelativeLayout.LayoutParams rel_btn = new RelativeLayout.LayoutParams(MainActivity.w * 25 / 100, MainActivity.w * 25 / 100);
                rel_btn.addRule(RelativeLayout.CENTER_IN_PARENT);
                rel_btn.setMargins(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
                roundedImageView.setLayoutParams(rel_btn);

                RelativeLayout.LayoutParams rel_btn2 = new RelativeLayout.LayoutParams(MainActivity.w * 25 / 100, MainActivity.w * 25 / 100);
                rel_btn2.addRule(RelativeLayout.CENTER_IN_PARENT);
                rel_btn2.setMargins(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
                darkround.setLayoutParams(rel_btn2);

                // The lock icon uses this fragment's w at 8%, about 86 px on a 1080 px screen,
                // centred over the thumbnail.
                RelativeLayout.LayoutParams rel_btn3 = new RelativeLayout.LayoutParams(w*  8/ 100, w* 8/ 100);
                rel_btn3.addRule(RelativeLayout.CENTER_IN_PARENT);
                lockImage.setLayoutParams(rel_btn3);
                lockImage.setAlpha(1.0f);
                lockImage.setImageResource(R.drawable.option_lock);

                roundedImageView.setBorderColor(Constants.getBoldColor(context,200));
                roundedImageView.setBorderWidth(2f);

                roundedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);


            }
        }

        public WallpaperAdapter(List<WallpaperSingleList> preSetLists) {

            this.preSetLists = preSetLists;

        }

        @Override
        public WallpaperAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_pre_single, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final WallpaperAdapter.MyViewHolder holder, int position) {

            final WallpaperSingleList wallList = preSetLists.get(position);

            // The same path is loaded here as the thumbnail and downloaded again on tap.
            final String path = arcImgPath + wallList.getMainUrl();
            final String sku=wallList.getSKU();
            Log.d("sku",sku);

            // Prime users see every item unlocked. Other users see items whose SKU equals free
            // ignoring case (such as FREE) unlocked, and the rest dimmed to half alpha with the
            // lock shown. Each branch sets both visibility and alpha, so a bound holder keeps
            // nothing from an earlier bind.
            if(userPrime)
            {
                holder.lockImage.setVisibility(View.GONE);
                holder.roundedImageView.setAlpha(1f);


            }
            else
            {
                if(sku.equalsIgnoreCase("free"))
                {
                    holder.lockImage.setVisibility(View.GONE);
                    holder.roundedImageView.setAlpha(1f);
                }
                else
                {
                    holder.lockImage.setVisibility(View.VISIBLE);
                    holder.roundedImageView.setAlpha(0.5f);
                }
            }




            // Both callbacks return false, so Glide still handles the target itself; they only
            // hide the spinner.
            Glide.with(context).load(path).listener(new RequestListener<String, GlideDrawable>() {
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

            // Tap rules mirror the lock rules. Prime users and free items start a download unless
            // one is already running, and locked items open the prime dialog instead.
            holder.roundedImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(userPrime)
                    {
                      if(underProcess)
                      {
                          Constants.makeText(context,getString(R.string.please_wait));
                      }
                      else
                      {
                          String path1 = arcImgPath + wallList.getMainUrl();
                          // The flag is set before execute, so a second tap that arrives before
                          // the task finishes is refused.
                          underProcess = true;
                          new DownloadBitmap(path1, holder.progress_text).execute();
                      }
                    }
                    else
                    {
                        if(sku.equalsIgnoreCase("free"))
                        {
                            if(underProcess)
                            {
                                Constants.makeText(context,getString(R.string.please_wait));
                            }
                            else
                            {
                                String path1 = arcImgPath + wallList.getMainUrl();
                                underProcess = true;
                                new DownloadBitmap(path1, holder.progress_text).execute();
                            }
                        }
                        else
                        {
                             Constants.showPrimeDialog(context);
                        }
                    }
                }
            });





        }

        /**
         * Returning the position gives each item its own view type, so RecyclerView only reuses a
         * holder for the position it was created for.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            int size = preSetLists.size();
            return size;
        }

    }


    /**
     * Writes b as a JPEG at quality 100 to the cache file named by MainActivity.ARC_REACTOR. A
     * recycled bitmap is skipped, and write errors are only printed.
     */
    public void saveArc(Bitmap b) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if(b.isRecycled())
            return;
        b.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

        File file;

        // The cache directory and ARC_REACTOR are joined by string concatenation, so ARC_REACTOR
        // must carry its own leading separator.
        file = new File(context.getCacheDir() + MainActivity.ARC_REACTOR);

        try {
            file.createNewFile();
            FileOutputStream fo = new FileOutputStream(file);
            fo.write(byteArrayOutputStream.toByteArray());
            fo.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }






    /**
     * Streams the image at wallId into the same cache file that saveArc uses and reports
     * percentage progress on textView. It always returns null, and onPostExecute decides success
     * from failed instead.
     */
    private class DownloadBitmap extends AsyncTask<String, Integer, Bitmap> {

        TextView textView;
        String wallId;
        boolean failed = false;

        public DownloadBitmap(String setWallId, TextView setTextView) {
            wallId = setWallId;
            textView = setTextView;

        }

        @Override
        protected Bitmap doInBackground(String... args) {
            try {

                URL url = new URL(wallId);
                URLConnection conection = url.openConnection();
                conection.connect();

                // used to show a 0-100% progress
                int lenghtOfFile = conection.getContentLength();

                // download the file
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(context.getCacheDir() + MainActivity.ARC_REACTOR)) {

                byte data[] = new byte[1024];

                long total = 0;

                int count;
                // total is a long, so total * 100 is computed before dividing without int
                // overflow: 512 of 2048 bytes gives 25.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    if (lenghtOfFile > 0)
                        publishProgress((int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
                }

            } catch (Exception e) {
                // Any failure, whether a bad URL, a connection error or a write error, sets
                // failed, so onPostExecute skips applying the theme.
                failed = true;
                Log.e("Error: ", "Arc download failed", e);
            }

            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            // On failure, only the flag and the progress text are reset; theme and colours are
            // left as they were.
            if (failed) {
                underProcess = false;
                textView.setText("");
                return;
            }

            // On success, the theme and arc colour are set to fixed values and the flag is
            // cleared. Then the HomeCircle instance, if one exists, redraws its views and arc
            // theme.
            Constants.setTheme(context, "");

            GetColors getColors = new GetColors();
            getColors.setArcColor(context, "#fbfbfb");
            underProcess = false;
            textView.setText("");

            if(HomeCircle.getInstance() != null) {
                HomeCircle.getInstance().settingViews();
                HomeCircle.getInstance().settingarcTheme();
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // values[0] is the percent from publishProgress, shown for example as 25%.
            String persentage = values[0] + "%";
            textView.setText(persentage);

        }
    }


    public class HttpGetRequest extends AsyncTask<String, Void, String> {

        /**
         * Each task instance creates its own OkHttpClient.
         */
        OkHttpClient client = new OkHttpClient();

        @Override
        protected String doInBackground(String... params) {
            Request.Builder builder = new Request.Builder();
            builder.url(params[0]);
            Request request = builder.build();


            try {
                // Any exception becomes null, which onPostExecute shows as the no-internet state.
                // body().string() reads the whole body and closes it.
                Response response = client.newCall(request).execute();
                String v = response.body().string();
                return v;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The spinner is hidden and the list shown before the result is checked, so every
            // outcome ends the loading state.
            preset_rec.setVisibility(View.VISIBLE);
            pre_made_progress.setVisibility(View.GONE);

            if (s == null) {
                no_internet.setVisibility(View.VISIBLE);
                return;
            }
            try {

                JSONObject jsonRootObject = new JSONObject(s);


                // Expects an object holding a style array. Each element must have mainimage, state
                // and name strings; a missing key throws JSONException, which ends parsing and
                // shows the no-internet text.
                JSONArray jsonArray = jsonRootObject.getJSONArray("style");


                if (jsonArray != null) {

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String mainUrl = jsonObject.getString("mainimage");
                        String state = jsonObject.getString("state");
                        String title = jsonObject.getString("name");

                        WallpaperSingleList wallList = new WallpaperSingleList();
                        wallList.setMainUrl(mainUrl);
                        wallList.setTitle(title);
                        // state becomes the SKU that binding and taps compare against free.
                        wallList.setSKU(state);

                        arcReactorList.add(wallList);


                    }
                }

                // Redraws the list once, after all entries have been appended.
                arcAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                no_internet.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the spinner on the main thread before the request starts.
            pre_made_progress.setVisibility(View.VISIBLE);

        }


    }

}
