/*
 * An activity that loads a JSON list of theme packages from a server and shows each title as a
 * tappable text row in lay1. Tapping a title stores it in THEME_NAME and starts a second request
 * for that package's image list, which fills themeMaterials. fetchImagesAndSave then downloads
 * each image with Glide, saves it under .ArcThemes/<title> on external storage and shows it in
 * lay1. When the callback for the last index fires, an APPLY row is added that calls applyTheme.
 * The click handler and the second task share THEME_NAME and themeMaterials.
 */
package valrodex.arc.Themes;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import valrodex.arc.ApplyChanges;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcCustom.PremiumImageAndName;
import valrodex.arc.ArcCustom.PremiumThumbList;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qw.greendroid.library.Toastest;

public class TestThemes extends AppCompatActivity {
    LinearLayout lay1;
    ArrayList<PremiumImageAndName> themeMaterials;
    /**
     * Base address for the package list; the path segment is kept exactly as the server expects
     * it.
     */
    String premiumThemeUrl = "https://themeserver.example/apps/index.php/app/themes_pacakage";
    /**
     * Prefix joined with each image's relative img_url in fetchImagesAndSave.
     */
    String premiumImgUrl = "https://themeserver.example/apps/";

    /**
     * Set by a title click and read when the matching image list arrives; it also names the
     * storage folder.
     */
    private String THEME_NAME = "";
    ArrayList <PremiumThumbList> premiumThumbLists;

    /**
     * Compares canonical paths, so ".." segments and links are resolved first. For example, base
     * /sdcard/.ArcThemes and file /sdcard/.ArcThemes/../x resolve to /sdcard/x, which fails the
     * check. The appended separator stops /sdcard/.ArcThemesX from matching. An IOException counts
     * as outside.
     */
    private static boolean isInsideFolder(File base, File file){
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes one downloaded bitmap into the theme's folder, which fetchImagesAndSave must already
     * have created. Any exception is printed and swallowed, so a failed write leaves no file and
     * gives no signal to the caller.
     */
    private void saveFile(String theme,Bitmap bitmap,String name){
        File themesRoot = new File(Environment.getExternalStorageDirectory()+"/.ArcThemes");
        File themeDir = new File(Environment.getExternalStorageDirectory()+"/.ArcThemes/"+theme);
        // The leading "/" on the child still places the file under themeDir, because File(parent,
        // child) joins the two.
        File target = new File(themeDir, "/"+name);
        // Skips the write when the server-supplied title or file name would escape .ArcThemes, or
        // when the name resolves to the folder itself.
        if(!isInsideFolder(themesRoot, themeDir) || !isInsideFolder(themeDir, target) || target.equals(themeDir)){
            return;
        }
        // Only a file named wallpaper.jpg, in any letter case, is written as JPEG at quality 90.
        // Every other name is written as lossless PNG, whatever its extension.
        if(name.equalsIgnoreCase("wallpaper.jpg")){
            File direct = new File(new File(Environment.getExternalStorageDirectory()+"/.ArcThemes/"+theme), "/"+name);
            // Deletes any earlier copy so that downloading the same theme again replaces it.
            if (direct.exists()) {
                direct.delete();
            }
            try {
                FileOutputStream out = new FileOutputStream(direct);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();
            }catch (Exception E){
                E.printStackTrace();
            }
        }
        else {
            File direct = new File(new File(Environment.getExternalStorageDirectory()+ "/.ArcThemes/" + theme), "/" + name);
            if (direct.exists()) {
                direct.delete();
            }
            try {
                FileOutputStream out = new FileOutputStream(direct);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            }catch (Exception E){
                E.printStackTrace();
            }
        }
    }

    /**
     * Sets the system wallpaper only when a theme name has been stored, which fetchImagesAndSave
     * does through Constants.setTheme. It then re-saves each of the four colours with its current
     * value and calls ApplyChanges.now(true).
     */
    void applyTheme(){
        Toastest.Companion.makeToast(this,"Theme Downloaded.. Applying Theme",Toast.LENGTH_LONG).show();

        if(!Constants.getThemeName(this).equalsIgnoreCase("")){
            Bitmap bitmap = MyTheme.getWallpaper(this);
            WallpaperManager wallpaperManager

                    = WallpaperManager.getInstance(this);

            try {
                // An IOException here is only printed; the colour steps below still run.
                wallpaperManager.setBitmap(bitmap);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        GetColors getColors=new GetColors();
        getColors.setPrimaryColor(this,getColors.getPrimaryColor(this));
        getColors.setArcColor(this,getColors.getArcColor(this));
        getColors.setSecondaryColor(this,getColors.getSecondaryColor(this));
        getColors.setPulsatorColor(this,getColors.getPulsatorColor(this));
         valrodex.arc.ApplyChanges.now(true);
    }
    /**
     * The path is relative to the external storage root. onCreate passes ".ArcThemes" so the
     * parent of every theme folder exists.
     */
    void createFolder(String themeName){
        File forlder = new File(Environment.getExternalStorageDirectory().toString()+"/"+themeName);
        if(!forlder.exists()){
            forlder.mkdirs();
        }
    }

    /**
     * Starts one asynchronous Glide load per entry and returns at once. Saving and the APPLY row
     * happen later in the callbacks on the main thread.
     */
    void fetchImagesAndSave(final String themeName, final ArrayList<PremiumImageAndName> themeMaterials){

        // Rejects titles that would resolve outside .ArcThemes before any folder is created or any
        // download starts.
        if(!isInsideFolder(new File(Environment.getExternalStorageDirectory().toString()+"/.ArcThemes"),
                new File(Environment.getExternalStorageDirectory().toString()+"/.ArcThemes/"+themeName))){
            return;
        }
        for(int i=0;i<themeMaterials.size();i++){
            // A final copy of the index, so each callback knows which name to save under and
            // whether it is the last entry.
            final int finalI1 = i;
            String imageUrl = premiumImgUrl+themeMaterials.get(i).getImageUrl();
            File forlder = new File(Environment.getExternalStorageDirectory().toString()+"/.ArcThemes/"+themeName);
            if(!forlder.exists()){
                forlder.mkdirs();
            }
            // Both caches are disabled, so every load downloads the image again.
            Glide.with(TestThemes.this).load(imageUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            saveFile(themeName,bitmap,themeMaterials.get(finalI1).getName());
                            ImageView im = new ImageView(TestThemes.this);
                            im.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                            im.setImageBitmap(bitmap);
                            lay1.addView(im);
                            Log.e("downloading",finalI1+"  "+themeMaterials.size());
                            // With three entries, the APPLY row is added when the callback for
                            // index 2 fires.
                            if(finalI1 == themeMaterials.size()-1){
                                TextView tv = new TextView(TestThemes.this);
                                tv.setText("APPLY");
                                tv.setTextSize(90);
                                tv.setBackgroundColor(Color.RED);
                                tv.setPadding(20,20,20,20);
                                tv.setLayoutParams(new LinearLayout.LayoutParams(-1,-2));
                                tv.setGravity(Gravity.CENTER);
                                lay1.addView(tv);
                                tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toastest.Companion.makeToast(TestThemes.this,"Apply Clicked",Toast.LENGTH_LONG).show();
                                        applyTheme();
                                    }
                                });
                            }

                        }
                    });
        }
        // Runs right after the loads are queued, before any image is saved, so applyTheme later
        // finds this theme name stored.
        Constants.setTheme(TestThemes.this,themeName);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium_themes);

        if(getSupportActionBar()!=null){
            getSupportActionBar().hide();
        }

        // Both lists must exist before the list request can complete and add to them.
        themeMaterials = new ArrayList<>();
        premiumThumbLists=new ArrayList<>();

        lay1 = findViewById(R.id.lay1);
        // Clears any views from the layout file so that only the theme titles and images appear.
        lay1.removeAllViews();
        createFolder(".ArcThemes");

        // Only one list request runs per onCreate, so titles are not added twice.
        new HttpGetRequest().execute(premiumThemeUrl);
    }
    /**
     * Fetches a URL's body as text off the main thread. Any failure yields null, which
     * onPostExecute treats as "do nothing".
     */
    public class HttpGetRequest extends AsyncTask<String, Void, String> {

        OkHttpClient client = new OkHttpClient();

        @Override
        protected String doInBackground(String... params) {
            Request.Builder builder = new Request.Builder();
            builder.url( params[0] );
            Request request = builder.build();
            try {
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute( s );
            if(s==null){
                return;
            }
            Log.d("JSON",s);
            try {
                final JSONObject object = new JSONObject(s);
                // A missing key throws JSONException, which skips building every row.
                final JSONArray arr = object.getJSONArray("pacakages_thumb");
                if(arr!=null) {
                    // Each element needs string fields title and id. The first element without
                    // them ends parsing, and no rows are built.
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj=arr.getJSONObject(i);
                        String title=obj.getString("title");
                        String id=obj.getString("id");
                        Log.e("premiumthemelist",title+" "+id);
                        PremiumThumbList premiumThumbList=new PremiumThumbList();
                        premiumThumbList.setId(id);
                        premiumThumbList.setTitle(title);
                        premiumThumbLists.add(premiumThumbList);
                    }
                    // Rows are built only after the whole array has parsed. The row index maps
                    // back to the entry in premiumThumbLists.
                    for (int i =0;i<premiumThumbLists.size();i++){
                        final int finalI = i;
                        TextView textView=new TextView(TestThemes.this);
                        textView.setText(premiumThumbLists.get(i).getTitle());
                        textView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().
                                getDimension(R.dimen.text_extra_large_size));
                        textView.setPadding(20,20,20,20);
                        lay1.addView(textView);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The title becomes the folder name and the stored theme name when
                                // this package's images arrive.
                                THEME_NAME=premiumThumbLists.get(finalI).getTitle();
                                String premiumThemesDetails =  "https://themeserver.example/apps/index.php/app/download_themes_pacakage/"+
                                        premiumThumbLists.get(finalI).getId();
                                new HttpGetRequestMaterial().execute(premiumThemesDetails);
                                Toastest.Companion.makeToast(TestThemes.this,"click",Toast.LENGTH_LONG).show();

                            }
                        });
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same fetch as HttpGetRequest, but for one package's image list. Its result feeds
     * fetchImagesAndSave.
     */
    public class HttpGetRequestMaterial extends AsyncTask<String, Void, String> {

        OkHttpClient client = new OkHttpClient();

        @Override
        protected String doInBackground(String... params) {
            Request.Builder builder = new Request.Builder();
            builder.url( params[0] );
            Request request = builder.build();
            try {
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new list, so the image downloads of the theme before keep their own.
            themeMaterials = new ArrayList<>();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute( s );
            if(s==null){
                return;
            }
            Log.d("JSONMATERIAL",s);
            try {
                final JSONObject object = new JSONObject(s);
                // "collect" must be an object. Its entries are read by numeric key, not by
                // iterating over its keys.
                JSONObject newobj = object.getJSONObject("collect");
                if (newobj != null) {
                    // entries are keyed "1".."n"
                    for (int i = 0; i < newobj.length(); i++) {
                        // Expects keys "1" to "n" with no gaps. With keys "1", "2" and "4", length
                        // is 3, so reading "3" throws and none of the images are downloaded.
                        JSONObject obj = newobj.getJSONObject(i + 1 + "");
                        String imgUrl = obj.getString("img_url");
                        String imgName = obj.getString("Image_name");
                        PremiumImageAndName premiumImageAndName = new PremiumImageAndName();
                        premiumImageAndName.setImageUrl(imgUrl);
                        premiumImageAndName.setName(imgName);
                        themeMaterials.add(premiumImageAndName);
                    }
                }
                // Reads THEME_NAME as it stands when this response arrives; a later tap may have
                // changed it.
                fetchImagesAndSave(THEME_NAME,themeMaterials);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
