package valrodex.arc;

import android.app.Application;
import android.appwidget.AppWidgetManager;

import valrodex.arc.Widgets.WidgetHost;

import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.EntypoModule;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.joanzapata.iconify.fonts.IoniconsModule;
import com.joanzapata.iconify.fonts.MaterialCommunityModule;
import com.joanzapata.iconify.fonts.MaterialModule;
import com.joanzapata.iconify.fonts.MeteoconsModule;
import com.joanzapata.iconify.fonts.SimpleLineIconsModule;
import com.joanzapata.iconify.fonts.TypiconsModule;
import com.joanzapata.iconify.fonts.WeathericonsModule;

/**
 * The application. It holds the one app-widget host of the launcher, so the widgets of the widget
 * page (WidgetPage) and of the home top (HomeFragmentDragSearch) keep their ids across screens,
 * and registers the icon fonts that every IconDrawable needs.
 */
public class MyApplication extends Application {

    /**
     * Host id of the launcher's widgets, the same as the older widget pages used.
     */
    public static final int APPWIDGET_HOST_ID = 1001;

    public static AppWidgetManager mAppWidgetManager;
    /**
     * Creates WidgetView host views, so the pages can cast what createView returns.
     */
    public static WidgetHost mAppWidgetHost;

    @Override
    public void onCreate() {
        super.onCreate();
        // Icon fonts must be registered before any IconDrawable is built.
        Iconify.with(new FontAwesomeModule())
                .with(new EntypoModule())
                .with(new TypiconsModule())
                .with(new MaterialModule())
                .with(new MaterialCommunityModule())
                .with(new MeteoconsModule())
                .with(new WeathericonsModule())
                .with(new SimpleLineIconsModule())
                .with(new IoniconsModule());
        mAppWidgetManager = AppWidgetManager.getInstance(this);
        mAppWidgetHost = new WidgetHost(this, APPWIDGET_HOST_ID);
    }
}
