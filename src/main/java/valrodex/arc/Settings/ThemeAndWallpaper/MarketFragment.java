/*
 * Shows a two-column grid of themes fetched as JSON from a server, leaving out any theme whose
 * package id is already in MainActivity.packageNameList. onCreateView builds a fresh shared list
 * and its adapter, then starts HttpGetRequest only when Wi-Fi or mobile data is connected. The
 * task reads the response body on a worker thread and parses the "themes" array in onPostExecute
 * on the main thread. It then adds the rows, notifies the adapter and shows the overlay when
 * nothing is left. Tapping a card opens that theme's store page through goToMyApp, and every size
 * is a percentage of MainActivity.w and MainActivity.h.
 */
package valrodex.arc.Settings.ThemeAndWallpaper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valrodex.arc.CustomLists.ThemeSingleList;
import valrodex.arc.MainActivity;
import valrodex.arc.R;

import com.bumptech.glide.Glide;
import com.muddzdev.styleabletoastlibrary.StyleableToast;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketFragment extends Fragment {
    private static final int WRITE_PERMISSION = 112;

    /**
     * This list is static, so every MarketFragment instance shares it. onCreateView replaces it,
     * and a fetch still running when its view is destroyed is cancelled before it can add rows.
     */
    public static ArrayList<ThemeSingleList> themeSingleLists;
    /**
     * The fetch started in onCreateView, kept so onDestroyView can cancel it; it stays null when
     * there was no connection.
     */
    HttpGetRequest httpGetRequest;
    RecyclerView themeRecyler;
    ThemeAdapter themeAdapter;
    /**
     * Endpoint fetched once per view; the response must be a JSON object holding a "themes" array.
     */
    String url = "https://themes-server.example/apps/index.php/app/themes";
    /**
     * Set to the package id of whichever row was bound last, so it tracks scrolling; the click
     * handler reads the list by position instead.
     */
    String themePackId;
    /**
     * Prefix joined to each theme's img_url to form the address Glide loads.
     */
    String imgPath = "https://themes-server.example/apps/";
    public static String SERVER_HOST = "https://themes-server.example/apps/";
    ArrayList<String> themeOneUp;
    Button removeTheme;
    /**
     * Overlay that covers the grid when the fetch leaves no rows to show.
     */
    TextView textView;

    @Nullable
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.theme_from_play_store, container, false);
        // The adapter keeps this same list object, so rows that onPostExecute adds to
        // themeSingleLists appear once notifyDataSetChanged runs.
        themeSingleLists = new ArrayList<>();
        themeRecyler = (RecyclerView) view.findViewById(R.id.theme_play_recyler);
        RecyclerView.LayoutManager linearLayoutManager0 = new GridLayoutManager(getActivity(), 2);
        themeRecyler.setLayoutManager(linearLayoutManager0);
        themeAdapter = new ThemeAdapter(themeSingleLists);
        themeRecyler.setAdapter(themeAdapter);
        // Without a connection only a toast in the current theme colors appears, and the grid and
        // the overlay both stay empty and hidden.
        if (haveNetworkConnection()) {
            httpGetRequest = new HttpGetRequest();
            httpGetRequest.execute(url);
        } else {
            new StyleableToast.Builder(getActivity()).text(getString(R.string.no_internet_connection))
                    .textColor(Color.parseColor(MainActivity.getColors.getTextColor()))
                    .backgroundColor(Color.parseColor(MainActivity.getColors.getSecondaryColor()))
                    .show();
        }
        themeOneUp = new ArrayList<>();
        removeTheme = (Button) view.findViewById(R.id.removetheme);
        removeTheme.setVisibility(View.GONE);
        textView = (TextView) view.findViewById(R.id.comingSoonLay);
        textView.setTypeface(MainActivity.getColors.getTypeface(MainActivity.getColors.getFont()));
        textView.setTextColor(Color.parseColor("#fbfbfb"));
        textView.setBackgroundColor(Color.parseColor("#99000000"));
        textView.bringToFront();
        // An empty listener still makes the overlay clickable, so while it is visible, taps stop
        // there instead of reaching the cards beneath it.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        textView.setText(R.string.comingsoon_themes);
        // Hidden until onPostExecute finds zero rows.
        textView.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (httpGetRequest != null) {
            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the task never
            // touches this view's overlay or adapter after the view is gone.
            httpGetRequest.cancel(true);
        }
    }

    /**
     * Binds each ThemeSingleList in the list it was given, the same object the fetch fills, to a
     * theme_single card.
     */
    public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.MyViewHolder> {

        private List<ThemeSingleList> themeSingleLists;

        /**
         * Finds the card's views and sizes them in pixels from screen percentages using integer
         * division; with w = 1080 the loading indicator is 1080*8/100 = 86 px square, centred.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView themeName, freeOrPaidText, download_text;
            public LinearLayout singleList;
            public ImageView wallImg;
            public RelativeLayout infoLay;
            public AVLoadingIndicatorView avLoadingIndicatorView;

            public MyViewHolder(View view) {
                super(view);


                avLoadingIndicatorView = (AVLoadingIndicatorView) view.findViewById(R.id.aviIndi);
                avLoadingIndicatorView.setIndicatorColor(Color.parseColor(MainActivity.getColors.getSecondaryColor()));
                RelativeLayout.LayoutParams paramsf = new RelativeLayout.LayoutParams(MainActivity.w * 8 / 100, (8 * (MainActivity.w)) / 100);
                paramsf.addRule(RelativeLayout.CENTER_IN_PARENT);
                avLoadingIndicatorView.setLayoutParams(paramsf);
                freeOrPaidText = (TextView) view.findViewById(R.id.textView15);
                wallImg = (ImageView) view.findViewById(R.id.imageView16);
                themeName = (TextView) view.findViewById(R.id.themeName);
                // Image box is 45% of screen width by 45% of screen height; with w = 1080 and h =
                // 1920 that is 486 by 864 px, with 21 px padding on all sides.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(45 * MainActivity.w / 100, 45 * MainActivity.h / 100);
                params.setMargins(0, MainActivity.w * 2 / 100, 0, 0);
                wallImg.setPadding(MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100);
                wallImg.setLayoutParams(params);
                wallImg.setScaleType(ImageView.ScaleType.FIT_XY);
                singleList = (LinearLayout) view.findViewById(R.id.singlelist);
                download_text = (TextView) view.findViewById(R.id.download_text);
                themeName.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 1 / 200, MainActivity.w * 1/100,0);
                download_text.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 1 / 200, MainActivity.w * 1/100, MainActivity.w * 1 / 100);
                infoLay = (RelativeLayout) view.findViewById(R.id.info_lay);
                infoLay.setPadding(MainActivity.w * 1 / 100,MainActivity.w * 1 / 100,MainActivity.w * 1 / 100,MainActivity.w * 1 / 100);
                // The price badge is 15% of the width (162 px when w = 1080) and sits
                // right-aligned below the image.
                RelativeLayout.LayoutParams textLay = new RelativeLayout.LayoutParams(15 * MainActivity.w / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
                textLay.addRule(RelativeLayout.BELOW, wallImg.getId());
                textLay.setMargins(0, MainActivity.w * 1 / 100, MainActivity.w * 1 / 100,0);
                textLay.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                freeOrPaidText.setLayoutParams(textLay);
                freeOrPaidText.setGravity(Gravity.CENTER);
                freeOrPaidText.setPadding(MainActivity.w * 1 / 100, MainActivity.w * 1 / 100, MainActivity.w * 1 / 100, MainActivity.w * 1 /100);
                ViewGroup.LayoutParams layoutParamsList = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                singleList.setLayoutParams(layoutParamsList);
                // Multiplies the badge's drawable with the secondary color; this relies on the
                // layout giving the badge a background.
                freeOrPaidText.getBackground().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
            }
        }

        public ThemeAdapter(List<ThemeSingleList> themeSingleLists) {
            this.themeSingleLists = themeSingleLists;
        }

        @Override
        public ThemeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.theme_single, parent, false);

            return new ThemeAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ThemeAdapter.MyViewHolder holder, final int position) {

            ThemeSingleList themeSingleList = themeSingleLists.get(position);
            themePackId = (themeSingleList.getPackageId());
            holder.freeOrPaidText.setTypeface(MainActivity.getColors.getTypeface(MainActivity.getColors.getFont()));
            // The download count is read but not shown, because download_text is set to an empty
            // string.
            themeSingleList.getTotalDownloads();
            holder.download_text.setText("");
            Glide.with(getActivity()).load(imgPath + (themeSingleList.getMainUrl())).into(holder.wallImg);
            holder.themeName.setText((themeSingleList.getTitle()));
            holder.themeName.setTypeface(MainActivity.getColors.getTypeface(MainActivity.getColors.getFont()));
            // The badge shows the SKU string exactly as the server sent it.
            holder.freeOrPaidText.setText(themeSingleList.getSKU());
            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToMyApp(true, themeSingleLists.get(position).getPackageId());

                }
            });
        }

        @Override
        public int getItemCount() {
            return themeSingleLists.size();
        }
    }

    /**
     * Tries the store app's URI scheme first; if no activity handles it, it opens the matching
     * https page, and if that also fails the tap does nothing.
     */
    public void goToMyApp(boolean market, String appPackageName) {

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((market ? "market://details?id=" : "amzn://apps/android?p=") + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((market ? "https://play.google.com/store/apps/details?id=" : "https://www.amazon.com/gp/mas/dl/android?p=") + appPackageName)));
            } catch (ActivityNotFoundException anfe2) {
            }
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 into memory, then writes it to
     * MainActivity.ARC_WALLPAPER under external storage. createNewFile does nothing when the file
     * exists, and FileOutputStream truncates it, so an old image is replaced. Any I/O error is
     * only printed.
     */
    public void saveWallpaper(Bitmap finalBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Log.e("Bitmap width", finalBitmap.getWidth() + "");
        Log.e("Bitmap height", finalBitmap.getHeight() + "");
        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        File f = new File(Environment.getExternalStorageDirectory() + MainActivity.ARC_WALLPAPER);
        try {
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                // Closes the stream even when the write throws.
                fo.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks every NetworkInfo and reports true as soon as any entry of type WIFI or MOBILE is
     * connected; other network types don't count. It calls getActivity(), so it needs the fragment
     * attached.
     */
    public boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
                if (ni.isConnected()) {
                    haveConnectedWifi = true;
                }
            }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (ni.isConnected()) {
                    haveConnectedMobile = true;
                }
            }
        }
        return haveConnectedWifi || haveConnectedMobile;
    }

    /**
     * Runs the GET on a background thread and delivers the body string to onPostExecute on the
     * main thread.
     */
    public class HttpGetRequest extends AsyncTask<String, Void, String> {
        /**
         * A new client is built for each task.
         */
        OkHttpClient client = new OkHttpClient();

        @Override
        protected String doInBackground(String... uri) {
            Request.Builder builder = new Request.Builder();
            // Only the first URL passed to execute is requested.
            builder.url(uri[0]);
            Request request = builder.build();
            Response response = null;
            // Stays null when the call or the body read throws; a non-success status still returns
            // whatever body arrived.
            String responseStr = null;
            try {
                response = client.newCall(request).execute();
                responseStr = response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseStr;
        }

        //Provide response
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null) {
                // Nothing is added and the overlay stays hidden, so a failed fetch shows an empty
                // grid.
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Any missing key throws JSONException and ends parsing. Rows added before that
                // point stay in the list, but the notify and overlay steps below are skipped.
                JSONArray jsonArray = jsonObject.getJSONArray("themes");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        String id = c.getString("id");
                        String title = c.getString("title");
                        String description = c.getString("description");
                        String sku = c.getString("sku");
                        String img_url = c.getString("img_url");
                        // The key is read exactly as "packegeId", so the server's field must use
                        // that spelling.
                        String packageId = c.getString("packegeId");
                        String ttl_downloads = c.getString("ttl_downloads");
                        ThemeSingleList themeSingleList = new ThemeSingleList();
                        themeSingleList.setTitle(title);
                        themeSingleList.setDesc(description);
                        themeSingleList.setSKU(sku);
                        themeSingleList.setMainUrl(img_url);
                        themeSingleList.setPackageId(packageId);
                        themeSingleList.setTotalDownloads(ttl_downloads);
                        // Themes already in MainActivity.packageNameList are skipped; MarketMain
                        // adds a package id there after an "installed" broadcast and rebuilds the
                        // tabs, which refetches the list without it.
                        if (!MainActivity.packageNameList.contains(packageId)) {
                            themeSingleLists.add(themeSingleList);
                        }
                    }
                }
                themeAdapter.notifyDataSetChanged();
                // The overlay appears at half opacity both when the array is empty and when every
                // theme was filtered out.
                if (themeSingleLists.size() == 0) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setAlpha(0.5f);
                } else {
                    textView.setVisibility(View.GONE);
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
    }
}
