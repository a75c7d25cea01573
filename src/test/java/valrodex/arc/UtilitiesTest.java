/*
 * Robolectric tests of the home pager's utilities page (page 2) and its four bottom-bar tabs:
 * weather and clock, news, notes and the performance centre. Weather and news come from a stub
 * server started in setUp, so the expected texts, counts and temperatures are fixed by its
 * answers. open builds home, drains the intents home starts, moves the pager to page 2 and clicks
 * a tab. view and the list helpers then reach into the tab's fragment, found by tag in
 * ArcUtilitiesRedone's child fragment manager. The default locale is reset after each test because
 * one test changes it.
 */
package valrodex.arc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcUtilities.ArcPerformanceCentre;
import valrodex.arc.MainFragments.ArcUtilitiesRedone;
import valrodex.arc.MainFragments.NewsFragment;
import valrodex.arc.MainFragments.WeatherClockFragment;
import valrodex.arc.TopFragments.RamCleanFragment;

/** The utilities page's weather, news, notes and performance tabs. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    /**
     * The home of the current test, set by open. Tests read the intents it starts through its
     * shadow.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The clock and calendar stub packages are the targets checked when the time and the date
        // are tapped.
        Device.phone("com.example.mail", "com.example.clock", "com.example.calendar", "com.example.music");
        Device.pastFirstRun();
        stubserver.StubServer.start();
        // newsCat is static, so it is reset before each test; a category picked earlier, such as
        // sports, would otherwise carry over.
        NewsFragment.newsCat = "top-headlines";
    }

    @After
    public void tearDown() {
        // newsAreAskedForTheDevicesCountry switches to the UK locale. Going back to US here keeps
        // every other test on the us headlines.
        Locale.setDefault(Locale.US);
    }

    /** Home, then the utilities page (page 2), then the tab of the bottom bar. */
    private void open(String tab) {
        activity = Device.home().get();
        // Drains each intent home started while it was built. Each later getNextStartedActivity
        // then returns only what the tab itself starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the billing check the home starts
        }
        MainActivity.viewPager.setCurrentItem(2);
        Device.idle(500);
        tab(tab);
    }

    private void tab(String tab) {
        // Any tag other than weather, news or notes selects the performance button.
        View button = tab.equals(MainActivity.WEATHER_CLOCK_TAG) ? ArcUtilitiesRedone.weatherButton
                : tab.equals(MainActivity.NEWS_TAG) ? ArcUtilitiesRedone.newsButton
                : tab.equals(MainActivity.NOTES_TAG) ? ArcUtilitiesRedone.notesButton
                : ArcUtilitiesRedone.performanceCentreButton;
        button.performClick();
        // The weather, notes and performance tabs fade an intro title in and out first.
        Device.idle(500);
        View intro = view(tab, R.id.introText);
        // The wait ends when the intro title is gone, when the tab has no introText (view gives
        // null), or after 40 rounds of 100 ms. The loop does not fail on timeout; a fade that
        // never ends shows up in later assertions.
        for (int i = 0; i < 40 && intro != null && intro.getVisibility() != View.GONE; i++) {
            Device.idle(100);
        }
    }

    /** A view of the open tab's fragment. */
    private <T extends View> T view(String tab, int id) {
        // findFragmentByTag gives null before the tab has been opened, and requireView throws if
        // the fragment has no view yet. Call this only after tab has run.
        return ArcUtilitiesRedone.getInstance().getChildFragmentManager().findFragmentByTag(tab).requireView().findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void weatherTabShowsTheServedWeatherOfTheStoredCityAndTodaysDate() {
        // commit writes the city at once, before open builds home and reads it.
        Device.prefs().edit().putString(MainActivity.WEATHERCITY, "London").commit();
        open(MainActivity.WEATHER_CLOCK_TAG);

        assertTrue(Device.await(() -> text(WeatherClockFragment.cityName).equals("London, Light rain")));
        // No unit stored: Fahrenheit. 286.48 K is 55.99 °F.
        assertEquals("55°", text(WeatherClockFragment.degreeText));
        // No unit is stored, so Fahrenheit: 286.48 K minus 273.15 is 13.33 °C, and 13.33 × 1.8 +
        // 32 = 55.99. The shown "55°" means the value is truncated, not rounded.
        assertEquals("F", text(WeatherClockFragment.celciusText));
        Date now = new Date();
        // The day and date are formatted here in the default locale at test time. The time is
        // checked only against the HH:MM pattern, since the minute may change.
        assertEquals(new SimpleDateFormat("EEE").format(now), text(view(MainActivity.WEATHER_CLOCK_TAG, R.id.day_text)));
        assertEquals(new SimpleDateFormat("dd").format(now), text(view(MainActivity.WEATHER_CLOCK_TAG, R.id.date)));
        assertTrue(text(view(MainActivity.WEATHER_CLOCK_TAG, R.id.timeBig)).matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void weatherDialogChangesCityAndUnitAndAnUnknownCityKeepsTheLastWeather() throws Exception {
        Device.prefs().edit().putString(MainActivity.WEATHERCITY, "London").commit();
        open(MainActivity.WEATHER_CLOCK_TAG);
        assertTrue(Device.await(() -> text(WeatherClockFragment.cityName).startsWith("London")));

        view(MainActivity.WEATHER_CLOCK_TAG, R.id.arc_weather_lay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Celsius", text(dialog.findViewById(R.id.radio1)));
        // radio1 is the Celsius choice; on save it is stored as "c" under WEATHERPREF.
        dialog.findViewById(R.id.radio1).performClick();
        ((EditText) dialog.findViewById(R.id.search_weather_edittext)).setText("Paris");
        dialog.findViewById(R.id.save).performClick();

        assertEquals("c", Device.prefs().getString(MainActivity.WEATHERPREF, ""));
        assertEquals("Paris", Device.prefs().getString(MainActivity.WEATHERCITY, ""));
        assertTrue(Device.await(() -> text(WeatherClockFragment.cityName).equals("Paris, Clear sky")));
        // The stub serves Paris at a temperature shown as 20 in Celsius.
        assertEquals("20°", text(WeatherClockFragment.degreeText));
        assertEquals("C", text(WeatherClockFragment.celciusText));

        view(MainActivity.WEATHER_CLOCK_TAG, R.id.arc_weather_lay).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.search_weather_edittext)).setText("Atlantis");
        dialog.findViewById(R.id.save).performClick();
        // Atlantis is unknown to the stub. The real-time sleep and then the idle give the failed
        // lookup time to come back. The city line must still show the last good weather.
        Thread.sleep(500);
        Device.idle(100);
        assertEquals("Paris, Clear sky", text(WeatherClockFragment.cityName));
    }

    @Test
    public void tappingTheTimeOpensTheClockAndTheDateOpensTheCalendar() {
        open(MainActivity.WEATHER_CLOCK_TAG);

        view(MainActivity.WEATHER_CLOCK_TAG, R.id.timeMain).performClick();
        // Only the package of the started component is compared: the time opens the clock stub and
        // the date opens the calendar stub.
        assertEquals("com.example.clock", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        view(MainActivity.WEATHER_CLOCK_TAG, R.id.arc_date_lay).performClick();
        assertEquals("com.example.calendar", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    private RecyclerView newsList() {
        // The news tab nests its list in a child fragment inside newsContainer, so two fragment
        // managers are crossed.
        return ArcUtilitiesRedone.getInstance().getChildFragmentManager().findFragmentByTag(MainActivity.NEWS_TAG)
                .getChildFragmentManager().findFragmentById(R.id.newsContainer).requireView().findViewById(R.id.news_recycler);
    }

    private String headline(int position) {
        // Scrolling first binds the row. findViewHolderForAdapterPosition gives null for a row
        // that is not laid out.
        newsList().scrollToPosition(position);
        Device.idle(100);
        return text(newsList().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.news_title));
    }

    @Test
    public void newsTabListsTheHeadlinesOfTheChosenCategoryAndOpensOne() {
        open(MainActivity.NEWS_TAG);
        // Top headlines: every category of the device's country (us).
        assertTrue(Device.await(() -> newsList().getAdapter().getItemCount() == 10));

        ((View) view(MainActivity.NEWS_TAG, R.id.newsCatLay).findViewWithTag("sports")).performClick();
        assertTrue(Device.await(() -> newsList().getAdapter().getItemCount() == 2));
        assertEquals("Home side wins the cup final in extra time", headline(0));
        assertEquals("Course record falls at the city marathon", headline(1));
        // Scrolls back to row 0 so its holder is bound before its source text is read.
        headline(0);
        // The card names the article's source.
        assertEquals("Example Sport", text(newsList().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.source_text)));

        // Tapping the card sends an ACTION_VIEW intent whose data is the article's URL.
        newsList().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.singlelist).performClick();
        Device.idle(200);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://news.example/sports/cup-final", opened.getDataString());
    }

    @Test
    public void newsAreAskedForTheDevicesCountry() {
        Locale.setDefault(Locale.UK);
        open(MainActivity.NEWS_TAG);
        // With the UK locale the stub answers a different list of two headlines.
        assertTrue(Device.await(() -> newsList().getAdapter().getItemCount() == 2));
        assertEquals("New rail timetable starts on Sunday", headline(0));
    }

    @Test
    public void aNewsServiceThatRefusesEveryKeyIsAskedOncePerKey() throws Exception {
        // The static key array is emptied in place and restored in finally from this clone, so
        // later tests get their keys back.
        String[] keys = Constants.NEWS_API_KEY.clone();
        // The service refuses a request without a key.
        Arrays.fill(Constants.NEWS_API_KEY, "");
        try {
            open(MainActivity.NEWS_TAG);
            // The news_url log tag gets one entry per request. The await waits for at least one
            // request per key. The ten rounds after it make sure no further request follows, so
            // the count must equal keys.length exactly.
            assertTrue(Device.await(() -> ShadowLog.getLogsForTag("news_url").size() >= keys.length));
            for (int i = 0; i < 10; i++) {
                Thread.sleep(50);
                Device.idle(50);
            }
            assertEquals(keys.length, ShadowLog.getLogsForTag("news_url").size());
        } finally {
            System.arraycopy(keys, 0, Constants.NEWS_API_KEY, 0, keys.length);
        }
    }

    /**
     * Returns the dialog so a caller can inspect it after submit.
     */
    private Dialog addNote(String title, String description) {
        view(MainActivity.NOTES_TAG, R.id.createnew).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tittle)).setText(title);
        ((EditText) dialog.findViewById(R.id.description)).setText(description);
        dialog.findViewById(R.id.submit_tittle).performClick();
        Device.idle(300);
        return dialog;
    }

    private RecyclerView notes() {
        return view(MainActivity.NOTES_TAG, R.id.notes_rv);
    }

    private String note(int position) {
        return text(notes().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rvTittle));
    }

    @Test
    public void notesAreAddedEditedRemovedAndStayAfterReopening() {
        open(MainActivity.NOTES_TAG);
        addNote("Shopping", "milk, bread");
        addNote("Call", "the dentist");
        assertEquals(2, notes().getAdapter().getItemCount());
        // The newest note is listed first: "Call", added second, is at position 0.
        assertEquals("Call", note(0));
        assertEquals("Shopping", note(1));

        // Edit the older note.
        notes().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mainLay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("milk, bread", text(dialog.findViewById(R.id.description)));
        ((EditText) dialog.findViewById(R.id.tittle)).setText("Groceries");
        dialog.findViewById(R.id.save).performClick();
        Device.idle(300);
        assertEquals("Groceries", note(1));

        // Remove the newer one with its bin.
        notes().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.removeButton).performClick();
        Device.idle(300);
        assertEquals(1, notes().getAdapter().getItemCount());

        // Switching away and back rebuilds the notes list from storage. The "list" entry of the
        // "data" preferences holds the notes as JSON, including the edited note's description.
        tab(MainActivity.WEATHER_CLOCK_TAG);
        tab(MainActivity.NOTES_TAG);
        assertEquals(1, notes().getAdapter().getItemCount());
        assertEquals("Groceries", note(0));
        assertTrue(activity.getSharedPreferences("data", Context.MODE_PRIVATE).getString("list", "")
                .contains("\"desc\":\"milk, bread\""));
    }

    @Test
    public void aNoteWithoutTitleIsSavedAsUntitled() {
        open(MainActivity.NOTES_TAG);
        // With an empty title the note is stored under the title "untittle".
        addNote("", "");
        assertEquals(1, notes().getAdapter().getItemCount());
        assertEquals("untittle", note(0));
    }

    @Test
    public void performanceCentreShowsRamBatteryAndStorageAndBoostFreesBackgroundProcesses() {
        // A sticky battery broadcast with level 80 of scale 100, shown as " 80%". The RAM figures
        // give 3072 / 4096 = 75%; storage uses 49152 of 65536 MB, also 75%.
        Device.context().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        open(MainActivity.PERFORMANCE_TAG);
        assertTrue(Device.await(() -> text(ArcPerformanceCentre.ramPercentText).equals(" 75%")));

        assertEquals("RAM", text(ArcPerformanceCentre.memoryText));
        assertEquals("Total 4096 MB", text(ArcPerformanceCentre.topOneText));
        assertEquals("Used 3072 MB", text(ArcPerformanceCentre.topTwoText));
        assertEquals("Battery", text(ArcPerformanceCentre.batteryText));
        assertEquals(" 80%", text(ArcPerformanceCentre.batteryPercentText));
        assertEquals("Storage", text(ArcPerformanceCentre.storageText));
        assertEquals("Total 65536 MB", text(ArcPerformanceCentre.bottomOneText));
        assertEquals("Used 49152 MB", text(ArcPerformanceCentre.bottomTwoText));

        // Boost starts RamCleanFragment as an activity. Once it is built and given four seconds,
        // the shadow ActivityManager records a package passed to killBackgroundProcesses, one of
        // the stub packages.
        ArcPerformanceCentre.boostMemory.performClick();
        Device.idle(200);
        Intent boost = shadowOf(activity).getNextStartedActivity();
        assertEquals(RamCleanFragment.class.getName(), boost.getComponent().getClassName());
        Robolectric.buildActivity(RamCleanFragment.class, boost).setup();
        ActivityManager am = (ActivityManager) Device.context().getSystemService(Context.ACTIVITY_SERVICE);
        Device.idle(4000);
        assertTrue(Device.await(() -> shadowOf(am).getBackgroundPackage() != null));
        assertTrue(shadowOf(am).getBackgroundPackage().startsWith("com.example."));
    }
}
