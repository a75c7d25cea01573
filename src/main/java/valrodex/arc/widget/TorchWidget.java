/*
 * Wires the torch widget so that a tap on its image sends a broadcast to FlashlightWidgetReceiver,
 * which toggles the flashlight. onUpdate builds one PendingIntent carrying all the widget ids and
 * applies the same layout to every id.
 */
package valrodex.arc.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import valrodex.arc.R;

public class TorchWidget extends AppWidgetProvider {


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

                Intent intent = new Intent(context, FlashlightWidgetReceiver.class);
                intent.setAction("COM_FLASHLIGHT");
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                // FLAG_IMMUTABLE prevents whoever fires the intent from changing its contents;
                // request code 0 with this explicit intent identifies one shared PendingIntent.
                PendingIntent pm = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.arc_dummy_widget_layout);

                // Only the view with this id starts the broadcast; taps elsewhere on the layout
                // trigger nothing.
                views.setOnClickPendingIntent(R.id.imageView1, pm);
                appWidgetManager.updateAppWidget(appWidgetIds, views);


    }


}
