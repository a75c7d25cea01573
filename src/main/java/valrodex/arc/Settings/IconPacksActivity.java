/*
 * Lists the installed launcher icon packs and lets the user browse the icons of one pack. onCreate
 * first adds a fixed "Remove Icon Pack" row. It then asks getInstalledIconPacks for the package of
 * every activity that answers the org.adw.launcher.THEMES action and adds one row per package,
 * showing its app icon and label. Tapping a pack row reads that package's appfilter XML resource.
 * For each item element it appends a label and a preview image to the same mainlay container,
 * below the existing rows.
 */
package valrodex.arc.Settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainActivity;
import valrodex.arc.R;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class IconPacksActivity extends Activity {

    SharedPreferences sharedPreferences;
    GetColors getColors;
    LinearLayout mainlay;
    /**
     * drawableNames gets one entry for each preview added, across every pack tapped, and is never
     * emptied here. Its size therefore caps previews at 200 for the whole life of the activity,
     * not 200 per pack.
     */
    ArrayList<String> drawableNames, componentNames;
    TextView header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icon_packs);
        sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        getColors = new GetColors();

        mainlay = findViewById(R.id.mainLay);
        drawableNames = new ArrayList<>();
        componentNames = new ArrayList<>();
        header=findViewById(R.id.header);
        header.setTextColor(Color.parseColor("#fbfbfb"));
        header.setTypeface(NewArcTheme.getFont(IconPacksActivity.this));
        // Each matching activity yields one entry, with no de-duplication. A package that declares
        // several activities for this action would therefore get several rows.
        final ArrayList<String> arrayList = getInstalledIconPacks("org.adw.launcher.THEMES");

        LinearLayout linearLayout = new LinearLayout(IconPacksActivity.this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        ImageView imageView = new ImageView(IconPacksActivity.this);
        // The icon is a square whose side is 10% of MainActivity.w. For example, w = 1080 gives
        // 108 px per side.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(10 * MainActivity.w / 100, 10 * MainActivity.w / 100));

        TextView textView = new TextView(IconPacksActivity.this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The 100 px left padding is raw pixels, so the visual gap varies with screen density.
        textView.setPadding(100, 0, 0, 0);
        textView.setText("Remove Icon Pack");
        textView.setTextColor(Color.WHITE);
        textView.setTextColor(Color.parseColor("#fbfbfb"));
        textView.setTypeface(NewArcTheme.getFont(IconPacksActivity.this));

        linearLayout.addView(imageView);
        linearLayout.addView(textView);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setPadding(25, 25, 25, 25);
        imageView.setImageResource(R.drawable.arc_lite);
        linearLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
        });
        // Added before the loop, so this row always sits above every pack row.
        mainlay.addView(linearLayout);

        for (int i = 0; i < arrayList.size(); i++){
            final String packageName = arrayList.get(i);

            LinearLayout linearLayoutMain = new LinearLayout(IconPacksActivity.this);
            LinearLayout.LayoutParams layoutParamsMain = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            linearLayoutMain.setLayoutParams(layoutParamsMain);
            linearLayoutMain.setOrientation(LinearLayout.HORIZONTAL);

            ImageView imageViewMain = new ImageView(IconPacksActivity.this);
            imageViewMain.setLayoutParams(new LinearLayout.LayoutParams(10 * MainActivity.w / 100, 10 * MainActivity.w / 100));

            // If the package can't be found, icon stays null and the image is left empty; appName
            // likewise stays "", so the row still appears with a blank label.
            Drawable icon = null;
            try {
                icon = getPackageManager().getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            imageViewMain.setImageDrawable(icon);

            PackageManager p = getApplicationContext().getPackageManager();
            ApplicationInfo appInfo;
            String appName = "";
            try {
                appInfo = p.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                appName = String.valueOf(p.getApplicationLabel(appInfo));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            TextView textViewMain = new TextView(IconPacksActivity.this);
            textViewMain.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            textViewMain.setPadding(100, 0, 0, 0);
            textViewMain.setText(appName);
            textViewMain.setTextColor(Color.WHITE);
            textViewMain.setTextColor(Color.parseColor("#fbfbfb"));
            textViewMain.setTypeface(NewArcTheme.getFont(IconPacksActivity.this));

            linearLayoutMain.addView(imageViewMain);
            linearLayoutMain.addView(textViewMain);
            linearLayoutMain.setGravity(Gravity.CENTER_VERTICAL);
            linearLayoutMain.setPadding(25, 25, 25, 25);
            mainlay.addView(linearLayoutMain);
            // packageName is a final local captured per iteration, so each row's listener opens
            // its own pack.
            linearLayoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The other package's Resources are loaded so that its own xml and drawable
                    // resources can be resolved by name.
                    final Resources resources = getPackageManager().getResourcesForApplication(packageName);
                    String appFilter = "appfilter";
                    int appFilterid = resources.getIdentifier(appFilter, "xml", packageName);
                    // getIdentifier returns 0 when the package has no xml resource named
                    // appfilter, so a tap on such a pack adds nothing and shows no message.
                    if (appFilterid == 0) return;
                    final XmlPullParser parser = resources.getXml(appFilterid);
                    try {
                        int eventType = parser.getEventType();
                        // Walks the pull parser event by event. Only START_TAG events named item
                        // produce output; every other event just advances.
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            if (eventType == XmlPullParser.START_TAG) {
                                Log.d("XPPNAME", parser.getName());
                                if (parser.getName().equals("item")) {
                                    if (drawableNames.size() < 200) {
                                        // Attributes are read by position: index 1 is taken as the
                                        // drawable name and index 0 as the label text. An item
                                        // whose attributes come in another order resolves the
                                        // wrong name.
                                        drawableNames.add(parser.getAttributeValue(1));
                                        // If the name doesn't resolve, id is 0 and getDrawable
                                        // throws. The Throwable catch below then stops the walk
                                        // and shows a toast, while the previews already added stay
                                        // on screen.
                                        int id = resources.getIdentifier(parser.getAttributeValue(1), "drawable", packageName);
                                        ImageView imageView1 = new ImageView(IconPacksActivity.this);
                                        // Previews use a fixed 100x100 px size, independent of the
                                        // screen-width-based row icons.
                                        imageView1.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
                                        imageView1.setImageDrawable(resources.getDrawable(id));
                                        TextView textView1 = new TextView(IconPacksActivity.this);
                                        textView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                        textView1.setTextColor(Color.WHITE);
                                        textView1.setText(parser.getAttributeValue(0));
                                        parser.getAttributeValue(0);
                                        mainlay.addView(textView1);
                                        mainlay.addView(imageView1);

                                    }
                                }
                            }
                            // Advances and then re-reads the event type, so the loop ends once the
                            // parser reports END_DOCUMENT.
                            parser.next();
                            eventType = parser.getEventType();
                        }
                    } catch (final Throwable e) {
                        Toast.makeText(IconPacksActivity.this, "Request failed: " + e.toString(), Toast.LENGTH_LONG).show();
                    }
                } catch (PackageManager.NameNotFoundException e1) {
                    // Reached if the pack was uninstalled after the list was built; nothing is
                    // shown to the user.
                    e1.printStackTrace();
                }
            }
        });

        }
    }

    /**
     * Returns package names in the order queryIntentActivities reports them. The result is empty
     * when nothing matches, and entries whose package name is null are skipped.
     */
    private ArrayList<String> getInstalledIconPacks(String iconPackAction) {
        ArrayList<String> iconPacks = new ArrayList<String>();
        PackageManager pm = getPackageManager();
        Intent filter = new Intent(iconPackAction);
        List<ResolveInfo> wallpaperIcons = pm.queryIntentActivities(filter, PackageManager.GET_META_DATA);
        if (wallpaperIcons != null) {
            for (int i = 0; i < wallpaperIcons.size(); i++) {
                String packageName = wallpaperIcons.get(i).activityInfo.packageName;
                if (packageName != null)
                    iconPacks.add(packageName);
            }
        }
        return iconPacks;
    }
}
