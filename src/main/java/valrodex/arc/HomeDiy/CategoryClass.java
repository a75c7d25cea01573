/*
 * Builds a category browsing screen from two network lookups. On creation it posts a fixed
 * category id to the subcategory endpoint. For each subcategory returned, it adds a bold title and
 * a horizontally scrolling row, then starts one more request per row that fills that row with
 * image-and-name tiles. Each request is an AsyncTask that does the HTTP POST off the main thread,
 * then parses the JSON and builds views in onPostExecute on the main thread. Sizes and paddings
 * are percentages of the screen width read in onCreate, and all row requests share one
 * micro-category list field.
 */
package valrodex.arc.HomeDiy;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class CategoryClass extends AppCompatActivity {
    /**
     * Screen width and height in pixels, set in onCreate. Sizes below use integer percentages: at
     * w=1080, w*2/100 gives 21 px and w*3/100 gives 32 px. h is only stored.
     */
    int w,h;
    private final String SUB_CAT_URL = "http://catalog.example/uni/app/sub_cat";
    private final String MICRO_CAT_URL = "http://catalog.example/uni/app/micro_cat";
    /**
     * Prefixed to each relative img value from the micro-category response to form the URL handed
     * to Glide.
     */
    private final String IMG_PATH ="http://catalog.example/uni/";
    /**
     * Filled once by HttpGetRequest; titles and rows appear on screen in the same order as the
     * response array.
     */
    ArrayList<SubCategoryDataList>  subCategoryDataLists;
    /**
     * Shared by every getMicroCategoryData task. Each task clears it, fills it and renders from it
     * inside one main-thread onPostExecute call, so one row's items never mix with another's.
     */
    ArrayList<MicroCategoryDataList>  microCategoryDataLists;
    LinearLayout main_container;


    /**
     * Fetches the subcategories of category "1", then calls loadMainData to build one row per
     * subcategory.
     */
    public class HttpGetRequest extends AsyncTask<String, Void, String> {
        OkHttpClient client = new OkHttpClient();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String url  = params[0];

            // The request is a multipart form POST with cat_id fixed at "1".
            MultipartBody.Builder formBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("cat_id", "1");

            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.post(formBody.build());
            Request request = builder.build();

            try{
                Response response = client.newCall(request).execute();
                // Any exception, including a network failure, falls through to return null, which
                // onPostExecute treats as failure.
                return response.body().string();
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Null means the request failed. The screen stays empty and nothing retries. A closed
            // screen builds no rows.
            if (s ==null || isDestroyed()){
                return;
            }

            try {
                JSONObject jsonObject1 = new JSONObject(s);
                // getJSONArray throws JSONException when the key is missing or not an array; the
                // catch below then skips loadMainData, so no rows are drawn.
                JSONArray jsonArray = jsonObject1.getJSONArray("sub_product_cat");
                if (jsonArray!=null) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectt = jsonArray.getJSONObject(i);
                        // Each entry needs id, cat_id and name. A missing key jumps to the catch,
                        // leaving earlier entries in the list but drawing no rows at all.
                        String id =  jsonObjectt.getString("id");
                        String cat_id =  jsonObjectt.getString("cat_id");
                        String title = jsonObjectt.getString("name");

                        SubCategoryDataList dataList = new SubCategoryDataList();
                        dataList.setId(id);
                        dataList.setCat_id(cat_id);
                        dataList.setTitle(title);
                        subCategoryDataLists.add(dataList);

                    }
                }

                // Rows are built only after the whole array has parsed.
                loadMainData();



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * For each subcategory, appends a title TextView and a HorizontalScrollView holding an empty
     * horizontal LinearLayout, then hands that layout to a getMicroCategoryData task that fills it
     * later. Titles and rows are added synchronously in list order, so the screen order is fixed
     * even though row contents arrive in whatever order the requests finish.
     */
    void loadMainData(){
        for (int i = 0;i<subCategoryDataLists.size() ;i++){
            SubCategoryDataList dataList= subCategoryDataLists.get(i);
            TextView tt = new TextView(this);
            tt.setText(dataList.getTitle());
            tt.setTextColor(Color.BLACK);
            tt.setTypeface(Typeface.DEFAULT_BOLD);
            tt.setPadding(w*2/100,w*2/100,w*2/100,w*2/100);
            main_container.addView(tt);

            HorizontalScrollView horizontalScrollView= new HorizontalScrollView(this);
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            main_container.addView(horizontalScrollView);

            // FrameLayout params because HorizontalScrollView is a FrameLayout subclass; the
            // margins are 3% of width.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT);
            layoutParams.setMargins(w*3/100,w*3/100,w*3/100,w*3/100);

            linearLayout.setLayoutParams(layoutParams);

            horizontalScrollView.addView(linearLayout);

            // Sends the same category id "1" that HttpGetRequest used, with this subcategory's id.
            getMicroCategoryData microCategoryData = new getMicroCategoryData(dataList.getId(),"1",linearLayout);
            microCategoryData.execute(MICRO_CAT_URL);



        }
    }

    /**
     * Fills one row. An empty list gets a centred "No data found" label. Otherwise each item
     * becomes a vertical tile: a square image 30% of the width (324 px at w=1080) over its name.
     * Tapping a tile passes its name to Constants.makeText.
     */
    void loadHorizontalView( ArrayList<MicroCategoryDataList> MicroCategoryDataList, LinearLayout lin){
        if (MicroCategoryDataList.size() ==0){
            TextView textView = new TextView(this);
            textView.setTextColor(Color.BLACK);
            textView.setText("No data found");
            textView.setPadding(w*3/100,w*3/100,w*3/100,w*3/100);
            lin.addView(textView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT);
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
        }
            for (int i = 0 ; i < MicroCategoryDataList.size() ; i++) {
                MicroCategoryDataList microCategoryDataList = MicroCategoryDataList.get(i);
                String name =microCategoryDataList.getName();
                String img =microCategoryDataList.getImg();

                LinearLayout linearLayoutMain = new LinearLayout(this);
                linearLayoutMain.setOrientation(LinearLayout.VERTICAL);

                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w*30/100,w*30/100);
                imageView.setLayoutParams(params);

                Glide.with(this).load(IMG_PATH+img).into(imageView);

                TextView tt = new TextView(this);
                tt.setTextColor(Color.BLACK);
                tt.setText(name);
                tt.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT));
                tt.setPadding(w*3/100,w*3/100,w*3/100,w*3/100);

                linearLayoutMain.addView(imageView);
                linearLayoutMain.addView(tt);
                linearLayoutMain.setPadding(w*2/100,0,w*2/100,w*2/100);
                lin.addView(linearLayoutMain);
                linearLayoutMain.setGravity(Gravity.CENTER_HORIZONTAL);
                linearLayoutMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // microCategoryDataList is captured per loop iteration, so each tile
                        // reports its own name.
                        Constants.makeText(CategoryClass.this,microCategoryDataList.getName());
                    }
                });
            }

    }



    /**
     * Loads the micro-categories for one subcategory and renders them into the row layout given at
     * construction.
     */
    public class getMicroCategoryData extends AsyncTask<String, Void, String> {
        OkHttpClient client = new OkHttpClient();
        String sub_cat_id,cat_id ;
        LinearLayout linearLayout;

        public getMicroCategoryData(String sub_cat_id, String cat_id, LinearLayout linearLayout) {
            this.linearLayout = linearLayout;
            this.cat_id = cat_id;
            this.sub_cat_id = sub_cat_id;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            microCategoryDataLists.clear();
        }

        @Override
        protected String doInBackground(String... params) {
            String url  = params[0];

            // Both ids travel as multipart form fields.
            MultipartBody.Builder formBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("subcat_id", sub_cat_id)
                    .addFormDataPart("cat_id", cat_id);

            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.post(formBody.build());
            Request request = builder.build();

            try{
                Response response = client.newCall(request).execute();
                return response.body().string();
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Clearing here, on the main thread right before parsing, drops items left by another
            // row's task. Each row then shows only its own response's entries.
            microCategoryDataLists.clear();

            // On failure the row stays empty, without the "No data found" message. A closed screen
            // loads no images.
            if (s ==null || isDestroyed()){
                return;
            }

            try {
                JSONObject jsonObject1 = new JSONObject(s);
                // A missing "micro_cat" key throws and skips loadHorizontalView, leaving the row
                // empty without the "No data found" label.
                JSONArray jsonArray = jsonObject1.getJSONArray("micro_cat");
                if (jsonArray!=null) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectt = jsonArray.getJSONObject(i);
                        String id =  jsonObjectt.getString("id");
                        String name =  jsonObjectt.getString("name");
                        // Each entry needs id, name and img; a missing key ends parsing and
                        // nothing is rendered for this row.
                        String img = jsonObjectt.getString("img");

                        MicroCategoryDataList microCategoryDataList = new MicroCategoryDataList();
                        microCategoryDataList.setName(name);
                        microCategoryDataList.setId(id);
                        microCategoryDataList.setImg(img);
                        microCategoryDataLists.add(microCategoryDataList);
                    }
                }

                loadHorizontalView(microCategoryDataLists,linearLayout);

            } catch (JSONException e) {
                e.printStackTrace();
            }



        }
    }

    /**
     * The layout, w and both lists must be ready before the request starts, because its callback
     * uses main_container, w and subCategoryDataLists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar()!=null)
            getSupportActionBar().hide();
        setContentView(R.layout.cat_class);

        w =  getResources().getDisplayMetrics().widthPixels;
        h =  getResources().getDisplayMetrics().heightPixels;


        main_container =findViewById(R.id.main_container);

        subCategoryDataLists = new ArrayList<SubCategoryDataList>();
        microCategoryDataLists = new ArrayList<MicroCategoryDataList>();

        HttpGetRequest httpGetRequest  = new HttpGetRequest();
        httpGetRequest.execute(SUB_CAT_URL);


    }
}
