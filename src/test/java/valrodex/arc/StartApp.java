package valrodex.arc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * Starts the program under Robolectric, the way the launcher starts it: the manifest's
 * MAIN/LAUNCHER activity (or -Dactivity=fully.qualified.Name), lets it run for -Dwait ms
 * (default 3000), optionally clicks the view whose id name -Dclick gives, follows the activities
 * it starts, and writes a screenshot of each to target/screenshots/<Activity>.png. The phone
 * (Device) has a few apps installed; -Dreturning=true does the first run first.
 * Run: mvn -q test -Dtest=StartApp [-Dactivity=...] [-Dclick=...] [-Dwait=...] [-Dreturning=true]
 * (Its name does not end in Test, so a plain mvn test leaves it out.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The phone: a few apps to launch.
        Device.phone("com.example.mail", "com.example.camera", "com.example.music", "com.example.maps",
                "com.example.clock", "com.example.notes");
        if (Boolean.getBoolean("returning")) {
            // The first run done for real: the splash unpacks the base theme and takes the
            // consent; the guided tour counts as seen.
            valrodex.SplashActivity first = Robolectric.buildActivity(valrodex.SplashActivity.class).setup().get();
            Device.await(() -> !valrodex.arc.ArcCustom.Constants.getThemeName(first).isEmpty());
            first.findViewById(R.id.enable_text).performClick();
            Device.idle(200);
            Device.pastFirstRun();
        }
        // The back ends the code calls by URL answer from this machine.
        stubserver.StubServer.start();
        Intent intent;
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(main, 0);
            name = found.get(0).activityInfo.name;
            intent = main.setClassName(RuntimeEnvironment.getApplication(), name);
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        long wait = Long.parseLong(System.getProperty("wait", "3000"));
        String click = System.getProperty("click", "");

        for (int step = 0; step < 3 && intent != null; step++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            run(wait);
            screenshot(activity);
            if (!click.isEmpty()) {
                int id = activity.getResources().getIdentifier(click, "id", activity.getPackageName());
                View view = id == 0 ? null : activity.findViewById(id);
                if (view != null) {
                    view.performClick();
                    run(wait);
                    click = "";
                }
            }
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                System.out.println("started (outside the program): " + intent);
                intent = null;
            }
        }
    }

    /**
     * Lets the program run for the given time in steps of 100 ms: a view added during one long
     * idleFor (the guided tour's overlay) would only be laid out by a frame after its end.
     */
    private static void run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A window that shows the wallpaper is drawn over it, as the phone's compositor does.
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER) != 0) {
            ShadowWallpaperManager wallpapers = Shadow.extract(WallpaperManager.getInstance(activity));
            Bitmap wallpaper = wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM);
            if (wallpaper != null) {
                canvas.drawBitmap(wallpaper, null, new Rect(0, 0, w, h), null);
            }
        }
        root.draw(canvas);
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
