/*
 * Shows the host app and every installed package whose name contains "arctheme.valrodex" in a
 * two-column grid, and lets the user apply, reset, rate or uninstall a theme. onCreateView builds
 * the package list with the host's own package fixed at index 0, and the adapter treats that
 * position as the default theme. Each other row reads its preview image and name from that
 * package's resources through PackageManager. A tap records the choice in ArcThemes, calls
 * ApplyTheme, shows a loading dialog and finishes the activity two seconds later. A long press can
 * start an uninstall, whose result onActivityResult uses to clean up MainActivity.packageNameList
 * and the selected theme.
 */
package valrodex.arc.Settings.ThemeAndWallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valrodex.arc.ArcCustom.ArcDialog;
import valrodex.arc.ArcThemes.ApplyTheme;
import valrodex.arc.ArcThemes.ArcThemes;
import valrodex.arc.MainActivity;
import valrodex.arc.R;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class InstalledThemesFragment extends Fragment {

    RecyclerView recyclerView;
    ThemeAdapter themeAdapter;
    ArrayList<String> themeSingleList;
    /**
     * Package picked for uninstall, kept in the fragment because the uninstall result arrives
     * later in onActivityResult, which only gets the request code and not the package.
     */
    String themePackId;
    /**
     * Debounce flag for row taps: a handled tap sets it false and a Handler sets it true again
     * 1000 ms later, so further taps in that window do nothing.
     */
    boolean singleTap = true;
    /**
     * Request code for the uninstall activity; onActivityResult acts only on results carrying this
     * code.
     */
    public static int FROM_UNINSTALL = 101;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.installed_themes_fragment, container, false);

        // Rebuilt on every view creation, so packages removed from MainActivity.packageNameList
        // since the last build no longer appear.
        themeSingleList = new ArrayList<>();
        // Index 0 always holds the host package, and the adapter relies on position 0 meaning
        // "default theme" for taps, long presses and the applied label.
        themeSingleList.add(getActivity().getPackageName());
        if(MainActivity.packageNameList!=null){
            for(int i=0;i<MainActivity.packageNameList.size();i++){
                String packName = MainActivity.packageNameList.get(i);
                // Matching is a case-insensitive substring test and null entries are skipped; a
                // name listed twice in the shared list would give two rows.
                if(packName!=null && packName.toLowerCase().contains("arctheme.valrodex"))
                    themeSingleList.add(packName);
            }
        }

            themeAdapter = new ThemeAdapter(themeSingleList);
            recyclerView = view.findViewById(R.id.installed_recyler);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(themeAdapter);

            return view;


        }



        /**
         * Binds each package name to a grid row. It keeps the list it is given by reference and
         * not a copy, so changes to themeSingleList show only after the adapter is notified.
         */
        public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.MyViewHolder> {

        private List<String> themeSingleLists;

        /**
         * Sizes are computed in code from MainActivity.w and MainActivity.h using integer
         * percentages. For example, with w = 1080 the loading indicator is 1080*8/100 = 86 pixels
         * square, because the fraction .4 is dropped.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView wallImg;
            public TextView freeOrPaidText;
            public TextView themeName;
            public LinearLayout singleList;
            public RelativeLayout infoLay;
            public AVLoadingIndicatorView avLoadingIndicatorView;
            public TextView download_text;


            public MyViewHolder(View view) {
                super(view);

                avLoadingIndicatorView = view.findViewById(R.id.aviIndi);
                avLoadingIndicatorView.setIndicatorColor(Color.parseColor(MainActivity.getColors.getSecondaryColor()));
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(MainActivity.w*8/100,MainActivity.w*8/100);
                layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
                avLoadingIndicatorView.setLayoutParams(layoutParams1);

                freeOrPaidText = view.findViewById(R.id.textView15);
                wallImg = view.findViewById(R.id.imageView16);
                themeName = view.findViewById(R.id.themeName);
                // The preview is 45% of w wide and 45% of h tall; with w = 1080 that is 486 pixels
                // wide, with a 21-pixel top margin and padding.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MainActivity.w*45/100, MainActivity.h*45/100);
                layoutParams.setMargins(0,MainActivity.w*2/100,0,0);
                wallImg.setPadding(MainActivity.w*2/100,MainActivity.w*2/100,MainActivity.w*2/100,MainActivity.w*2/100);
                wallImg.setLayoutParams(layoutParams);
                 singleList = view.findViewById(R.id.singlelist);
                download_text = view.findViewById(R.id.download_text);
                // w*1/200 multiplies before it divides, so w = 1080 gives a 5-pixel top padding; w
                // below 200 gives 0.
                themeName.setPadding(MainActivity.w*3/100,MainActivity.w*1/200,MainActivity.w*1/100,0);
                download_text.setPadding(MainActivity.w*3/100,MainActivity.w*1/200,MainActivity.w*1/100,MainActivity.w*1/100);
                infoLay = view.findViewById(R.id.info_lay);
                infoLay.setPadding(MainActivity.w*1/100,MainActivity.w*1/100,MainActivity.w*1/100,MainActivity.w*1/100);
                // The apply/applied label is 15% of w wide and is pinned under the preview at the
                // right edge, which needs wallImg to have an id for the BELOW rule.
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(MainActivity.w*15/100, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams2.addRule(RelativeLayout.BELOW,wallImg.getId());
                layoutParams2.setMargins(0,MainActivity.w*1/100,MainActivity.w*1/100,0);
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                freeOrPaidText.setLayoutParams(layoutParams2);
                freeOrPaidText.setGravity(Gravity.CENTER);
                freeOrPaidText.setPadding(MainActivity.w*1/100,MainActivity.w*1/100,MainActivity.w*1/100,1*MainActivity.w/100);

                ViewGroup.LayoutParams setMainDrawer = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                singleList.setLayoutParams(setMainDrawer);

                // Tints the label's background by multiplying it with the secondary color, so the
                // theme_single layout must give this view a background or getBackground() returns
                // null here.
                freeOrPaidText.getBackground().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
            }
        }


        public ThemeAdapter(List<String> themeSingleList) {
            this.themeSingleLists = themeSingleList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.theme_single, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final String packNames = themeSingleLists.get(position);
            String themeNameStr = "";

            // The host package row uses a bundled preview and string and does no package lookup,
            // so it cannot fail the way other rows can.
            if(packNames.equalsIgnoreCase(getActivity().getPackageName())){
                holder.wallImg.setImageResource(R.drawable.app_preview);
                holder.themeName.setText(R.string.arc_default);
            }
            else {
                try {
                // Throws NameNotFoundException if the package has gone since the list was built.
                // The row then shows the fallback preview and the dashed placeholder name.
                Resources themeResources  =  getActivity().getPackageManager().getResourcesForApplication(packNames);

                try {
                    // getIdentifier returns 0 when the theme has no "theme_preview" drawable, and
                    // getDrawable(0) then throws NotFoundException, which falls back to the app's
                    // own "back" image.
                    Drawable drawable = themeResources.getDrawable(themeResources.getIdentifier("theme_preview",ArcThemes.TYPE_DRAWABLE,packNames));
                    holder.wallImg.setImageDrawable(drawable);
                } catch (Resources.NotFoundException r) {
                    Drawable drawable = ResourcesCompat.getDrawable(getActivity().getResources(),
                            R.drawable.back, null);
                    holder.wallImg.setImageDrawable(drawable);
                }

                try {
                    // If the theme lacks "app_name", themeNameStr stays empty, so the long-press
                    // dialog for that row opens with an empty title.
                    String themeName = themeResources.getString(themeResources.getIdentifier("app_name", ArcThemes.TYPE_STRING, packNames));
                    themeNameStr = themeName;
                    holder.themeName.setText(themeName);
                } catch (Resources.NotFoundException e) {
                    holder.themeName.setText("-----");
                }

                }
                catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    holder.wallImg.setImageDrawable(ResourcesCompat.getDrawable(getActivity().getResources(),
                            R.drawable.back, null));
                    holder.themeName.setText("-----");
                }
            }

            // Default label; the block at the end of this method overwrites it for the row that is
            // currently applied.
            holder.freeOrPaidText.setText(R.string.apply_themes);

            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (singleTap) {
                        // Position 0 resets to the default theme. If a theme is selected, the
                        // reset happens at once; if the selection is already empty, a "Reset
                        // Theme?" dialog asks first.
                        if(position==0){
                            if (!ArcThemes.getSelectedThemePackage().equalsIgnoreCase("")){
                            // The selection is cleared before removeTheme is called, and
                            // comeToHome is set, so whatever runs after the activity finishes sees
                            // the new state.
                            ArcThemes.setThemeSelect("");
                            MainActivity.comeToHome = true;
                                ApplyTheme.removeTheme(getActivity());
                                ArcDialog.showLoadingDialog(getActivity(),getString(R.string.applying_themes),false);
                                // After 2000 ms the dialog is dismissed and the activity finished;
                                // getActivity() is checked because the fragment may be detached by
                                // then.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ArcDialog.dismissDialog(getActivity());
                                        if(getActivity()!=null){
                                            getActivity().finish();
                                        }
                                    }
                                },2000);
                        }
                            else {
                                // The dialog's buttons are static fields of ArcDialog, so
                                // listeners are set right after showButton creates them and
                                // replace any set earlier.
                                ArcDialog.showButton(getActivity(),"Reset Theme?","Cancel","Apply",true);
                                ArcDialog.buttonLeft.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ArcDialog.dismissDialog(getActivity());
                                    }
                                });
                                ArcDialog.buttonRight.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ArcThemes.setThemeSelect("");
                                        MainActivity.comeToHome = true;
                                        ApplyTheme.removeTheme(getActivity());
                                        ArcDialog.showLoadingDialog(getActivity(),getString(R.string.applying_themes),false);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                ArcDialog.dismissDialog(getActivity());
                                                if(getActivity()!=null){
                                                    getActivity().finish();
                                                }
                                            }
                                        },2000);
                                    }
                                });
                            }
                        }
                        else {
                            // Any other row applies its package when it differs from the current
                            // selection, ignoring case; tapping the already applied theme asks
                            // before applying it again.
                            if(!ArcThemes.getSelectedThemePackage().equalsIgnoreCase(packNames)){
                                ArcThemes.setThemeSelect(packNames);
                                MainActivity.comeToHome = true;
                                ApplyTheme.applyNewTheme(getActivity());
                                ArcDialog.showLoadingDialog(getActivity(),getString(R.string.applying_themes),false);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ArcDialog.dismissDialog(getActivity());
                                        if(getActivity()!=null){
                                            getActivity().finish();
                                        }
                                    }
                                },2000);
                        }
                            else {
                                ArcDialog.showButton(getActivity(),"Reset Theme?","Cancel","Apply",true);
                                ArcDialog.buttonLeft.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ArcDialog.dismissDialog(getActivity());
                                    }
                                });
                                ArcDialog.buttonRight.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ArcThemes.setThemeSelect(packNames);
                                        MainActivity.comeToHome = true;
                                        ApplyTheme.applyNewTheme(getActivity());
                                        ArcDialog.showLoadingDialog(getActivity(),getString(R.string.applying_themes),false);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                ArcDialog.dismissDialog(getActivity());
                                                if(getActivity()!=null){
                                                    getActivity().finish();
                                                }
                                            }
                                        },2000);
                                    }
                                });
                            }
                        }
                        // Runs after whichever branch was taken, so even a tap that only opens a
                        // confirmation dialog starts the 1000 ms lockout.
                        singleTap = false;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                singleTap = true;
                            }
                        },1000);
                    }
                }
            });

            // Copied to a final local so the anonymous long-click listener can capture the name
            // resolved above.
            final String finalThemeNameStr = themeNameStr;
            holder.singleList.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Row 0 gets no dialog, but true is still returned, so the long press is
                    // consumed there too and no click follows.
                    if(position!=0) {
                        ArcDialog.showButton(getActivity(),finalThemeNameStr,"Uninstall","Rate",true);
                        ArcDialog.buttonLeft.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Recorded before the uninstaller starts, because onActivityResult
                                // reads it to know which package was removed.
                                themePackId = packNames;
                                ArcDialog.dismissDialog(getActivity());
                                Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                                intent.setData(Uri.parse("package:" + packNames));
                                // EXTRA_RETURN_RESULT asks the system uninstaller to report back,
                                // so a cancelled uninstall does not return RESULT_OK.
                                intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                                startActivityForResult(intent, FROM_UNINSTALL);
                            }
                        });
                        ArcDialog.buttonRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArcDialog.dismissDialog(getActivity());
                                // Always passes true, so "Rate" opens the Google Play listing and
                                // never the Amazon one.
                                goToMyApp(true,packNames);
                            }
                        });
                    }
                    return true;
                }
            });

            // An empty selection means the default theme is active, so only row 0 gets the applied
            // label; otherwise the row whose package matches, ignoring case, gets it and every
            // other row gets the apply label.
            String appliedTheme = ArcThemes.getSelectedThemePackage();
            if(appliedTheme.equalsIgnoreCase("")){
                if(position==0)
                    holder.freeOrPaidText.setText(R.string.applied_themes);
            }
            else{
                if(packNames.equalsIgnoreCase(appliedTheme))
                    holder.freeOrPaidText.setText(R.string.applied_themes);
                else
                    holder.freeOrPaidText.setText(R.string.apply_themes);
            }

        }

        @Override
        public int getItemCount() {
            return themeSingleLists.size();
        }
    }

    /**
     * Opens a store page for packName: it first tries the store app's URI scheme, then the store's
     * web URL if no activity handles that, and shows a toast if neither can be opened.
     */
    public void goToMyApp(boolean isGooglePlay,String packName){
        try
        {
            startActivity(
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse( ( isGooglePlay? "market://details?id=" : "amzn://apps/android?p=" ) + packName ) ) );
        }
        catch ( ActivityNotFoundException anfe )
        {
            try {
                // The web fallback uses the same isGooglePlay choice, so a device with only a
                // browser still reaches the store page.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse((isGooglePlay ? "http://play.google.com/store/apps/details?id=" : "http://www.amazon.com/gp/mas/dl/android?p=") + packName)));
            }
            catch ( ActivityNotFoundException anfe2 )
            {
                Toast.makeText(getActivity(), R.string.you_dont_have_app,Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed uninstall started from this fragment is handled; a cancel or a failed
        // uninstall leaves the lists and the theme as they are.
        if(requestCode==FROM_UNINSTALL && resultCode == Activity.RESULT_OK){
            String packageName = themePackId;
            // List.remove(Object) drops only the first entry that matches exactly, with case,
            // unlike the case-insensitive checks used elsewhere.
            MainActivity.packageNameList.remove(packageName);
            // If the removed package was the applied theme, the selection is cleared and the theme
            // removed, so the app falls back to the default theme.
            if(ArcThemes.getSelectedThemePackage().equalsIgnoreCase(packageName)){
                ArcThemes.setThemeSelect("");
                ApplyTheme.removeTheme(getActivity());
            }
            // Finishing the activity means the list is built again, without the removed package,
            // the next time this fragment's view is created.
            if(getActivity()!=null){
                getActivity().finish();
            }
        }
    }
}
