/*
 * Shows a vertical list of large news cards fetched from the newsapi.org top-headlines endpoint,
 * for the country from Constants and the category held in NewsFragment.newsCat. onCreateView
 * builds and sizes the views and creates the adapter over the shared newsCustomLists list. It then
 * calls createUrlAndCallNews, which builds a URL with a randomly picked key and hands it to
 * getNews. HttpGetRequest fetches the body off the main thread. Back on the main thread it either
 * fills newsCustomLists from the articles array and notifies NewsAdapter, or starts another
 * request when the status is not ok. NewsAdapter binds each entry to a card and opens the article
 * link in a browser on tap.
 */
package valrodex.arc.MainFragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.Activity.BillingActivity;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainActivity;
import valrodex.arc.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sizes are percentages of the screen width w and height h, which are read in onCreateView.
 * MyViewHolder reads them too, so holders must be created after onCreateView has set them.
 */
public class BigNewsFragment extends Fragment {
    RecyclerView news_recycler;
    /**
     * Shared by HttpGetRequest, which clears and fills it, and NewsAdapter, which holds this same
     * instance. Changes therefore show after notifyDataSetChanged without handing a new list to
     * the adapter.
     */
    ArrayList<NewsCustomList> newsCustomLists;
    NewsAdapter newsAdapter;
    RelativeLayout locklay;
    LinearLayout proLay;
    ImageView lockImage;
    TextView proText;
    /**
     * Set in onAttach, which runs before onCreateView, so it is non-null when the views, icons and
     * intents are built.
     */
    Context context;
    /**
     * Screen width and height in pixels, used as percentage bases with integer division. For
     * example, on a 1080 px wide screen 2*w/100 is 2160/100, which truncates to 21 px.
     */
    int w,h;
    ImageView lock_icon;
    Typeface typeface;
    ProgressBar progressBar;
    /**
     * Counts replies whose status was not ok. It starts at 0 and is compared with the number of
     * API keys in onPostExecute.
     */
    int retries;

    /**
     * JSON field names read from each article object with optString.
     */
    static final String KEY_AUTHOR = "author", KEY_TITLE="title",KEY_DESCRIPTION="description",KEY_URL="url",
            KEY_URLTOIMAGE="urlToImage",KEY_PUBLISHEDAT="publishedAt";

    public BigNewsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.news_fragment, container, false);
        // Stored before any holder is created, because MyViewHolder sizes its image and paddings
        // from w and h.
        w=getResources().getDisplayMetrics().widthPixels;
        h=getResources().getDisplayMetrics().heightPixels;
        proLay=(LinearLayout) view.findViewById(R.id.lockLay);
        proText=(TextView) view.findViewById(R.id.pro_feature);
        lockImage=(ImageView) view.findViewById(R.id.lockImage);
        RelativeLayout.LayoutParams pro_par=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // These margins use MainActivity.w, a width held on MainActivity, not this fragment's own
        // w.
        pro_par.setMargins(2*MainActivity.w/100,2,2*MainActivity.w/100,2*MainActivity.w/100);
        proLay.setLayoutParams(pro_par);
        proLay.setPadding(0,0,MainActivity.w/100,0);
        proText.setTypeface(NewArcTheme.getFont(context));
        // The small lock image is a square whose side is 4% of MainActivity.w.
        LinearLayout.LayoutParams lockPar=new LinearLayout.LayoutParams(4*MainActivity.w/100,4*MainActivity.w/100);
        lockPar.setMargins(MainActivity.w/100,MainActivity.w/100,MainActivity.w/100,MainActivity.w/100);
        lockImage.setLayoutParams(lockPar);
        IconDrawable icon = new IconDrawable(context, IoniconsIcons.ion_ios_locked)
                .color(Color.parseColor("#333333"));
        lockImage.setImageDrawable(icon);
        GradientDrawable back=new GradientDrawable();
        back.setColor(Color.parseColor("#fbfbfb"));
        back.setCornerRadius(20);
        proLay.setBackground(back);
        proLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, BillingActivity.class));
            }
        });
        // The pro banner starts hidden, and nothing in this class makes it visible again.
        proLay.setVisibility(View.GONE);
        typeface= NewArcTheme.getFont(context);
        newsCustomLists=new ArrayList<>();
        news_recycler=(RecyclerView) view.findViewById(R.id.news_recycler);
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        news_recycler.setLayoutManager(layoutManager);

        locklay=(RelativeLayout) view.findViewById(R.id.locklay);
        progressBar=(ProgressBar)view.findViewById(R.id.prBar);
        news_recycler.setVisibility(View.VISIBLE);
        // The adapter wraps newsCustomLists itself, so the list must be created before this line.
        newsAdapter=new NewsAdapter(newsCustomLists);
        news_recycler.setAdapter(newsAdapter);
        // Bottom padding is 10% of the screen height, for example 200 px when h is 2000.
        news_recycler.setPadding(0,0,0,h*10/100);
        news_recycler.setVerticalScrollBarEnabled(true);

        Constants.getNewsCountry(context);
        IconDrawable lock_icon_draw=new IconDrawable(context, FontAwesomeIcons.fa_lock).color(Color.parseColor("#fbfbfb"));
        lock_icon=(ImageView)view.findViewById(R.id.lock_icon);
        lock_icon.setImageDrawable(lock_icon_draw);
        // The lock icon is a square 20% of the screen width on each side, centered in its parent.
        RelativeLayout.LayoutParams lockIcon_par=new RelativeLayout.LayoutParams(w*20/100,w*20/100);
        lockIcon_par.addRule(RelativeLayout.CENTER_IN_PARENT);
        lock_icon.setLayoutParams(lockIcon_par);
        RelativeLayout.LayoutParams lock_lay_par=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lock_lay_par.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lock_lay_par.setMargins(0,0,0,h*10/100);
        proLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context,BillingActivity.class));
            }
        });
        locklay.setVisibility(View.GONE);
        proLay.setVisibility(View.GONE);

        // Called last so that progressBar, newsCustomLists and newsAdapter are all set before the
        // request and its callbacks use them.
        createUrlAndCallNews();

        return view;
    }

    /**
     * Builds the request URL and starts it. The top-headlines category sends no category
     * parameter, and any other value of NewsFragment.newsCat is passed as the category.
     * onPostExecute calls this again on each retry, and each call picks a fresh random key.
     */
    private void createUrlAndCallNews() {
        int min = 0;
        int max = Constants.NEWS_API_KEY.length;

        // Pick one of the available API keys at random
        int random = (int) ((Math.random() * max) + min);

        // Math.random() is in [0,1). With 3 keys the product is in [0,3), and the cast truncates
        // it to 0, 1 or 2.
        String value = Constants.NEWS_API_KEY[random];

        String country = Constants.getNewsCountry(context);

        String url = "";
        if(NewsFragment.newsCat.equalsIgnoreCase("top-headlines")){
            url = "https://newsapi.org/v2/top-headlines?country="+country+"&apiKey="+ value;
            getNews(url);
        }
        else
        {
            url = "https://newsapi.org/v2/top-headlines?country="+country+"&category="+NewsFragment.newsCat+"&apiKey="+ value;
            getNews(url);
        }
    }

    /**
     * Shows the spinner and runs one HttpGetRequest. The log line masks the key by replacing
     * everything after apiKey= up to the next & with ***.
     */
    void getNews(String url){
        progressBar.setVisibility(View.VISIBLE);
        Log.e("news_url",url.replaceAll("apiKey=[^&]*","apiKey=***"));
        // An AsyncTask instance can execute only once, so a new one is created for each call.
        new HttpGetRequest().execute(url);
    }

    public class HttpGetRequest extends AsyncTask<String, Void, String> {

        /**
         * Each task builds its own OkHttpClient.
         */
        OkHttpClient client=new OkHttpClient();

        @Override
        protected String doInBackground(String... params) {
            Request.Builder builder=new Request.Builder();
            builder.url(params[0]);
            Request post = builder.build();
            try {
                okhttp3.Response response = client.newCall(post).execute();
                return response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground and empties the shared list before the
            // new request.
            newsCustomLists.clear();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(progressBar!=null){
                progressBar.setVisibility(View.GONE);
            }
            if(result==null){
                return;
            }
            try {
                // A body that is not JSON, or that has no status, throws JSONException and goes to
                // the catch below. Suppose there are three keys and every reply fails. Then
                // retries goes to 1, 2 and 3, so three requests are made in all before the retries
                // stop.
                JSONObject mainObject=new JSONObject(result);
                Log.e("news_data",mainObject+"");
                // Any status other than "ok" starts a new request with another randomly picked
                // key, until as many requests as there are keys have been made.
                if(mainObject.getString("status").equalsIgnoreCase("ok")){
                    // Each article becomes one NewsCustomList, in response order. For a missing
                    // string field optString gives empty text, and for a JSON null it gives the
                    // text null, which the adapter checks for.
                    JSONArray newsArray=mainObject.getJSONArray("articles");
                    int newsArrLength=newsArray.length();
                    if (newsArrLength>0){
                        for (int i=0;i<newsArrLength;i++){
                            JSONObject newsObject=newsArray.getJSONObject(i);
                            // getString throws JSONException when an article has no title. That
                            // jumps to the catch and keeps only the articles read before it.
                            newsObject.getString("title");
                            String sourceName = "";

                            JSONObject sourceObject= newsObject.getJSONObject("source");
                            // The source name is read only when the source object has more than
                            // one key, for example both id and name; otherwise sourceName stays
                            // empty.
                            if(sourceObject!=null && sourceObject.length()>1)
                            {
                                sourceName = sourceObject.getString("name");
                            }


                            NewsCustomList newsCustomList=new NewsCustomList();
                            newsCustomList.setAuthor(newsObject.optString(KEY_AUTHOR));
                            newsCustomList.setTitle(newsObject.optString(KEY_TITLE));
                            newsCustomList.setDesc(newsObject.optString(KEY_DESCRIPTION));
                            newsCustomList.setUrl(newsObject.optString(KEY_URL));
                            newsCustomList.setUrtToImg(newsObject.optString(KEY_URLTOIMAGE));
                            newsCustomList.setPublishDate(newsObject.optString(KEY_PUBLISHEDAT));
                            // The source id is always stored empty, so the adapter falls back to
                            // the source name.
                            newsCustomList.setSourceId("");
                            newsCustomList.setSourceName(sourceName);
                            newsCustomLists.add(newsCustomList);
                        }
                    }

                    // A single full notify after the loop redraws the whole list.
                    if(newsAdapter!=null){
                        newsAdapter.notifyDataSetChanged();
                    }
                }else if (++retries < Constants.NEWS_API_KEY.length) {
                    // Retry with another randomly chosen API key
                    createUrlAndCallNews();
                }
            } catch (JSONException e) {
                // A parse error keeps whatever articles were added before it and refreshes the
                // list with them.
                e.printStackTrace();
                if(newsAdapter!=null){
                    newsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Binds NewsCustomList entries to news_single_big cards. It reads the list it was given but
     * never changes it.
     */
    public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {

        private List<NewsCustomList> newsCustomLists;

        /**
         * Each card is styled once, when it is created. The title, description, source and date
         * text is white with a dark shadow, over a full-width image 25% of the screen height tall,
         * with paddings taken as percentages of w.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView newsTitle,news_desc,source_text,publishedTitle;
            public ImageView newsImage;
            public LinearLayout singleList;

            public MyViewHolder(View view) {
                super(view);
                singleList=(LinearLayout)view.findViewById(R.id.singlelist);
                newsTitle = (TextView) view.findViewById(R.id.news_title);
                news_desc = (TextView) view.findViewById(R.id.news_desc);
                source_text = (TextView) view.findViewById(R.id.source_text);
                publishedTitle = (TextView) view.findViewById(R.id.puslished_title);
                newsImage = (ImageView) view.findViewById(R.id.news_image);

                newsTitle.setTypeface(typeface);
                LinearLayout.LayoutParams image_par=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h*25/100);
                image_par.setMargins(2*w/100,2*w/100,2*w/100,4*w/100);
                newsImage.setLayoutParams(image_par);
                newsTitle.setTextColor(Color.WHITE);
                newsTitle.setShadowLayer(1,1,1,Color.parseColor("#333333"));
                newsTitle.setPadding(5*w/100,0,5*w/100,2*w/100);
                news_desc.setTextColor(Color.WHITE);
                news_desc.setShadowLayer(1,1,1,Color.parseColor("#333333"));
                news_desc.setPadding(5*w/100,0,5*w/100,2*w/100);
                source_text.setTextColor(Color.WHITE);
                source_text.setShadowLayer(1,1,1,Color.parseColor("#333333"));
                source_text.setPadding(5*w/100,0,5*w/100,3*w/100);
                publishedTitle.setTextColor(Color.WHITE);
                publishedTitle.setShadowLayer(1,1,1,Color.parseColor("#333333"));
                publishedTitle.setPadding(5*w/100,10*w/100,5*w/100,1*w/100);
                // LinkMovementMethod lets links inside the source text respond to taps.
                source_text.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        public NewsAdapter(List<NewsCustomList> newsCustomList) {
            this.newsCustomLists = newsCustomList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.news_single_big, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final NewsCustomList newsCustomList = newsCustomLists.get(position);
            // Glide loads the image as a bitmap. setResource wraps it in a drawable with 30 px
            // rounded corners before showing it.
            Glide.with(context).load(newsCustomList.getUrtToImg()).asBitmap().into(new BitmapImageViewTarget(holder.newsImage){
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(30);
                    holder.newsImage.setImageDrawable(circularBitmapDrawable);
                }
            });

            holder.newsTitle.setText(newsCustomList.getTitle());
            // optString gives the text "null" for a JSON null value, so that text is treated as
            // absent and the description is cleared.
            if(!newsCustomList.getDesc().equalsIgnoreCase("null")) {
                holder.news_desc.setText(newsCustomList.getDesc());
            }else {
                holder.news_desc.setText("");
            }
            String source_id = newsCustomList.getSourceId();
            String source_name = newsCustomList.getSourceName();
            // A non-empty source id other than the text null would be shown in place of the name.
            // Ids are stored empty here, so the name is shown.
            if(!source_id.isEmpty() && !source_id.equalsIgnoreCase("null")){
                holder.source_text.setText(source_id);
            }else {
                holder.source_text.setText(source_name);
            }
            String published_date = newsCustomList.getPublishDate();
            // publishedAt is read as a "yyyy-MM-ddT..." string, with characters 5-7 holding the
            // month and 8-10 the day. A month of "03" gives index 2 of getMonths(), the third
            // month name in the default locale. A non-numeric or out-of-range month is swallowed
            // by the catch and the field is left empty.
            holder.publishedTitle.setText("");
            // Requiring more than 10 characters keeps substring(8,10) and substring(5,7) in range.
            if(!published_date.equalsIgnoreCase("null")&&published_date.length()>10){
                String date_string = published_date.substring(8,10);
                String month_num = published_date.substring(5,7);
                try{
                    int month_string_num = Integer.parseInt(month_num);
                    String month_string = new DateFormatSymbols().getMonths()[month_string_num-1];
                    // For example, a value whose characters 5-7 are 03 and 8-10 are 15 shows
                    // published_str, a colon, 15 and the third month name.
                    holder.publishedTitle.setText(getString(R.string.published_str)+" : "+date_string +"  "+ month_string);
                }catch (Exception e){
                }
            }



            // A tap shrinks the card to 98% of its size. After 100 ms it restores the size and
            // opens the article URL with ACTION_VIEW, so the press is visible before leaving.
            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    view.setScaleX(0.98f);
                    view.setScaleY(0.98f);

                    // Handler() binds to the looper of the current thread, which is the main
                    // thread here because binding runs there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setScaleX(1.0f);
                            view.setScaleY(1.0f);
                            String url=newsCustomList.getUrl();

                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(browserIntent);
                        }
                    },100);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so new articles appear only after
            // notifyDataSetChanged.
            return newsCustomLists.size();
        }


    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
