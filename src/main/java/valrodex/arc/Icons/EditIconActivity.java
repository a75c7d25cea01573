/*
 * Runs the per-app edit screen. onCreate reads the component from the intent extras and shows its
 * current icon and label. It also builds a horizontal strip holding a default row followed by the
 * installed icon packs, and an empty five-column icon grid below it. Tapping a pack fills the grid
 * through showPackIcons, tapping a grid icon sets chosenPack and chosenIcon, and tapping the
 * default row clears chosenPack; both taps set iconChanged. The two inner adapters share
 * packIcons, shownPack and the choice fields with the activity, and nothing is saved until the
 * save button runs saveEdits, then ApplyChanges.now(true), then finish.
 */
package valrodex.arc.Icons;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.ApplyChanges;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcCustom.GetIconFromPack;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArrayHelper;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits one app's label and icon. It expects the extras "appname", "launchname", "packagename"
 * and "compareString" ("ComponentInfo{package/launch}"). The icon is stored like the other custom
 * icons, as "compareString//iconPackPackage//drawableId" in MainActivity.CUSTOM_ICONS_LIST; the
 * label as "compareString//label" in CUSTOM_LABELS_LIST. Saving reloads the app lists.
 */
public class EditIconActivity extends AppCompatActivity {

    /**
     * Preferences name of the label list stored through ArrayHelper.
     */
    public static final String CUSTOM_LABELS_LIST = "custom_labels_list";
    /**
     * Marks the row that goes back to the app's own icon, as in the icon pack screens.
     */
    static final String DEFAULT_APP = "Default_APP";

    String appName, launchName, packageName, compareString;
    ImageView iconView;
    EditText labelText;
    TextView saveButton;
    RecyclerView packsRecycler, iconsRecycler;
    /**
     * Package names shown in the pack strip, with DEFAULT_APP always at position 0.
     */
    ArrayList<String> iconPacks = new ArrayList<>();
    /**
     * Drawable ids of shownPack listed in the grid; showPackIcons refills the list and the default
     * row empties it.
     */
    ArrayList<Integer> packIcons = new ArrayList<>();
    IconsAdapter iconsAdapter;
    /**
     * The pack whose icons are listed, and the chosen pack and drawable. An empty chosenPack means
     * the app's own icon.
     */
    String shownPack = "", chosenPack = "";
    int chosenIcon;
    /**
     * Set by any pick in either adapter; while false, saveEdits leaves the icon list untouched.
     */
    boolean iconChanged = false;

    /**
     * The stored label for this component, or null when it has none.
     */
    public static String getCustomLabel(Context context, String compareString) {
        // The first entry whose component matches, ignoring case, wins; the split limit of 2 keeps
        // any "//" inside the label, so "ComponentInfo{a/b}//My//App" yields "My//App".
        ArrayList<String> labels = new ArrayHelper(context).getArray(CUSTOM_LABELS_LIST);
        for (String entry : labels) {
            String[] pieces = entry.split("//", 2);
            if (pieces.length == 2 && pieces[0].equalsIgnoreCase(compareString)) {
                return pieces[1];
            }
        }
        return null;
    }

    /**
     * Drops every entry whose first piece is this component.
     */
    private static void removeEntries(ArrayList<String> list, String compareString) {
        // Splits without a limit and compares only the text before the first "//", so the rule
        // covers both the two-piece label entries and the three-piece icon entries.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).split("//")[0].equalsIgnoreCase(compareString)) {
                list.remove(i);
                // Stepping back after a removal checks the element that shifted into this index;
                // without it, two matching entries in a row would leave the second in place.
                i--;
            }
        }
    }

    /**
     * Packages of the installed icon packs, both theme actions, each once.
     */
    private ArrayList<String> getInstalledIconPacks() {
        ArrayList<String> packs = new ArrayList<>();
        // Icon packs may answer either theme action; the contains check keeps a pack that answers
        // both from being listed twice.
        for (String action : new String[]{"org.adw.launcher.THEMES", "com.arc.launcher.themes"}) {
            List<ResolveInfo> rinfo = getPackageManager().queryIntentActivities(new Intent(action), PackageManager.GET_META_DATA);
            for (ResolveInfo info : rinfo) {
                if (info.activityInfo != null && !packs.contains(info.activityInfo.packageName)) {
                    packs.add(info.activityInfo.packageName);
                }
            }
        }
        return packs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_edit_icon);
        // Reads the extras with no null check, so the intent must carry them or onCreate fails
        // here.
        Bundle extras = getIntent().getExtras();
        appName = extras.getString("appname");
        launchName = extras.getString("launchname");
        packageName = extras.getString("packagename");
        compareString = extras.getString("compareString");

        GetColors getColors = new GetColors();
        int fontColor = Constants.getFontColor(this);
        LinearLayout mainLay = findViewById(R.id.mainlay);
        mainLay.setBackgroundColor(Color.parseColor("#111111"));
        mainLay.setPadding(MainActivity.w * 5 / 100, MainActivity.w * 5 / 100, MainActivity.w * 5 / 100, MainActivity.w * 5 / 100);
        getWindow().setStatusBarColor(Color.parseColor("#111111"));
        getWindow().setNavigationBarColor(Color.parseColor("#111111"));

        iconView = findViewById(R.id.icon);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(MainActivity.w * 20 / 100, MainActivity.w * 20 / 100);
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        iconView.setLayoutParams(iconParams);
        // The preview starts with the icon that Constants.getAppIcon gives for the pack currently
        // selected in MainActivity.
        iconView.setImageDrawable(Constants.getAppIcon(this, packageName, launchName, MainActivity.getSelectedIconPack(this)));

        labelText = findViewById(R.id.appName);
        String customLabel = getCustomLabel(this, compareString);
        // A stored custom label takes precedence over the app's own name.
        labelText.setText(customLabel != null ? customLabel : appName);
        labelText.setTextColor(fontColor);
        labelText.setTypeface(NewArcTheme.getFont(this));

        TextView packsHeader = findViewById(R.id.header_text);
        packsHeader.setTextColor(fontColor);
        packsHeader.setTypeface(NewArcTheme.getFont(this));

        // The default row goes first, so it is always the leftmost entry of the pack strip.
        iconPacks.add(DEFAULT_APP);
        iconPacks.addAll(getInstalledIconPacks());
        packsRecycler = findViewById(R.id.icon_packs_recycler);
        packsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        packsRecycler.setAdapter(new PacksAdapter());

        iconsRecycler = findViewById(R.id.icons_recycler);
        // Icons are laid out five to a row.
        iconsRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        iconsAdapter = new IconsAdapter();
        iconsRecycler.setAdapter(iconsAdapter);

        saveButton = findViewById(R.id.saveButton);
        saveButton.setTextColor(Color.parseColor(getColors.getSecondaryColor(this)));
        saveButton.setTypeface(NewArcTheme.getFont(this));
        saveButton.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves first, then runs ApplyChanges.now(true), then closes; leaving any other
                // way saves nothing.
                saveEdits();
                ApplyChanges.now(true);
                finish();
            }
        });
    }

    /**
     * A label left empty or equal to the app's own name drops the stored label. The icon entry is
     * replaced only when an icon or the default row was picked.
     */
    void saveEdits() {
        ArrayHelper arrayHelper = new ArrayHelper(this);
        // The label list is always rewritten: the old entry is removed first, so this path leaves
        // at most one entry for the component.
        ArrayList<String> labels = arrayHelper.getArray(CUSTOM_LABELS_LIST);
        removeEntries(labels, compareString);
        String label = labelText.getText().toString().trim();
        // Trimming comes first, so " Clock " typed for an app named "Clock" becomes "Clock",
        // equals appName, and stores nothing.
        if (label.length() > 0 && !label.equals(appName)) {
            labels.add(compareString + "//" + label);
        }
        arrayHelper.saveArray(CUSTOM_LABELS_LIST, labels);

        // The icon list is only rewritten after a pick; an empty chosenPack (the default row)
        // removes the entry and adds nothing back.
        if (iconChanged) {
            ArrayList<String> customIcons = arrayHelper.getArray(MainActivity.CUSTOM_ICONS_LIST);
            removeEntries(customIcons, compareString);
            if (!chosenPack.equals("")) {
                // Example entry: "ComponentInfo{pkg/act}//iconpack//123", where 123 is the chosen
                // drawable id in that pack's resources.
                customIcons.add(compareString + "//" + chosenPack + "//" + chosenIcon);
            }
            arrayHelper.saveArray(MainActivity.CUSTOM_ICONS_LIST, customIcons);
        }
    }

    /**
     * Lists the drawables of the pack's appfilter, each once.
     */
    void showPackIcons(String pack) {
        shownPack = pack;
        packIcons.clear();
        // getIconFromPack fills GetIconFromPack.iconPackLists, which the loop below reads, so the
        // call must come first.
        GetIconFromPack.getIconFromPack(this, pack);
        for (int i = 0; i < GetIconFromPack.iconPackLists.size(); i++) {
            int drawable = GetIconFromPack.iconPackLists.get(i).getDrawable();
            // Skips id 0, which is never a valid Android resource id, and repeated ids, since
            // several apps can map to the same drawable.
            if (drawable != 0 && !packIcons.contains(drawable)) {
                packIcons.add(drawable);
            }
        }
        iconsAdapter.notifyDataSetChanged();
    }

    /**
     * Resolves the id against the pack's own Resources, because the id only has meaning in that
     * package; returns null when the package or drawable is missing, and the ImageView then shows
     * nothing.
     */
    Drawable getPackDrawable(String pack, int id) {
        try {
            Resources resources = getPackageManager().getResourcesForApplication(pack);
            return resources.getDrawable(id);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            return null;
        }
    }

    class PacksAdapter extends RecyclerView.Adapter<PacksAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            TextView name;

            Holder(TextView view) {
                super(view);
                name = view;
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 2 / 100, MainActivity.w * 3 / 100, MainActivity.w * 2 / 100);
            textView.setTextColor(Constants.getFontColor(parent.getContext()));
            textView.setTypeface(NewArcTheme.getFont(parent.getContext()));
            return new Holder(textView);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Pack rows show the package's app label, falling back to the raw package name when
            // the package can't be found.
            final String pack = iconPacks.get(position);
            if (pack.equals(DEFAULT_APP)) {
                holder.name.setText(R.string.system_default);
            } else {
                try {
                    holder.name.setText(getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(pack, 0)));
                } catch (PackageManager.NameNotFoundException e) {
                    holder.name.setText(pack);
                }
            }
            // The pack whose icons are listed is drawn at full opacity and the others at 0.6.
            holder.name.setAlpha(pack.equals(shownPack) ? 1f : 0.6f);
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pack.equals(DEFAULT_APP)) {
                        // back to the app's own icon
                        shownPack = DEFAULT_APP;
                        chosenPack = "";
                        iconChanged = true;
                        packIcons.clear();
                        iconsAdapter.notifyDataSetChanged();
                        try {
                            iconView.setImageDrawable(getPackageManager().getActivityIcon(new ComponentName(packageName, launchName)));
                        } catch (PackageManager.NameNotFoundException e) {
                            iconView.setImageDrawable(getPackageManager().getDefaultActivityIcon());
                        }
                    } else {
                        showPackIcons(pack);
                    }
                    // Rebinds every row, so the opacity highlight moves to the newly shown pack.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return iconPacks.size();
        }
    }

    class IconsAdapter extends RecyclerView.Adapter<IconsAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            ImageView icon;

            Holder(ImageView view) {
                super(view);
                icon = view;
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new RecyclerView.LayoutParams(MainActivity.w * 15 / 100, MainActivity.w * 15 / 100));
            imageView.setPadding(MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100);
            return new Holder(imageView);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final int id = packIcons.get(position);
            // Captures the pack at bind time, so a click records the pack this drawable came from.
            final String pack = shownPack;
            holder.icon.setImageDrawable(getPackDrawable(pack, id));
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only changes the choice and the preview; saving happens on the save
                    // button.
                    chosenPack = pack;
                    chosenIcon = id;
                    iconChanged = true;
                    iconView.setImageDrawable(getPackDrawable(pack, id));
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero while no pack is shown or after the default row, which leaves the grid empty.
            return packIcons.size();
        }
    }
}
