package valrodex.arc.MainFragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import valrodex.arc.ArcUtils.ThemeApply;
import valrodex.arc.ArrayHelper;
import valrodex.arc.CustomLists.AppInfoModel;
import valrodex.arc.R;
import valrodex.arc.categories.CategoriesFragment;

import java.util.ArrayList;

/**
 * Categories tab of the utilities page, its default tab. The boxes of apps grouped by category are
 * those of categories/CategoriesFragment, built from the keys saved under
 * Constants.FIREBASE_ADDED_FRAGMENTS. This class adds what other screens reach the tab by: the
 * running instance, the reload requests and the apps waiting to be added to a category.
 */
public class CategoryFirebaseFragment extends CategoriesFragment {

    /**
     * Tag of an app view dragged out of a box. The utilities page's edge strip treats it like an
     * app dragged from the drawer.
     */
    public static String BOX_APP = "box_app";
    /**
     * Key of the category that AddToCategory and DialogEditCategory add apps to.
     */
    public static String WHAT_CATEGORY = "";
    /**
     * Apps picked in AddToCategory; updateList adds them to WHAT_CATEGORY.
     */
    public static ArrayList<AppInfoModel> categoryList = new ArrayList<>();
    /**
     * Set by screens that change fonts, icons or categories; the boxes are rebuilt on the next
     * resume.
     */
    public static boolean reloadCat;
    /**
     * The boxes zoom in each time the tab shows. An app dragged from home onto this page clears it
     * once, so the boxes stay still under the drag.
     */
    public static boolean zoomInAnim = true;

    private static CategoryFirebaseFragment instance;

    // ThemeApply.reloadCategoryPage asks the category page to rebuild.
    private final BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadingFrag();
        }
    };

    public static CategoryFirebaseFragment getInstance() {
        return instance;
    }

    /**
     * Adds the apps in categoryList to the category saved under WHAT_CATEGORY, each package once,
     * empties categoryList and rebuilds the boxes. With nothing picked it only rebuilds them.
     */
    public static void updateList() {
        if (instance == null || instance.getActivity() == null) {
            return;
        }
        if (categoryList.size() > 0 && !WHAT_CATEGORY.equalsIgnoreCase("")) {
            ArrayHelper arrayHelper = new ArrayHelper(instance.getActivity());
            ArrayList<String> apps = arrayHelper.getArray(WHAT_CATEGORY);
            for (AppInfoModel appInfoModel : categoryList) {
                if (!apps.contains(appInfoModel.pname)) {
                    apps.add(appInfoModel.pname);
                }
            }
            arrayHelper.saveArray(WHAT_CATEGORY, apps);
            categoryList.clear();
        }
        reloadCat = false;
        instance.loadingFrag();
    }

    /**
     * Rebuilds every box from the saved categories. Nothing happens before the view exists.
     */
    public void loadingFrag() {
        if (isAdded() && getView() != null) {
            loadCategories();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        instance = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(reloadReceiver,
                new IntentFilter(ThemeApply.T_RELOAD_CAT));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new tab starts with the boxes built.
        reloadCat = false;
        loadCategories();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reloadCat) {
            reloadCat = false;
            loadingFrag();
        }
        if (zoomInAnim && getView() != null) {
            getView().startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in_aim));
        }
        zoomInAnim = true;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(reloadReceiver);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
