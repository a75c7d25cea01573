/*
 * On create the screen sizes its header and back button from the screen size, binds two empty
 * lists to two RecyclerViews (a two-column grid of store themes and a horizontal row of live
 * themes), and with a network connection starts GetThemes and, when Constants.hasLiveWallpaper
 * holds, GetLiveThemes. Each task fetches JSON with OkHttp on a background thread, parses it in
 * onPostExecute on the main thread, appends to the list its adapter reads and notifies the
 * adapter. marketPlaceLists is static and replaced in each onCreate, so MarketPlaceSingle reads
 * the list built by the latest MarketPlace screen.
 */
package valrodex.arc.Themes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.R;
import valrodex.arc.livethemes.LiveFullActivity;
import valrodex.arc.livethemes.LiveThemeList;

import com.bumptech.glide.Glide;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The theme store of the settings hub: a row of live themes (opened in LiveFullActivity) above
 * the grid of themes from the theme server. A tapped theme opens in MarketPlaceSingle, which reads
 * it from marketPlaceLists at tappedInt. Premium live themes open the purchase offer while the user
 * is not prime; premium themes do so in MarketPlaceSingle.
 */
public class MarketPlace extends AppCompatActivity {

    /** Folder on the theme server that the list's image and zip paths are relative to. */
    static final String SERVER = "https://arc-themes.example/apps/";
    /**
     * Store list endpoint, under the same folder that the list's image paths are joined to.
     */
    static final String THEMES_URL = SERVER + "index.php/app/themes_pacakage_newtestzip";
    /**
     * The live list's video and thumbnail paths are joined to this to form full URLs.
     */
    private static final String LIVE_SERVER = "http://themes-backend.example/apps/";
    private static final String LIVE_THEMES_URL = LIVE_SERVER + "index.php/app/live_themes";

    /**
     * Static so MarketPlaceSingle can read the tapped entry by tappedInt without it passing
     * through the intent.
     */
    public static ArrayList<MarketPlaceList> marketPlaceLists;
    /**
     * Index into marketPlaceLists of the last tapped card, written by ThemeAdapter just before
     * MarketPlaceSingle starts.
     */
    public static int tappedInt;

    /**
     * Filled by GetLiveThemes and read by LiveAdapter.
     */
    ArrayList<LiveThemeList> liveThemeLists;
    ThemeAdapter themeAdapter;
    LiveAdapter liveAdapter;
    RecyclerView themesRecycler, liveRecycler;
    ProgressBar progressBar;
    TextView noteText, liveText;
    AppCompatTextView headerText;
    AppCompatImageView backArrowImage;
    RelativeLayout headerlay;
    /**
     * Screen width and height in pixels; the sizes below are percentages of them.
     */
    int w, h;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        getWindow().setStatusBarColor(Color.parseColor("#111111"));
        getWindow().setNavigationBarColor(Color.parseColor("#111111"));
        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;
        setContentView(R.layout.market_place);

        headerlay = findViewById(R.id.headerlay);
        headerText = findViewById(R.id.header_text);
        backArrowImage = findViewById(R.id.back_arrow);
        headerText.setTypeface(NewArcTheme.getFont(this));
        headerText.setTextColor(Color.parseColor("#d4d4d4"));
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Vertical header padding of 2% of the screen height, 38 px at h = 1920.
        headerlay.setPadding(0, h * 2 / 100, 0, h * 2 / 100);
        // Square back button 10% of the width (108 px at w = 1080), with a 4% (43 px) left margin.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(w * 10 / 100, w * 10 / 100);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.setMargins(w * 4 / 100, 0, 0, 0);
        backArrowImage.setLayoutParams(backParams);
        // Drawn from the Material icon font that MyApplication registers at start.
        backArrowImage.setImageDrawable(new IconDrawable(this, MaterialIcons.md_reply).color(Color.parseColor("#d4d4d4")));
        backArrowImage.setPadding(w / 100, w / 100, w / 100, w / 100);
        backArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Shows the no-connection, failure or coming-soon message in place of the grid; hidden
        // until one of those applies.
        noteText = findViewById(R.id.comingSoonLay);
        noteText.setTypeface(NewArcTheme.getFont(this));
        noteText.setVisibility(View.GONE);
        liveText = findViewById(R.id.live_themes_text);
        liveText.setTypeface(NewArcTheme.getFont(this));
        liveText.setText(R.string.live_themes_text);
        liveText.setPadding(w * 4 / 100, w * 2 / 100, 0, w * 2 / 100);
        // Made visible only once GetLiveThemes has added at least one live theme.
        liveText.setVisibility(View.GONE);

        // The adapter and GetThemes are given this same instance, so entries the task adds appear
        // once it notifies the adapter.
        marketPlaceLists = new ArrayList<>();
        themesRecycler = findViewById(R.id.theme_play_recyler);
        // Two columns of cards, each image sized in ThemeAdapter.
        themesRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        themeAdapter = new ThemeAdapter(this, marketPlaceLists, false);
        themesRecycler.setAdapter(themeAdapter);

        liveThemeLists = new ArrayList<>();
        liveRecycler = findViewById(R.id.live_recycler);
        liveRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        liveAdapter = new LiveAdapter();
        liveRecycler.setAdapter(liveAdapter);

        // Checked once; if the connection returns later, nothing is fetched until the screen is
        // created again.
        if (Constants.haveNetworkConnection(this)) {
            new GetThemes(marketPlaceLists, themeAdapter, progressBar, noteText).execute(THEMES_URL);
            // The live row is fetched only when Constants.hasLiveWallpaper holds; otherwise its
            // list stays empty and its heading hidden.
            if (Constants.hasLiveWallpaper(this))
                new GetLiveThemes().execute(LIVE_THEMES_URL);
        } else {
            // Without a connection neither task runs: the spinner hides and the note gives the
            // no-connection message.
            progressBar.setVisibility(View.GONE);
            noteText.setText(R.string.no_internet_connection);
            noteText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the store list and fills lists with it: {"pacakages_thumb":[{"id", "title", "buy",
     * "c1", "c2", "c3", "default_color", "designer_name", "designer_image", "img1".."img4",
     * "ttl_downloads"}]}. The progress view hides when the answer is in; the note shows when it
     * failed or held no theme.
     */
    static class GetThemes extends AsyncTask<String, Void, String> {
        /**
         * Each task builds its own client.
         */
        OkHttpClient client = new OkHttpClient();
        ArrayList<MarketPlaceList> lists;
        /**
         * GetThemes is static and gets its list, adapter and views from the caller, so it holds no
         * reference to an activity.
         */
        RecyclerView.Adapter adapter;
        View progress;
        TextView note;

        GetThemes(ArrayList<MarketPlaceList> lists, RecyclerView.Adapter adapter, View progress, TextView note) {
            this.lists = lists;
            this.adapter = adapter;
            this.progress = progress;
            this.note = note;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Only the first URL passed to execute is fetched.
            Request.Builder builder = new Request.Builder();
            builder.url(strings[0]);
            try {
                // execute blocks, which is why it runs here; any exception returns null. A non-2xx
                // answer does not throw in OkHttp, so its body still goes on to the JSON parse.
                Response response = client.newCall(builder.build()).execute();
                return response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Hidden as soon as the task finishes, whether or not the fetch worked.
            if (progress != null)
                progress.setVisibility(View.GONE);
            // failed starts true only when there was no answer at all; a parse error sets it
            // below.
            boolean failed = s == null;
            if (s != null) {
                try {
                    // The key is spelled as the server sends it.
                    JSONArray jsonArray = new JSONObject(s).getJSONArray("pacakages_thumb");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        MarketPlaceList marketPlaceList = new MarketPlaceList();
                        // A missing key throws JSONException and ends the loop; entries added
                        // before that stay in the list.
                        marketPlaceList.setId(obj.getString("id"));
                        marketPlaceList.setTitle(obj.getString("title"));
                        marketPlaceList.setBuy(obj.getString("buy"));
                        marketPlaceList.setC1(obj.getString("c1"));
                        marketPlaceList.setC2(obj.getString("c2"));
                        marketPlaceList.setC3(obj.getString("c3"));
                        marketPlaceList.setFONT_COLOR(obj.getString("default_color"));
                        marketPlaceList.setDesignerName(obj.getString("designer_name"));
                        marketPlaceList.setDesignerImage(obj.getString("designer_image"));
                        marketPlaceList.setImg1(obj.getString("img1"));
                        marketPlaceList.setImg2(obj.getString("img2"));
                        marketPlaceList.setImg3(obj.getString("img3"));
                        marketPlaceList.setImg4(obj.getString("img4"));
                        marketPlaceList.setTotalDownloads(obj.getString("ttl_downloads"));
                        lists.add(marketPlaceList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;
                }
                // The adapter is notified even after a parse error, so a partial list still shows.
                adapter.notifyDataSetChanged();
            }
            // The note shows only when no theme was added: "something went wrong" for no answer or
            // a parse error, "coming soon" for an empty array; a partly parsed list shows no note.
            if (lists.size() == 0) {
                note.setText(failed ? R.string.something_went_wrong : R.string.comingsoon_themes);
                note.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches the live themes: {"live_themes":[{"id", "gif_url", "thumb", "pc", "sc", "arc_color",
     * "arcpulse_color", "price", "key", "buy", "ttl_downloads", "brightness", "size"}]}, the video
     * and thumbnail paths relative to the live theme server's apps/ folder. A paid one stays locked
     * for a user who is not prime.
     */
    class GetLiveThemes extends AsyncTask<String, Void, String> {
        /**
         * An inner class so it can fill the activity's liveThemeLists and show its liveText.
         */
        OkHttpClient client = new OkHttpClient();

        @Override
        protected String doInBackground(String... strings) {
            Request.Builder builder = new Request.Builder();
            builder.url(strings[0]);
            try {
                Response response = client.newCall(builder.build()).execute();
                return response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // With no answer the live row and its heading stay hidden and no note is shown.
            if (s == null) {
                return;
            }
            try {
                JSONArray jsonArray = new JSONObject(s).getJSONArray("live_themes");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    LiveThemeList liveThemeList = new LiveThemeList();
                    liveThemeList.setLiveId(obj.getString("id"));
                    // The server sends relative paths; these two are joined to LIVE_SERVER here,
                    // so LiveAdapter uses them as they are.
                    liveThemeList.setGifUrl(LIVE_SERVER + obj.getString("gif_url"));
                    liveThemeList.setThumnail(LIVE_SERVER + obj.getString("thumb"));
                    liveThemeList.setPrimeColor(obj.getString("pc"));
                    liveThemeList.setSecondryColor(obj.getString("sc"));
                    liveThemeList.setArc_color(obj.getString("arc_color"));
                    liveThemeList.setArcpulse_color(obj.getString("arcpulse_color"));
                    liveThemeList.setPrice(obj.getString("price"));
                    liveThemeList.setKey(obj.getString("key"));
                    liveThemeList.setPaidStr(obj.getString("buy"));
                    liveThemeList.setTotalDownloads(obj.getString("ttl_downloads"));
                    liveThemeList.setWallBright(obj.getString("brightness"));
                    liveThemeList.setThemeSize(obj.getString("size"));
                    // Unlocked when "buy" is not "paid" (in any case) or the user is prime; the
                    // prime state is read while parsing, not at tap time.
                    liveThemeList.setUnlocked(!liveThemeList.getPaidStr().equalsIgnoreCase("paid") || Constants.isUserPrime(MarketPlace.this));
                    liveThemeLists.add(liveThemeList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Notified even after a parse error, so entries parsed before it still show.
            liveAdapter.notifyDataSetChanged();
            // The heading shows only when at least one live theme was parsed.
            if (liveThemeLists.size() > 0)
                liveText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Theme cards (theme_single): the first preview, the title, the downloads and a Free/PRO
     * label. A tap remembers the position where MarketPlaceSingle looks for it (MarketPlace, or
     * MarketPlaceFragment for fromHome) and opens the theme.
     */
    public static class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.MyViewHolder> {
        /**
         * Used for Glide, the font, the badge colour and starting MarketPlaceSingle.
         */
        private final Activity activity;
        private final List<MarketPlaceList> lists;
        /**
         * Picks which static tappedInt a tap writes, MarketPlace's or MarketPlaceFragment's.
         */
        private final boolean fromHome;
        private final int w, h;

        public ThemeAdapter(Activity activity, List<MarketPlaceList> lists, boolean fromHome) {
            this.activity = activity;
            this.lists = lists;
            this.fromHome = fromHome;
            // Read once per adapter; the holders size their views from these.
            w = activity.getResources().getDisplayMetrics().widthPixels;
            h = activity.getResources().getDisplayMetrics().heightPixels;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView themeName, freeOrPaidText, download_text;
            public LinearLayout singleList;
            public ImageView wallImg;

            public MyViewHolder(View view) {
                super(view);
                // The layout's own loading indicator is hidden; Glide's placeholder stands in
                // until the image loads.
                view.findViewById(R.id.aviIndi).setVisibility(View.GONE);
                freeOrPaidText = view.findViewById(R.id.textView15);
                wallImg = view.findViewById(R.id.imageView16);
                themeName = view.findViewById(R.id.themeName);
                download_text = view.findViewById(R.id.download_text);
                singleList = view.findViewById(R.id.singlelist);
                // The card image box is 45% of the screen width and 45% of its height (486x864 at
                // 1080x1920); FIT_XY stretches the preview to fill it.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(45 * w / 100, 45 * h / 100);
                params.setMargins(0, w * 2 / 100, 0, 0);
                wallImg.setLayoutParams(params);
                wallImg.setPadding(w * 2 / 100, w * 2 / 100, w * 2 / 100, w * 2 / 100);
                wallImg.setScaleType(ImageView.ScaleType.FIT_XY);
                themeName.setTypeface(NewArcTheme.getFont(activity));
                themeName.setPadding(w * 3 / 100, w / 200, w / 100, 0);
                download_text.setTypeface(NewArcTheme.getFont(activity));
                download_text.setPadding(w * 3 / 100, w / 200, w / 100, w / 100);
                freeOrPaidText.setTypeface(NewArcTheme.getFont(activity));
                freeOrPaidText.setGravity(Gravity.CENTER);
                freeOrPaidText.setPadding(w / 100, w / 100, w / 100, w / 100);
                // The badge background is tinted by multiplying with the bold colour at full
                // alpha.
                freeOrPaidText.getBackground().setColorFilter(Constants.getBoldColor(activity, 255), PorterDuff.Mode.MULTIPLY);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_single, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            MarketPlaceList marketPlaceList = lists.get(position);
            // The list holds relative paths, so SERVER is prepended here.
            Glide.with(activity).load(SERVER + marketPlaceList.getImg1()).placeholder(R.drawable.loading).into(holder.wallImg);
            holder.themeName.setText(marketPlaceList.getTitle());
            holder.download_text.setText("Downloads " + marketPlaceList.getTotalDownloads());
            // "paid" in any case shows PRO; any other value shows Free.
            holder.freeOrPaidText.setText(marketPlaceList.getBuy().equalsIgnoreCase("paid") ? R.string.pro_text : R.string.free_text);
            // Set on each bind, replacing the listener a recycled holder had for its earlier item.
            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fromHome) {
                        // The position captured when this row was bound.
                        MarketPlaceFragment.tappedInt = position;
                    } else {
                        MarketPlace.tappedInt = position;
                    }
                    // Static flag for MarketPlaceSingle, set along with the index.
                    MarketPlaceSingle.comingFromHome = fromHome;
                    activity.startActivity(new Intent(activity, MarketPlaceSingle.class));
                }
            });
        }

        @Override
        public int getItemCount() {
            return lists.size();
        }
    }

    /**
     * Live theme cards (theme_single, smaller): the thumbnail and a Free/PRO label. A tap opens the
     * preview that downloads and applies it, or the purchase offer while it is locked.
     */
    class LiveAdapter extends RecyclerView.Adapter<LiveAdapter.MyViewHolder> {

        /**
         * Nested in the inner LiveAdapter, so it reads the activity's w and h directly.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView themeName, freeOrPaidText, download_text;
            LinearLayout singleList;
            ImageView wallImg;

            MyViewHolder(View view) {
                super(view);
                view.findViewById(R.id.aviIndi).setVisibility(View.GONE);
                freeOrPaidText = view.findViewById(R.id.textView15);
                wallImg = view.findViewById(R.id.imageView16);
                themeName = view.findViewById(R.id.themeName);
                download_text = view.findViewById(R.id.download_text);
                singleList = view.findViewById(R.id.singlelist);
                // Smaller cards for the horizontal row: 28% of the width per card, an image of 26%
                // width by 22% height with a 1% left margin (302, 280x422 and 10 px at 1080x1920).
                singleList.setLayoutParams(new ViewGroup.LayoutParams(w * 28 / 100, ViewGroup.LayoutParams.WRAP_CONTENT));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w * 26 / 100, h * 22 / 100);
                params.setMargins(w / 100, 0, 0, 0);
                wallImg.setLayoutParams(params);
                // CENTER_CROP fills the box without stretching the thumbnail.
                wallImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                download_text.setTypeface(NewArcTheme.getFont(MarketPlace.this));
                freeOrPaidText.setTypeface(NewArcTheme.getFont(MarketPlace.this));
                freeOrPaidText.setGravity(Gravity.CENTER);
                freeOrPaidText.setPadding(w / 100, w / 100, w / 100, w / 100);
                freeOrPaidText.getBackground().setColorFilter(Constants.getBoldColor(MarketPlace.this, 255), PorterDuff.Mode.MULTIPLY);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_single, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final LiveThemeList liveThemeList = liveThemeLists.get(position);
            // The thumbnail URL is already complete from GetLiveThemes, so no prefix is added.
            Glide.with(MarketPlace.this).load(liveThemeList.getThumnail()).placeholder(R.drawable.loading).into(holder.wallImg);
            holder.download_text.setText("Downloads " + liveThemeList.getTotalDownloads());
            holder.freeOrPaidText.setText(liveThemeList.getPaidStr().equalsIgnoreCase("paid") ? R.string.pro_text : R.string.free_text);
            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A locked theme opens the prime offer instead of the preview.
                    if (!liveThemeList.isUnlocked()) {
                        Constants.showPrimeDialog(MarketPlace.this);
                        return;
                    }
                    // Every field of the entry goes along as an extra except the thumbnail, the
                    // paid flag, the downloads and the unlocked state; the size travels under
                    // "live_size" and the id under "live_id".
                    Intent intent = new Intent(MarketPlace.this, LiveFullActivity.class);
                    intent.putExtra("gif_url", liveThemeList.getGifUrl());
                    intent.putExtra("pc", liveThemeList.getPrimeColor());
                    intent.putExtra("sc", liveThemeList.getSecondryColor());
                    intent.putExtra("arc_color", liveThemeList.getArc_color());
                    intent.putExtra("arcpulse_color", liveThemeList.getArcpulse_color());
                    intent.putExtra("price", liveThemeList.getPrice());
                    intent.putExtra("live_size", liveThemeList.getThemeSize());
                    intent.putExtra("key", liveThemeList.getKey());
                    intent.putExtra("live_id", liveThemeList.getLiveId());
                    intent.putExtra("brightness", liveThemeList.getWallBright());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Grows as GetLiveThemes appends, after its notifyDataSetChanged.
            return liveThemeLists.size();
        }
    }
}
