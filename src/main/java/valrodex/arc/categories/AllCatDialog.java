/*
 * Shows a dialog of sixteen app categories and lets the user turn each one on or off. showDialog
 * builds one row per category from parallel label, key and icon arrays. Each row's eye icon shows
 * whether its key is in the list stored under Constants.FIREBASE_ADDED_FRAGMENTS. Tapping an
 * enabled row removes the key at once. Tapping a disabled row starts an HttpGetRequest, which
 * posts the category name, saves the installed package ids the server returns under that
 * category's key, and then enables the key. The static progressLay is shared by the open dialog
 * and any running requests.
 */
package valrodex.arc.categories;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArrayHelper;
import valrodex.arc.R;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.fonts.MaterialCommunityIcons;
import com.joanzapata.iconify.fonts.TypiconsIcons;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllCatDialog {

    /**
     * Endpoint that every category request posts to; it reaches doInBackground as params[0].
     */
    private static String url = "http://categories.example/apps/index.php/app/social_pk";
    /**
     * Progress overlay of the most recently shown dialog. It is static so the nested
     * HttpGetRequest tasks can reach it, and it becomes null once that dialog is dismissed, so the
     * tasks check for null before using it.
     */
    private static RelativeLayout progressLay;

    /**
     * Returns true when PackageManager can find the package, that is, when it is installed on this
     * device. A NameNotFoundException yields false. Used to drop server package ids that are not
     * installed here.
     */
    private static boolean isPackageExisted(Context context ,String targetPackage){
        PackageManager pm=context.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage,PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Logs an analytics event, then builds and shows the dialog. Sizes are integer fractions of
     * the screen width: on a 1080 px screen the 5% paddings are 54 px and the 10% icons are 108
     * px.
     */
    public static void showDialog(final Context context){

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("cat_name", "cat_name_dialog");
        mFirebaseAnalytics.logEvent("category_analytics",bundle);

        // Shared by every row's click listener to read and write the stored key lists.
        final ArrayHelper arrayHelper = new ArrayHelper(context);

        Typeface nfn = NewArcTheme.getFont(context);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.all_categories_dialog);

        progressLay = (RelativeLayout)dialog.findViewById(R.id.progressLay);
        final ProgressBar pb = (ProgressBar)dialog.findViewById(R.id.prBar);
        pb.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        // The overlay starts hidden; HttpGetRequest.onPreExecute makes it visible.
        progressLay.setVisibility(View.GONE);
        // Local copy that lets the dismiss listener tell whether the static field still points at
        // this dialog's overlay. If a newer dialog has replaced it since, that newer reference is
        // left in place.
        final RelativeLayout dialogProgressLay = progressLay;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (progressLay == dialogProgressLay) {
                    progressLay = null;
                }
            }
        });

        TextView header = (TextView)dialog.findViewById(R.id.headerText);
        // Integer arithmetic truncates, so a width of 1000 gives 50 px of padding on each side and
        // 1079 gives 53 px.
        header.setPadding(width*5/100,width*5/100,width*5/100,width*5/100);
        header.setTypeface(nfn);

        LinearLayout container = (LinearLayout)dialog.findViewById(R.id.container_lay);

        // The three arrays below are parallel: index i in catText, catKeys and catIcons must
        // describe the same category, and each needs at least 16 entries for the loop below.
        String[] catText = {context.getResources().getString(R.string.category_social),context.getResources().getString(R.string.category_media),
                context.getResources().getString(R.string.category_video),context.getResources().getString(R.string.category_games),
                context.getResources().getString(R.string.category_shopping),context.getResources().getString(R.string.category_kids),
                context.getResources().getString(R.string.category_lifestyle),context.getResources().getString(R.string.category_music),
                context.getResources().getString(R.string.category_photos),context.getResources().getString(R.string.category_productivity),
                context.getResources().getString(R.string.category_tools),context.getResources().getString(R.string.category_buisness),
                context.getResources().getString(R.string.category_communication),context.getResources().getString(R.string.category_entertainment),
                context.getResources().getString(R.string.category_transport),context.getResources().getString(R.string.category_personalization)};

        // Each key serves both as an entry in the enabled list and as the storage key for that
        // category's package list.
        String[] catKeys = {Constants.FIREBASE_SOCIAL_APPS,Constants.FIREBASE_MEDIA_APPS,Constants.FIREBASE_VIDEO_APPS,
                Constants.FIREBASE_GAME_APPS,Constants.FIREBASE_SHOPPING_APPS,Constants.FIREBASE_KIDS_APPS,
                Constants.FIREBASE_LIFESTYLE_APPS,Constants.FIREBASE_MUSIC_APPS,Constants.FIREBASE_PHOTOS_APPS,
                Constants.FIREBASE_PRODUCTIVITY_APPS,Constants.FIREBASE_TOOLS_APPS,Constants.FIREBASE_BUISNESS_APPS,
                Constants.FIREBASE_COMMUNICATION_APPS,Constants.FIREBASE_ENTERTAINMENT_APPS,Constants.FIREBASE_TRANSPORT_APPS,
                Constants.FIREBASE_PERSONALIZATION_APPS};

        Drawable[] catIcons = {new IconDrawable(context, IoniconsIcons.ion_android_contact).color(Color.parseColor("#fbfbfb")),
                new IconDrawable(context, IoniconsIcons.ion_android_film).color(Color.parseColor("#fbfbfb")),
                new IconDrawable(context, IoniconsIcons.ion_ios_videocam).color(Color.parseColor("#fbfbfb")),
                new IconDrawable(context, IoniconsIcons.ion_ios_game_controller_a).color(Color.parseColor("#fbfbfb")),
                new IconDrawable(context, IoniconsIcons.ion_android_cart).color(Color.parseColor("#fbfbfb")),
                new IconDrawable(context, FontAwesomeIcons.fa_smile_o).color(Color.parseColor("#fbfbfb")),
                new IconDrawable(context, FontAwesomeIcons.fa_user_secret).color(Color.parseColor("#fbfbfb")),
                new IconDrawable(context, FontAwesomeIcons.fa_music).color(Color.parseColor("#fbfbfb")),
                new IconDrawable(context, FontAwesomeIcons.fa_photo).color(Color.parseColor("#fbfbfb")),
                new IconDrawable(context, MaterialCommunityIcons.mdi_chart_areaspline).color(Color.parseColor("#fbfbfb")),
                new IconDrawable(context, IoniconsIcons.ion_hammer).color(Color.parseColor("#fbfbfb")),
                new IconDrawable(context, FontAwesomeIcons.fa_bold).color(Color.parseColor("#fbfbfb")),
                new IconDrawable(context, TypiconsIcons.typcn_messages).color(Color.parseColor("#fbfbfb")),
                new IconDrawable(context, IoniconsIcons.ion_star).color(Color.parseColor("#fbfbfb")),
                new IconDrawable(context, IoniconsIcons.ion_android_car).color(Color.parseColor("#fbfbfb")),
                new IconDrawable(context, IoniconsIcons.ion_paintbrush).color(Color.parseColor("#fbfbfb"))};

        // Read once, only to set each row's starting eye icon. The click handlers read the stored
        // list again, so they see changes made while the dialog is open.
        ArrayList<String> addedCats = arrayHelper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS);

        // The bound of 16 matches the array lengths and the index branches in the click listener.
        for (int i = 0;i<16;i++){

            RelativeLayout catLay = new RelativeLayout(context);
            catLay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            container.addView(catLay);

            ImageView catIcon = new ImageView(context);
            RelativeLayout.LayoutParams iparams = new RelativeLayout.LayoutParams(width*10/100, width*10/100);
            iparams.addRule(RelativeLayout.CENTER_VERTICAL);
            iparams.setMargins(width*5/100,0,0,0);
            catIcon.setLayoutParams(iparams);
            catIcon.setPadding(width*2/100,width*2/100,width*2/100,width*2/100);
            catIcon.setImageDrawable(catIcons[i]);

            catLay.addView(catIcon);

            TextView catText2 = new TextView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.END_OF, catIcon.getId());
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            // The left margin is 18% of the width, 194 px on a 1080 px screen, which is more than
            // the icon's 5% margin plus its 10% width (54 + 108 = 162 px).
            params.setMargins(width*18/100,0,0,0);
            catText2.setTextColor(Color.WHITE);
            catText2.setTypeface(nfn);
            catText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_medium_size));
            catText2.setText(catText[i]);
            catText2.setLayoutParams(params);

            catLay.addView(catText2);

            ImageView eye = new ImageView(context);
            RelativeLayout.LayoutParams eyeparams = new RelativeLayout.LayoutParams(width*10/100, width*10/100);
            eyeparams.addRule(RelativeLayout.ALIGN_PARENT_END);
            eyeparams.addRule(RelativeLayout.CENTER_VERTICAL);
            eyeparams.setMargins(0,0,width*5/100,0);
            eye.setLayoutParams(eyeparams);

            // A green visible eye marks an enabled category and a red invisible eye a disabled
            // one. The click handler and HttpGetRequest set these same two states later.
            if (addedCats.contains(catKeys[i])){
                eye.setImageResource(R.drawable.icon_visible);
                eye.getDrawable().setColorFilter(Color.parseColor("#00b831"), PorterDuff.Mode.MULTIPLY);
            }
            else{
                eye.setImageResource(R.drawable.icon_invisible);
                eye.getDrawable().setColorFilter(Color.parseColor("#ba0000"), PorterDuff.Mode.MULTIPLY);
            }

            catLay.addView(eye);

            catLay.setPadding(0,width/100,0,width/100);

            // Copy of the loop index, because the anonymous listener can only capture an
            // effectively final local.
            final int finalI = i;
            // A tap on the overlay shows a wait message while it is visible.
            progressLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Constants.makeText(context,"Please Wait");
                }
            });
            catLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Reads the stored list again on each tap instead of using addedCats, so
                    // toggles made earlier in this dialog are taken into account.
                    if (arrayHelper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS).contains(catKeys[finalI])){

                        ArrayList<String> array = arrayHelper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS);

                        // Only the key leaves the enabled list; the package list saved under the
                        // category's own key stays in storage.
                        array.remove(catKeys[finalI]);

                        arrayHelper.saveArray(Constants.FIREBASE_ADDED_FRAGMENTS,array);

                        eye.setImageResource(R.drawable.icon_invisible);
                        eye.getDrawable().setColorFilter(Color.parseColor("#ba0000"), PorterDuff.Mode.MULTIPLY);

                        // Called after every change to the enabled list, both here and in
                        // HttpGetRequest.onPostExecute.
                        Constants.sendMessageCategories(context);

                    }
                    else {
                        // Enabling goes through the server. Each index maps to the name sent in
                        // the "category" form field and to a storage key that must match catKeys
                        // at the same index; for example, index 7 sends "Music". The eye turns
                        // visible only after the request succeeds.
                        if (finalI == 0){
                            new HttpGetRequest(context,"Social",Constants.FIREBASE_SOCIAL_APPS,eye).execute(url);
                        }
                        else if(finalI == 1){
                            new HttpGetRequest(context,"Media",Constants.FIREBASE_MEDIA_APPS,eye).execute(url);
                        }
                        else if(finalI == 2){
                            new HttpGetRequest(context,"Video",Constants.FIREBASE_VIDEO_APPS,eye).execute(url);
                        }
                        else if(finalI == 3){
                            new HttpGetRequest(context,"Games",Constants.FIREBASE_GAME_APPS,eye).execute(url);
                        }
                        else if(finalI == 4){
                            new HttpGetRequest(context,"Shopping",Constants.FIREBASE_SHOPPING_APPS,eye).execute(url);
                        }
                        else if(finalI == 5){
                            new HttpGetRequest(context,"Kids",Constants.FIREBASE_KIDS_APPS,eye).execute(url);
                        }
                        else if(finalI == 6){
                            new HttpGetRequest(context,"Lifestyle",Constants.FIREBASE_LIFESTYLE_APPS,eye).execute(url);
                        }
                        else if(finalI == 7){
                            new HttpGetRequest(context,"Music",Constants.FIREBASE_MUSIC_APPS,eye).execute(url);
                        }
                        else if(finalI == 8){
                            new HttpGetRequest(context,"Photos",Constants.FIREBASE_PHOTOS_APPS,eye).execute(url);
                        }
                        else if(finalI == 9){
                            new HttpGetRequest(context,"Productivity",Constants.FIREBASE_PRODUCTIVITY_APPS,eye).execute(url);
                        }
                        else if(finalI == 10){
                            new HttpGetRequest(context,"Tools",Constants.FIREBASE_TOOLS_APPS,eye).execute(url);
                        }
                        else if(finalI == 11){
                            new HttpGetRequest(context,"Business",Constants.FIREBASE_BUISNESS_APPS,eye).execute(url);
                        }
                        else if(finalI == 12){
                            new HttpGetRequest(context,"Communication",Constants.FIREBASE_COMMUNICATION_APPS,eye).execute(url);
                        }
                        else if(finalI == 13){
                            new HttpGetRequest(context,"Entertainment",Constants.FIREBASE_ENTERTAINMENT_APPS,eye).execute(url);
                        }
                        else if(finalI == 14){
                            new HttpGetRequest(context,"Transport",Constants.FIREBASE_TRANSPORT_APPS,eye).execute(url);
                        }
                        else if(finalI == 15){
                            new HttpGetRequest(context,"Personalization",Constants.FIREBASE_PERSONALIZATION_APPS,eye).execute(url);
                        }
                    }
                }
            });

        }

        // Background and width are applied only when the dialog has a window, and the width is the
        // full screen width measured above.
        final Window window = dialog.getWindow();
        if (window != null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(20);
            gradientDrawable.setColor(Color.parseColor("#99000000"));
            window.setBackgroundDrawable(gradientDrawable);

            window.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        dialog.show();
    }

    /**
     * One task runs per enable tap. onPreExecute shows the overlay, doInBackground posts the
     * request off the UI thread, and onPostExecute parses the reply and saves the lists on the UI
     * thread. The context, category name, storage key and eye held here belong to the row that
     * started the task.
     */
    public static class HttpGetRequest extends AsyncTask<String, Void, String> {
        OkHttpClient client = new OkHttpClient();
        String category,arrayHelperString;
        Context context;
        ImageView eye;
        HttpGetRequest(Context context,String category,String arrayHelperString,ImageView eye){
            this.category=category;
            this.arrayHelperString = arrayHelperString;
            this.context=context;
            this.eye = eye;
        }
        @Override
        protected String doInBackground(String... params) {

            // The only form field is "category", which holds the name given to the constructor.
            MultipartBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("category",category )
                    .build();
            Request.Builder builder = new Request.Builder();
            builder.url(params[0]);
            builder.post(formBody);
            Request request = builder.build();
            try {
                // The call blocks, which this worker thread allows. Any exception, including a
                // network failure, makes the task return null, and onPostExecute then reports that
                // the category could not be added.
                Response response = client.newCall(request).execute();
                String returnedresponse = response.body().string();
                return returnedresponse;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The overlay is hidden only while its dialog is still current; after dismissal
            // progressLay is null and this step is skipped.
            if (progressLay!=null) {
                progressLay.setVisibility(View.GONE);
            }
            if (s!=null) {
                ArrayList<String> array = new ArrayList<>();
                try {
                    // The reply must be a JSON object with string fields "error" and "message" and
                    // an array "social_pakageid" of objects that each hold "packageid". A missing
                    // field throws JSONException and ends in the failure message.
                    JSONObject job = new JSONObject(s);
                    String error = job.getString("error");
                    String message = job.getString("message");
                    JSONArray son = job.getJSONArray("social_pakageid");

                    if (son!=null) {
                        for (int i = 0; i < son.length(); i++) {
                            JSONObject jp = son.getJSONObject(i);
                            String pack = jp.getString("packageid");
                            Log.e("Category",pack);

                            // Each id is kept once, and only if it is installed. For example, ids
                            // [a, a, b] with b not installed save [a]. An empty result is still
                            // saved, and the category is still enabled.
                            if (!array.contains(pack) && isPackageExisted(context,pack)){
                                array.add(pack);
                            }
                        }
                        ArrayHelper arrayHelper = new ArrayHelper(context);
                        // Replaces any list stored earlier under this category's key.
                        arrayHelper.saveArray(arrayHelperString,array);

                        eye.setImageResource(R.drawable.icon_visible);
                        eye.getDrawable().setColorFilter(Color.parseColor("#009127"), PorterDuff.Mode.MULTIPLY);

                        // Adds the category key to the enabled list. The click handler starts a
                        // request only when that key is absent from the list.
                        ArrayList<String> array2 = arrayHelper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS);

                        array2.add(arrayHelperString);

                        arrayHelper.saveArray(Constants.FIREBASE_ADDED_FRAGMENTS,array2);

                        Constants.sendMessageCategories(context);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Constants.makeText(context,"Could not add category");
                }
            } else {
                Constants.makeText(context,"Could not add category");
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // progressLay is null here if the dialog has been dismissed.
            if (progressLay!=null) {
                progressLay.setVisibility(View.VISIBLE);
            }
        }
    }

}
