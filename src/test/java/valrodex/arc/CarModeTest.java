/*
 * Starts CarModeActivity the way a car dock would, on a phone with a mail app and one audio
 * player, and checks what the screen shows and starts. The checks cover the clock, the
 * quick-settings entries, the player picker, the now-playing text fed by a media notification, and
 * the jump to listener settings when access is missing. setUp registers the player so the screen
 * has exactly one audio handler to list. allowListener grants listener access by writing the same
 * secure setting the system keeps.
 */
package valrodex.arc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import valrodex.arc.CarMode.CarModeActivity;
import valrodex.arc.CarMode.NotificationService;

@RunWith(RobolectricTestRunner.class)
public class CarModeTest {

    @Before
    public void setUp() throws Exception {
        Device.phone("com.example.mail");
        // A music player: its activity opens audio files.
        Device.install("com.example.player", "Player");
        ComponentName player = new ComponentName("com.example.player", "com.example.player.Play");
        shadowOf(Device.context().getPackageManager()).addActivityIfNotPresent(player);
        IntentFilter audio = new IntentFilter(Intent.ACTION_VIEW);
        audio.addCategory(Intent.CATEGORY_DEFAULT);
        audio.addDataType("audio/*");
        shadowOf(Device.context().getPackageManager()).addIntentFilterForActivity(player, audio);
    }

    /** Started as the system starts it when the phone is docked in a car. */
    private static CarModeActivity dock() {
        // Resolved from the manifest within the app's own package. The assertion confirms that the
        // car-dock category leads to CarModeActivity before it is launched.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_CAR_DOCK)
                .setPackage(Device.context().getPackageName());
        ComponentName found = intent.resolveActivity(Device.context().getPackageManager());
        assertEquals(CarModeActivity.class.getName(), found.getClassName());
        CarModeActivity activity = Robolectric.buildActivity(CarModeActivity.class, intent.setComponent(found)).setup().get();
        Device.idle(500);
        return activity;
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads only attached rows, so a list is compared by what is laid out.
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static void allowListener() {
        // Names the car-mode NotificationService as an enabled listener, which the screen checks
        // when it opens.
        Settings.Secure.putString(Device.context().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(Device.context(), NotificationService.class).flattenToString());
    }

    @Test
    public void screenShowsTheClockAndEntriesAndItsPlayerListLaunchesAPlayer() {
        allowListener();
        CarModeActivity activity = dock();
        TextClock clock = (TextClock) ((ViewGroup) activity.findViewById(R.id.topLayout)).getChildAt(0);
        // The phone tells the views that the window became visible to the user; Robolectric does not.
        clock.onVisibilityAggregated(true);
        // A 12-hour time such as "9:05 PM". \W accepts both a plain space and the narrow no-break
        // space that some formatters put before AM/PM.
        assertTrue(clock.getText().toString().matches("\\d{1,2}:\\d{2}\\W[AP]M"));
        // The quick-settings list shows these three entries, in this order.
        assertEquals(List.of("Settings", "Customization", "Wallpapers"),
                texts(activity.findViewById(R.id.quickSettingsRecyclers), R.id.textView11));

        // The first bottom button reveals the player list.
        activity.findViewById(R.id.bottomOne).performClick();
        Device.idle(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.musicappslist).getVisibility());
        RecyclerView players = activity.findViewById(R.id.dialog_recyler);
        assertEquals(List.of("Player"), texts(players, R.id.app_name));
        // Tapping a player starts its launcher intent for that package, not the audio-view
        // activity.
        players.getChildAt(0).performClick();
        Intent launched = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.player", launched.getComponent().getPackageName());
        assertTrue(launched.hasCategory(Intent.CATEGORY_LAUNCHER));

        // With the list showing, back hides the list.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.musicappslist).getVisibility());
    }

    @Test
    public void postedMediaNotificationUpdatesTheNowPlaying() {
        allowListener();
        CarModeActivity activity = dock();
        NotificationService listener = Robolectric.buildService(NotificationService.class).create().get();
        Notification notification = new Notification.Builder(Device.context(), "media").setSmallIcon(R.drawable.music_icon)
                .setContentTitle("Song").setContentText("Singer").setStyle(new Notification.MediaStyle()).build();
        // A hand-built StatusBarNotification goes straight to the listener. Only its package, id
        // and notification matter for the update.
        listener.onNotificationPosted(new StatusBarNotification("com.example.player", "com.example.player", 1, null,
                0, 0, notification, Process.myUserHandle(), null, System.currentTimeMillis()));
        // The screen updates after the post, so the test waits for the title instead of checking
        // at once.
        assertTrue(Device.await(() -> "Song".equals(((TextView) activity.findViewById(R.id.titleText)).getText().toString())));
        assertEquals("Singer", ((TextView) activity.findViewById(R.id.textText)).getText().toString());

        // Players often set a styled title and text; the screen shows their words.
        SpannableString title = new SpannableString("Next Song"), text = new SpannableString("Band");
        title.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
        text.setSpan(new StyleSpan(Typeface.ITALIC), 0, 4, 0);
        Notification styled = new Notification.Builder(Device.context(), "media").setSmallIcon(R.drawable.music_icon)
                .setContentTitle(title).setContentText(text).setStyle(new Notification.MediaStyle()).build();
        listener.onNotificationPosted(new StatusBarNotification("com.example.player", "com.example.player", 2, null,
                0, 0, styled, Process.myUserHandle(), null, System.currentTimeMillis()));
        Device.idle(100);
        assertEquals("Next Song", ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
        assertEquals("Band", ((TextView) activity.findViewById(R.id.textText)).getText().toString());
    }

    @Test
    public void withoutListenerAccessTheScreenOpensItsSetting() {
        // No allowListener here: opening the screen starts the listener settings right away.
        CarModeActivity activity = dock();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());
    }
}
