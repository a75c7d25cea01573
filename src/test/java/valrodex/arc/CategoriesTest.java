/*
 * Tests the categories tab inside MainActivity's view pager against a local stub server that
 * supplies the apps of each ready-made category. Categories are added from the add button's
 * dialog, built in CreateCategory, and changed through each box's menu and EditCategoriesBox.
 * Results are checked both in the views under categories_layout and in the stored lists read back
 * through ArrayHelper. The view helpers work by position: in a box, child 0 is the header and
 * child 1 the app grid. In a header, child 0 is the name, child 1 the drag handle and child 2 the
 * menu button.
 */
package valrodex.arc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;

import android.os.Bundle;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import valrodex.arc.ArcCustom.AddToCategory;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.MainFragments.ArcUtilitiesRedone;
import valrodex.arc.MainFragments.CategoryFirebaseFragment;
import valrodex.arc.categories.CategoriesFragment;
import valrodex.arc.categories.CreateCategory;
import valrodex.arc.categories.EditCategoriesBox;

/** The categories tab of the utilities page (its default tab). */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    /**
     * Kept so that opened() and backHome() can move the home activity to the back and to the
     * front.
     */
    private ActivityController<MainActivity> home;
    private MainActivity activity;
    /**
     * Reads a stored list by its Constants key, for checks on what was saved rather than what is
     * drawn.
     */
    private ArrayHelper arrays;

    @Before
    public void setUp() throws Exception {
        // Apps of several kinds: social, photos, music, tools and mail.
        Device.phone("com.example.chat", "com.example.friends", "com.example.camera", "com.example.music",
                "com.example.clock", "com.example.calculator", "com.example.mail");
        Device.pastFirstRun();
        // Must run before the tab asks for a category's apps, since the lists come from this
        // server.
        stubserver.StubServer.start();
        // A static flag, set before every test so that each test starts from the same value.
        Constants.EDIT_CAT_BOX = false;
        home = Device.home();
        activity = home.get();
        // Empties the started queue, so that opened() later reads the tab's own start.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the billing check the home starts
        }
        arrays = new ArrayHelper(activity);
        // Page 2 of the static viewPager is the utilities page. The idle lets its categories tab
        // build.
        MainActivity.viewPager.setCurrentItem(2);
        Device.idle(1000);
    }

    private static ViewGroup boxes() {
        // The fragment is reached through its static instance, not through the pager.
        return CategoryFirebaseFragment.getInstance().requireView().findViewById(R.id.categories_layout);
    }

    private static List<String> boxNames() {
        List<String> names = new ArrayList<>();
        // A box's name is the first child of its header.
        for (int i = 0; i < boxes().getChildCount(); i++) names.add(text(header(i).getChildAt(0)));
        return names;
    }

    private static ViewGroup header(int box) {
        return (ViewGroup) ((ViewGroup) boxes().getChildAt(box)).getChildAt(0);
    }

    private static RecyclerView grid(String box) {
        // Finds the box by name, then takes its second child, the grid.
        return (RecyclerView) ((ViewGroup) boxes().getChildAt(boxNames().indexOf(box))).getChildAt(1);
    }

    private static List<String> apps(String box) {
        RecyclerView grid = grid(box);
        // A grid rebuilt by the last idle may not have been laid out yet.
        assertTrue(Device.await(() -> !grid.hasPendingAdapterUpdates() && grid.getChildCount() == grid.getAdapter().getItemCount()));
        List<String> apps = new ArrayList<>();
        // Rows are read through their view holders in adapter order, so the list follows adapter
        // positions.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            apps.add(text(grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.appname)));
        }
        return apps;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Taps a row of the quick-action menu that is showing. */
    private static void menuItem(int title) {
        // Rows are matched by the text of their second child against the string resource. Every
        // matching row is tapped.
        ViewGroup rows = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text(((ViewGroup) rows.getChildAt(i)).getChildAt(1)).equals(Device.context().getString(title))) {
                rows.getChildAt(i).performClick();
            }
        }
        Device.idle(300);
    }

    /** The box's menu (its three dots). */
    private static void boxMenu(String box, int title) {
        // The third child of the header is the box's menu button.
        header(boxNames().indexOf(box)).getChildAt(2).performClick();
        menuItem(title);
    }

    /** Picks a category in AllCatDialog, reached by the add button's "Select a collection". */
    private static void pickCategory(String name) {
        // addbutton is a static field of CategoriesFragment. Its menu leads to the category
        // dialog.
        CategoriesFragment.addbutton.performClick();
        menuItem(R.string.select_collection);
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.container_lay);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each dialog row holds the category name in its second child. Tapping a row toggles
            // that category's box.
            if (text(((ViewGroup) rows.getChildAt(i)).getChildAt(1)).equals(name)) rows.getChildAt(i).performClick();
        }
    }

    private void addSocial() {
        pickCategory("Social");
        assertTrue(Device.await(() -> boxNames().contains("Social")));
        Device.idle(300);
    }

    /** Opens the activity that the tab started, over the home activity. */
    private <A extends Activity> A opened(Class<A> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The home activity is paused and stopped, as when another activity covers it, before the
        // opened one is built.
        home.pause().stop();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The opened activity closes, the home activity shows again. */
    private void backHome(Activity opened) {
        assertTrue(opened.isFinishing());
        // Brings the home activity back to the front so its tab shows the saved changes.
        home.restart().start().resume();
        Device.idle(500);
    }

    /** Taps the apps of the picker grid (CreateCategory, EditCategoriesBox) by name. */
    private static void pick(Activity picker, String... names) {
        RecyclerView grid = picker.findViewById(R.id.all_apps_recyler);
        assertTrue(Device.await(() -> grid.getAdapter().getItemCount() > 0));
        Device.idle(300);
        for (String name : names) {
            for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
                // Scrolled so each position has a bound view holder.
                // findViewHolderForAdapterPosition returns null for rows not laid out.
                grid.scrollToPosition(i);
                Device.idle(50);
                View cell = grid.findViewHolderForAdapterPosition(i).itemView;
                // A pick is a tap on the cell's mainlay when its text1 label matches. Names are
                // tapped in the order given.
                if (text(cell.findViewById(R.id.text1)).equals(name)) cell.findViewById(R.id.mainlay).performClick();
            }
        }
        Device.idle(300);
    }

    @Test
    public void addingACategoryFetchesItsAppsAndTheTabShowsTheInstalledOnes() {
        // Before anything is added, only the built-in recent-apps box shows.
        assertEquals(List.of("Recently installed apps"), boxNames());
        addSocial();

        // The server lists chat, friends and forum; forum is not installed.
        assertEquals(List.of("com.example.chat", "com.example.friends"), arrays.getArray(Constants.FIREBASE_SOCIAL_APPS));
        assertEquals(List.of("Recently installed apps", "Social"), boxNames());
        assertEquals(List.of("Chat", "Friends"), apps("Social"));

        // A hidden app, stored by its package name, leaves the box.
        MainActivity.addAppToHiddenList("com.example.chat", activity);
        // The category button reloads the tab, and the reload drops apps on the hidden list.
        ArcUtilitiesRedone.categoryButton.performClick();
        Device.idle(1000);
        assertEquals(List.of("Friends"), apps("Social"));
    }

    @Test
    public void aCategoryWithoutInstalledAppsShowsAnEmptyBox() {
        // The server lists wallpapers and ringtones apps for it; neither is installed.
        pickCategory("Personalization");
        assertTrue(Device.await(() -> boxNames().contains("Personalization")));
        Device.idle(300);
        // An empty list is still stored, and the box is drawn with no apps.
        assertEquals(List.of(), arrays.getArray(Constants.FIREBASE_PERSONALIZATION_APPS));
        assertEquals(List.of(), apps("Personalization"));
    }

    @Test
    public void tappingAnAppInABoxLaunchesIt() {
        addSocial();
        // Position 0 holds Chat, the first of the box's apps.
        grid("Social").findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mainlay).performClick();
        Device.idle(100);
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.chat", launch.getComponent().getPackageName());
    }

    @Test
    public void anAppMovesToAnotherCategoryAndStaysThereAfterAReload() {
        addSocial();
        pickCategory("Photos");
        assertTrue(Device.await(() -> boxNames().contains("Photos")));
        Device.idle(300);

        // Out of Social: "Remove apps" turns the box to edit mode, a tap removes, the menu again ends it.
        boxMenu("Social", R.string.remove_apps);
        grid("Social").findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mainlay).performClick();
        boxMenu("Social", R.string.remove_apps);
        // Into Photos: "Add apps" opens the picker for that box; back saves the picks.
        boxMenu("Photos", R.string.add_apps);
        EditCategoriesBox picker = opened(EditCategoriesBox.class);
        pick(picker, "Friends");
        picker.onBackPressed();
        Device.idle(500);
        backHome(picker);

        ArcUtilitiesRedone.categoryButton.performClick();
        Device.idle(1000);
        assertEquals(List.of("Chat"), apps("Social"));
        // Photos keeps Camera, then Friends added from the picker. The reload shows both moves
        // were saved.
        assertEquals(List.of("Camera", "Friends"), apps("Photos"));
    }

    @Test
    public void aCreatedCategoryGetsAppsAndCanBeRemoved() {
        CategoriesFragment.addbutton.performClick();
        menuItem(R.string.create_own_collection);
        CreateCategory create = opened(CreateCategory.class);
        pick(create, "Music", "Clock");
        // The add button moves on to naming the category. Save then stores the name with the
        // picked apps.
        create.findViewById(R.id.add_button).performClick();
        ((EditText) create.findViewById(R.id.edittext)).setText("Work");
        create.findViewById(R.id.save_button).performClick();
        Device.idle(300);
        backHome(create);
        // The apps appear in the order they were picked.
        assertEquals(List.of("Music", "Clock"), apps("Work"));

        // A second "Work" is refused: the list holds the name once, with its first apps.
        CategoriesFragment.addbutton.performClick();
        menuItem(R.string.create_own_collection);
        create = opened(CreateCategory.class);
        pick(create, "Mail");
        create.findViewById(R.id.add_button).performClick();
        ((EditText) create.findViewById(R.id.edittext)).setText("Work");
        create.findViewById(R.id.save_button).performClick();
        Device.idle(300);
        // The duplicate name is refused and the screen stays open.
        assertEquals(false, create.isFinishing());
        create.onBackPressed();
        // Two back presses are needed before the screen is finishing, which backHome checks.
        create.onBackPressed();
        backHome(create);
        // The name is stored once, and the box keeps the apps from the first creation.
        assertEquals(1, Collections.frequency(arrays.getArray(Constants.FIREBASE_ADDED_FRAGMENTS), "Work"));
        assertEquals(List.of("Music", "Clock"), apps("Work"));

        boxMenu("Work", R.string.add_apps);
        EditCategoriesBox picker = opened(EditCategoriesBox.class);
        pick(picker, "Mail");
        picker.onBackPressed();
        Device.idle(500);
        backHome(picker);
        // Apps added later are placed after the existing ones.
        assertEquals(List.of("Music", "Clock", "Mail"), apps("Work"));

        // Removing the collection drops its box, leaving only the recent-apps box.
        boxMenu("Work", R.string.remove_collection);
        assertEquals(List.of("Recently installed apps"), boxNames());
    }

    @Test
    public void aCategoryWithoutNameIsNotSaved() {
        CategoriesFragment.addbutton.performClick();
        menuItem(R.string.create_own_collection);
        CreateCategory create = opened(CreateCategory.class);
        pick(create, "Music");
        create.findViewById(R.id.add_button).performClick();
        // Save with no name typed keeps the screen open and adds no box.
        create.findViewById(R.id.save_button).performClick();
        Device.idle(300);
        assertEquals(false, create.isFinishing());
        assertEquals(List.of("Recently installed apps"), boxNames());
    }

    @Test
    public void boxesAreHiddenInTheDialogAndReorderedByTheirHandle() {
        addSocial();
        pickCategory("Tools");
        assertTrue(Device.await(() -> boxNames().contains("Tools")));
        Device.idle(300);
        assertEquals(List.of("Recently installed apps", "Social", "Tools"), boxNames());

        // Drag Tools above Social by its handle.
        View handle = header(2).getChildAt(1);
        long now = SystemClock.uptimeMillis();
        int y = 1000;
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Moves up 5 px at a time until Tools becomes the second box. Stopping at y = 0 keeps the
        // loop finite if the order never changes.
        while (!boxNames().get(1).equals("Tools") && y > 0) {
            handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y -= 5, 0));
            Device.idle(20);
        }
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
        // A reload shows the new order was stored, not just drawn.
        ArcUtilitiesRedone.categoryButton.performClick();
        Device.idle(1000);
        assertEquals(List.of("Recently installed apps", "Tools", "Social"), boxNames());
        // The most-used category, never drawn as a box, stays stored.
        assertTrue(arrays.getArray(Constants.FIREBASE_ADDED_FRAGMENTS).contains(CategoriesFragment.MOST_USED_APPS));

        // Tapping a shown category in the dialog hides its box.
        pickCategory("Social");
        Device.idle(500);
        assertEquals(List.of("Recently installed apps", "Tools"), boxNames());
    }

    @Test
    public void addToCategoryStartedDirectlyAddsThePickedApp() {
        // Nothing in the program opens AddToCategory; started directly it adds the tapped row's app.
        addSocial();
        // A static field pointing the dialog at the Social list. The assertions read that same
        // key.
        CategoryFirebaseFragment.WHAT_CATEGORY = Constants.FIREBASE_SOCIAL_APPS;
        AddToCategory dialog = new AddToCategory();
        Bundle arguments = new Bundle();
        arguments.putString("catname", "Social");
        dialog.setArguments(arguments);
        dialog.show(activity.getSupportFragmentManager(), "add");
        Device.idle(300);
        // Searched, Mail is the first row; the apps' list holds it at another place.
        ((EditText) dialog.requireView().findViewById(R.id.search_app)).setText("Ma");
        Device.idle(300);
        RecyclerView rows = AddToCategory.recyclerView;
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Device.idle(100);
        // Closing the dialog with back saves the pick.
        dialog.getDialog().onBackPressed();
        Device.idle(500);
        // Mail is added after the server's apps, and the box shows the same order.
        assertEquals(List.of("com.example.chat", "com.example.friends", "com.example.mail"),
                arrays.getArray(Constants.FIREBASE_SOCIAL_APPS));
        assertEquals(List.of("Chat", "Friends", "Mail"), apps("Social"));
    }
}
