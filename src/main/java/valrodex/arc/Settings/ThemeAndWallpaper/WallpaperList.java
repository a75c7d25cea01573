/*
 * Shows a two-column grid of downloadable wallpapers and lets the user either download one or
 * pick, copy and crop an image from the gallery. onCreateView builds the grid and, when a network
 * is connected, runs HttpGetRequest, which parses the "inf" array into the static list the adapter
 * reads. Tapping a tile (with write permission) stores its paths in wallId and thumWallid and runs
 * DownloadBitmap, which streams the full image into the ARC_WALLPAPER file behind a progress
 * dialog. Both the download path and the gallery-and-crop path decode the result into the static
 * theBitmap and then start WallpaperFullShow. The singleTap flag keeps a second download from
 * starting while one is pending.
 */
package valrodex.arc.Settings.ThemeAndWallpaper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valrodex.arc.ArcCustom.ArcVoiceCommands;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.CustomLists.WallpaperSingleList;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.crop.CropImage;

import com.bumptech.glide.Glide;
import com.muddzdev.styleabletoastlibrary.StyleableToast;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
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

public class WallpaperList extends Fragment {

    /**
     * Spinner for the list fetch; HttpGetRequest shows it before the request and hides it after
     * the response is handled.
     */
    public AVLoadingIndicatorView avLoadingIndicatorView;
    /**
     * Static list that the adapter reads and HttpGetRequest appends to; onCreateView replaces it
     * with a new instance each time the view is built.
     */
    public static ArrayList<WallpaperSingleList> wallpaperSingleLists;
    /**
     * Endpoint whose JSON response must hold an "inf" array of wallpaper entries.
     */
    String url = "http://launcher-content.example/apps/index.php/app/fetch";
    RecyclerView recyclerView;
    WallpaperAdapter wallpaperAdapter;
    DownloadBitmap downloadBitmap;
    /**
     * theBitmap is assigned just before WallpaperFullShow is started, in both the crop path and
     * the download path.
     */
    public static Bitmap bitmap,theBitmap,thumbanailtheBitmap;
    /**
     * Thumbnail path of the last tapped tile, relative to imgPath.
     */
    String thumWallid;
    /**
     * Full-image path of the last tapped tile, relative to imgPath; DownloadBitmap reads it on its
     * background thread.
     */
    String wallId;
    private static final int WRITE_PERMISSION = 112;
    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a crop result.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_image.jpg";
    /**
     * Receives the copy of the gallery pick and is also the file CropImage is told to work on.
     */
    private File tempFile;
    TextView wallfromphonetext;
    /**
     * Prefix joined with the relative thumbnail and full-image paths from the JSON.
     */
    String imgPath = "http://launcher-content.example/apps/";
    /**
     * True while no download is pending. A tap clears it, and it is set again when there is no
     * network, on cancel, or when the download finishes.
     */
    boolean singleTap = true;
    /**
     * The dialog and its two progress widgets are created in DownloadBitmap.onPreExecute and
     * updated from onProgressUpdate.
     */
    Dialog dialog;
    TextView percentText;
    ProgressBar progressBar;
    /**
     * Builds the grid and the bottom bar, chooses where the temp file goes, binds the adapter to
     * an empty list and starts the list fetch.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wallpaper_list_fragment, container,false);
        avLoadingIndicatorView=(AVLoadingIndicatorView)rootView.findViewById(R.id.aviIndi);
        avLoadingIndicatorView.setIndicatorColor(Color.parseColor(MainActivity.getColors.getSecondaryColor()));
        // Uses external storage when it is mounted and falls back to the app's private files
        // directory otherwise.
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            tempFile = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        }else{
            File cacheDir =getActivity(). getFilesDir();
            tempFile = new File(cacheDir, TEMP_PHOTO_FILE_NAME);
        }
        // The adapter below gets this same reference, so entries that HttpGetRequest appends show
        // up after notifyDataSetChanged.
        wallpaperSingleLists = new ArrayList<>();

        recyclerView = (RecyclerView)rootView.findViewById(R.id.wallpaper_recyler);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(),2);
        recyclerView.setLayoutManager(mLayoutManager);
        wallpaperAdapter = new WallpaperAdapter(wallpaperSingleLists);
        recyclerView.setAdapter(wallpaperAdapter);
        wallfromphonetext  =(TextView) rootView.findViewById(R.id.wallfromphonetext);
        wallfromphonetext.setTextColor(Color.parseColor("#fbfbfb"));
        wallfromphonetext.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));
        wallfromphonetext.setTypeface(NewArcTheme.getFont(getActivity()));
        // Padding is 2% of MainActivity.w using integer math; for example, w = 1080 gives 2160 /
        // 100 = 21 px on each side.
        wallfromphonetext.setPadding(2*MainActivity.w/100,2*MainActivity.w/100,2*MainActivity.w/100,2*MainActivity.w/100);
        wallfromphonetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                ArcVoiceCommands.playSoundOnClick(getActivity());
                view.setAlpha((float) 0.5);

                // The 300 ms delay keeps the half-alpha press feedback visible before the action
                // runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        view.setAlpha(1);
                        // Without the write permission only the request is made; the gallery is
                        // not opened on this tap.
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_PERMISSION);

                        } else {
                            openGallery();
                        }
                    }
                },300);


            }
        });
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.bottomview);
        linearLayout.setBackgroundColor(Color.parseColor(MainActivity.getColors.getSecondaryColor()));
        wallfromphonetext.setPadding(2 * MainActivity.w / 100, 2 * MainActivity.w / 100, 2 * MainActivity.w / 100, 2 * MainActivity.w / 100);

        // Fetches only when a Wi-Fi or mobile network reports connected; otherwise a toast is
        // shown and the grid stays empty.
        if(haveNetworkConnection()) {
            new HttpGetRequest().execute(url);
        }else{
            new StyleableToast.Builder(getActivity()).
                    text(getString(R.string.no_internet_connection))
                    .textColor(Color.parseColor(MainActivity.getColors.getTextColor()))
                    .backgroundColor(Color.parseColor(MainActivity.getColors.getSecondaryColor()))
                    .show();
        }


        return rootView;
    }


    /**
     * Asks any image picker for one image; the result comes back under REQUEST_CODE_GALLERY.
     */
    private void openGallery() {
        Intent mpIntent = new Intent(Intent.ACTION_PICK);
        mpIntent.setType("image/*");
        startActivityForResult(mpIntent, REQUEST_CODE_GALLERY);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        // Cancelled picks or crops return here, before super is called, and leave tempFile and
        // theBitmap unchanged.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {

            // Copies the picked content URI into tempFile so the crop screen works on a plain file
            // path. Any failure is logged and the crop does not start.
            case REQUEST_CODE_GALLERY:

                try {

                    // Both streams close when this block exits, so the file is complete before the
                    // crop starts.
                    try (InputStream inputStream = getActivity().getContentResolver().openInputStream(imageReturnIntent.getData());
                         FileOutputStream fileOutputStream = new FileOutputStream(tempFile)) {
                        copyStream(inputStream, fileOutputStream);
                    }

                    startCropImage();

                } catch (Exception e) {
                    Log.e("ERROR", "Error while creating temp file", e);
                }

                break;


            case REQUEST_CODE_CROP_IMAGE:

              // The returned path is only checked for null; the image is read back from tempFile,
              // the same path that was handed to CropImage.
              String path = imageReturnIntent.getStringExtra("image-path");
                if (path == null) {
                    return;
                }
                theBitmap = BitmapFactory.decodeFile(tempFile.getPath());
                startActivity(new Intent(getActivity(),WallpaperFullShow.class));


                break;


        }
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
    }

    /**
     * Opens the crop screen on tempFile with scaling on and a 2:3 portrait aspect ratio, and
     * expects the result under REQUEST_CODE_CROP_IMAGE.
     */
    private void startCropImage() {
        Intent intent = new Intent(getActivity(), CropImage.class);
        intent.putExtra("image-path", tempFile.getPath());
        intent.putExtra("scale", true);

        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 3);

        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }



    /**
     * Copies in 1 KB chunks until read returns -1. Neither stream is flushed or closed here; the
     * caller owns both.
     */
    public static void copyStream(InputStream inputSream, OutputStream outputStream) throws IOException {
        byte buf[] = new byte[1024];
        int len;

        while ((len = inputSream.read(buf)) != -1) {
            outputStream.write(buf, 0, len);
        }

    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory, then writes the whole array to the
     * same ARC_WALLPAPER file that DownloadBitmap fills. Errors are only printed.
     */
    public void saveWallpaper(Bitmap inImage) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Log.e("Bitmap width", "" + inImage.getWidth());
        Log.e("Bitmap height", "" + inImage.getHeight());
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File f = new File(Environment.getExternalStorageDirectory() + MainActivity.ARC_WALLPAPER);
        try {
            // Returns false if the file already exists; the stream opened next truncates it either
            // way.
            f.createNewFile();
            //write the bytes in file
            try (FileOutputStream fo = new FileOutputStream(f)) {
                fo.write(bytes.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Keeps the list reference it is given rather than a copy, so later appends need
     * notifyDataSetChanged to show.
     */
    public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.MyViewHolder> {

        private List<WallpaperSingleList> wallpaperLists;

        public WallpaperAdapter(List<WallpaperSingleList> wallpaperLists) {
            this.wallpaperLists = wallpaperLists;
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView freeOrPaidText, themeName,download_text;

            public ImageView wallImg;
            public LinearLayout singleList;
            public RelativeLayout infoLay;
            public AVLoadingIndicatorView avLoadingIndicatorView;
            /**
             * Sizes are percentages of the screen held in MainActivity; for example, w = 1080 and
             * h = 1920 give a 486 x 864 px image, 45% of each.
             */
            public MyViewHolder(View view) {
                super(view);
                avLoadingIndicatorView= (AVLoadingIndicatorView) view.findViewById(R.id.aviIndi);
                avLoadingIndicatorView.setIndicatorColor(Color.parseColor(MainActivity.getColors.getSecondaryColor()));
                // The per-tile spinner is a centered square 8% of the screen width on a side.
                RelativeLayout.LayoutParams ln  = new RelativeLayout.LayoutParams(8*MainActivity.w/100,8*MainActivity.w/100);
                ln.addRule(RelativeLayout.CENTER_IN_PARENT);
                avLoadingIndicatorView.setLayoutParams(ln);
                freeOrPaidText = (TextView) view.findViewById(R.id.textView15);
                wallImg = (ImageView) view.findViewById(R.id.imageView16);
                themeName = (TextView) view.findViewById(R.id.themeName);
                RelativeLayout.LayoutParams rr = new RelativeLayout.LayoutParams(45 *MainActivity.w/100,45*MainActivity.h/100);
                rr.setMargins(0, 2*MainActivity.w/100, 0, 0);
                wallImg.setPadding(2 * MainActivity.w / 100, 1 * MainActivity.w / 100,2 * MainActivity.w / 100, 1 * MainActivity.w / 100);

                wallImg.setLayoutParams(rr);
                singleList = (LinearLayout) view.findViewById(R.id.singlelist);
                download_text= (TextView) view.findViewById(R.id.download_text);
                themeName.setPadding(3 *MainActivity.w /100,1 *MainActivity.w /200,1 * MainActivity.w /100,0);
                download_text.setPadding(3 *MainActivity.w /100,4 *MainActivity.w /200,1 * MainActivity.w /100,1 * MainActivity.w /100);

                download_text.setVisibility(View.GONE);
                infoLay = (RelativeLayout) view.findViewById(R.id.info_lay);
                infoLay.setPadding(1 * MainActivity.w / 100,1 * MainActivity.w / 100,1 * MainActivity.w / 100,1 * MainActivity.w / 100);
                // The price badge is 15% of the screen width wide, placed below the image and
                // aligned to the right edge.
                RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(15 * MainActivity.w / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
                ll.addRule(RelativeLayout.BELOW,wallImg.getId());
                ll.setMargins(0, 1 * MainActivity.w / 100, 1 * MainActivity.w / 100,0);
                ll.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);


                freeOrPaidText.setLayoutParams(ll);
                freeOrPaidText.setGravity(Gravity.CENTER);
                freeOrPaidText.setPadding(1 * MainActivity.w / 100,1 * MainActivity.w / 100,1 * MainActivity.w / 100,1 * MainActivity.w / 100);

                ViewGroup.LayoutParams lllll = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                singleList.setLayoutParams(lllll);

                // Needs the layout to give the badge a background; the theme color is multiplied
                // into it.
                Drawable dr = freeOrPaidText.getBackground();
                dr.setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);

            }
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallpaper_single, parent, false);

            return new MyViewHolder(itemView);
        }
        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {

            // getSKU must not be null here, or equalsIgnoreCase throws.
            final WallpaperSingleList ws = wallpaperLists.get(position);
            String freePay;
            // Both branches pick the free label, so every tile shows it and passes the tap check
            // below.
            if (ws.getSKU().equalsIgnoreCase("")) {

                freePay = getString(R.string.free_text);
            }else{

                freePay = getString(R.string.free_text);
            }


            holder.freeOrPaidText.setText(freePay);
            holder.freeOrPaidText.setTypeface(NewArcTheme.getFont(getActivity()));


            // Glide loads the thumbnail from imgPath plus the entry's relative thumbnail path.
            Glide.with(getActivity()).load(imgPath + ws.getUrl()).into(holder.wallImg);
            Log.e("Link", imgPath + ws.getUrl());
            final String finalFreePay = freePay;
            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {


                    // Without the permission the tap only requests it, and singleTap is left as it
                    // was.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_PERMISSION);

                    } else {

                        // singleTap is cleared before the 300 ms delay, so taps made during the
                        // delay are ignored as well.
                        if (singleTap) {
                            singleTap = false;
                            ArcVoiceCommands.playSoundOnClick(getActivity());
                            view.setAlpha((float) 0.5);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    view.setAlpha(1);
                                    if (finalFreePay.equalsIgnoreCase(getString(R.string.free_text)) || finalFreePay.equalsIgnoreCase("purchased")) {
                                        // Stores the tile's paths in fragment fields that
                                        // DownloadBitmap reads. With singleTap cleared, no other
                                        // tap can overwrite them until the download ends.
                                        wallId = ws.getMainUrl();
                                        thumWallid = ws.getUrl();
                                        if (haveNetworkConnection()) {

                                            downloadBitmap = new DownloadBitmap();
                                            downloadBitmap.execute();
                                        } else {
                                            // Restores the flag here because no download will
                                            // reset it.
                                            singleTap = true;
                                            new StyleableToast.Builder(getActivity()).
                                                    text(getString(R.string.no_internet_connection))
                                                    .textColor(Color.parseColor(MainActivity.getColors.getTextColor()))
                                                    .backgroundColor(Color.parseColor(MainActivity.getColors.getSecondaryColor()))
                                                    .show();
                                        }
                                    }
                                }
                            }, 300);
                        }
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
     * Cancelling means AsyncTask runs onCancelled instead of onPostExecute, so no
     * WallpaperFullShow is started after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(downloadBitmap!=null){

            downloadBitmap.cancel(true);
        }
    }

    /**
     * Scans every reported network and returns true if any of type WIFI or MOBILE is connected;
     * other network types are not counted.
     */
    public boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;


        ConnectivityManager cm = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    haveConnectedWifi = true;

            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveConnectedMobile = true;

        }

        if (haveConnectedWifi || haveConnectedMobile) {

            return true;
        } else {

            return false;
        }
    }

    /**
     * Fetches params[0] with OkHttp off the main thread and hands the body text, or null on any
     * exception, to onPostExecute.
     */
    public class  HttpGetRequest extends AsyncTask<String,Void,String> {
        OkHttpClient client = new OkHttpClient();


        @Override
        protected String doInBackground(String... params) {
            Request.Builder builder = new Request.Builder();
            builder.url(params[0]);
            Request request = builder.build();

            try {
                Response response = client.newCall(request).execute();
                // string() reads the whole body into memory and closes it.
                return response.body().string();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null result means the request failed; the spinner is hidden and the list stays as
            // it is.
            if (s == null) {
                avLoadingIndicatorView.setVisibility(View.GONE);
                return;
            }

            try {
                JSONObject json = new JSONObject(s);
                // getJSONArray throws when "inf" is missing or is not an array, which goes to the
                // catch below.
                JSONArray array = json.getJSONArray("inf");

                if (array != null) {

                    for (int i = 0; i < array.length(); i++) {

                        JSONObject jsonObject = array.getJSONObject(i);

                        // Each key is required. A missing one throws part way through the loop,
                        // leaving earlier entries in the list but skipping the adapter refresh.
                        String title = jsonObject.getString("title");
                        String thumbnail = jsonObject.getString("thumbnail")   ;
                        String desc = jsonObject.getString("description");
                        String sku = jsonObject.getString("sku");
                        String main = jsonObject.getString("img_url");


                            WallpaperSingleList wsl = new WallpaperSingleList();
                            wsl.setTitle(title);
                            wsl.setUrl(thumbnail);
                            wsl.setDesc(desc);
                            wsl.setSKU(sku);
                            wsl.setMainUrl(main);
                            wallpaperSingleLists.add(wsl);


                    }

                }


                // One refresh after every entry has been appended.
                wallpaperAdapter.notifyDataSetChanged();


            } catch (JSONException e) {

                e.printStackTrace();
            }
            // Runs after a successful parse and after a JSON error alike.
            avLoadingIndicatorView.setVisibility(View.GONE);
        }
    }


    /**
     * Takes no arguments and reads wallId instead. It writes the image to the ARC_WALLPAPER file
     * and reports percent progress.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadBitmap extends AsyncTask<String,Integer,Bitmap>{

        private boolean failed;

        @Override
        protected Bitmap doInBackground(String... strings) {
            int count;
            try {
                URL url = new URL(imgPath + wallId);

                // This connection is opened only to read the content length; the bytes come from a
                // second connection opened by url.openStream.
                URLConnection connection = url.openConnection();
                connection.connect();

                // getContentLength returns -1 when the server sends no length, and then no
                // progress is published.
                int lenghtOfFile = connection.getContentLength();
                // input stream to read file - with 8k buffer
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     // Output stream to write file
                     OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory() + MainActivity.ARC_WALLPAPER)) {
                    byte data[] = new byte[1024];
                    long total = 0;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        if (lenghtOfFile > 0)
                            publishProgress((int) ((total * 100) / lenghtOfFile));

                        // writing data to file
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
                // streams are closed when the block exits

            }catch (Exception ez){

                // Marks the failure so onPostExecute skips decoding a partial or missing file.
                failed = true;
                Log.e("Error: ", "Download failed", ez);
            }

            // onPostExecute ignores this value and decodes the written file instead.
            return theBitmap;
        }



        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Null checks cover updates that arrive when the dialog widgets were never assigned.
            if(progressBar!=null){
                progressBar.setProgress(values[0]);
            }

            if(percentText!=null){

                percentText.setText(values[0]+"%");
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Reset before the failure check so the user can tap again even after a failed
            // download.
            singleTap  = true;
            if(dialog!=null){
                dialog.dismiss();
            }

            if (failed) {
                return;
            }

            // Decodes the finished file into the static handoff bitmap, then opens the full-screen
            // view.
            theBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + MainActivity.ARC_WALLPAPER);

            startActivity(new Intent(getActivity(), WallpaperFullShow.class));

        }


        /**
         * Builds a dialog without a title that the back key and outside taps cannot close; its
         * progress bar's max of 100 matches the published percentages.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.loading_wallpaper_dialog);
            TextView textView10 = (TextView)dialog.findViewById(R.id.textView10);

            TextView textView11 = (TextView)dialog.findViewById(R.id.textView11);

            percentText = (TextView) dialog.findViewById(R.id.percentText);
            progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar2);
            progressBar.setMax(100);
            dialog.setCancelable(false);
            LinearLayout mainlay = (LinearLayout)dialog.findViewById(R.id.mainLay);

            textView10.setPadding(1*MainActivity.w/100,1*MainActivity.w/100,1*MainActivity.w/100,1*MainActivity.w/100);
            textView10.setTypeface(NewArcTheme.getFont(getActivity()));
            textView10.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));

            textView11.setPadding(2*MainActivity.w/100,2*MainActivity.w/100,2*MainActivity.w/100,2*MainActivity.w/100);
            textView11.setTypeface(NewArcTheme.getFont(getActivity()));
            textView11.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));
            // SRC_IN replaces the progress drawable's color with the theme's secondary color.
            progressBar.getProgressDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), android.graphics.PorterDuff.Mode.SRC_IN);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(3*MainActivity.w/100,5*MainActivity.w/100,3*MainActivity.w/100,3*MainActivity.w/100);
            progressBar.setLayoutParams(layoutParams);
            // Stretches the bar to twice its height.
            progressBar.setScaleY(2f);
            LinearLayout.LayoutParams ll  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.setMargins(3*MainActivity.w/100,0,3*MainActivity.w/100,1*MainActivity.w/100);
            percentText.setLayoutParams(ll);
            percentText.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));
            percentText.setTypeface(NewArcTheme.getFont(getActivity()));
            percentText.setGravity(Gravity.RIGHT);
            mainlay.setPadding(2*MainActivity.w/100,5*MainActivity.w/100,5*MainActivity.w/100,2*MainActivity.w/100);
            // textView11 is the only way to close the dialog early. cancel(true) interrupts the
            // background work and makes onCancelled run instead of onPostExecute, so the flag
            // reset and the dismiss must happen here.
            textView11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(downloadBitmap!=null){

                        // The isCancelled check keeps repeated taps from cancelling and resetting
                        // twice.
                        if(!downloadBitmap.isCancelled()){

                            singleTap = true;
                            downloadBitmap.cancel(true);
                            dialog.dismiss();

                        }
                    }
                }
            });
            dialog.show();
        }

        /**
         * Only calls super, so a cancel from onDestroy leaves the dialog and the singleTap flag
         * unchanged.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();


        }
    }



}
