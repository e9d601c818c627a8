/*
 * Drives a home-screen app widget whose list rows come from the DataProvider remote views service.
 * On each update it binds every widget instance to that service through its own intent and sets an
 * empty-state view. It also attaches a broadcast template, so taps on list rows come back to this
 * provider as TOAST_ACTION. onReceive reads the widget id and item index from those broadcasts. It
 * then hands every broadcast to the base class, which dispatches the normal widget lifecycle
 * callbacks.
 */
package com.torvator.matasoftpda.view.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.torvator.matasoftpda.R;

/**
 * Implementation of App Widget functionality.
 */
public class AdminWidgetProvider extends AppWidgetProvider {

    /**
     * Action and extra keys for row-click broadcasts. Of these, only TOAST_ACTION and EXTRA_ITEM
     * are read in this provider.
     */
    public static final String TOAST_ACTION = "com.torvator.matasoftpda.view.widget.TOAST_ACTION";
    public static final String TOAST_ACTION2 = "com.torvator.matasoftpda.view.widget.TOAST_ACTION2";
    public static final String EXTRA_ITEM = "com.torvator.matasoftpda.view.widget.EXTRA_ITEM";
    public static final String EXTRA_ITEM2 = "com.torvator.matasoftpda.view.widget.EXTRA_ITEM2";


    @Override
    public void onReceive(Context context, Intent intent) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        if (intent.getAction().equals(TOAST_ACTION)) {
            // Both reads fall back to 0 when the broadcast lacks the widget id or the item index.
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            int viewIndex = intent.getIntExtra(EXTRA_ITEM, 0);
        }

        // Calling the base class keeps update, enable, disable and delete broadcasts routed to the
        // matching callbacks.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int i = 0; i < appWidgetIds.length; i++) {

            // Intent naming the service that supplies the list rows.
            Intent intent = new Intent(context, DataProvider.class);

            // Add the app widget ID to the intent extras.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            // Extras are ignored when the system compares intents. Putting the intent's own URI
            // into its data makes the intents for different widget ids distinct, so each widget
            // gets its own remote adapter.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.admin_widget);
            rv.setRemoteAdapter(appWidgetIds[i], R.id.listViewWidget, intent);
            rv.setEmptyView(R.id.listViewWidget, R.id.empty_view);

            // Asks the list to reload its rows, which leads to onDataSetChanged on the factory.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds[i], R.id.listViewWidget);


            Intent toastIntent = new Intent(context, AdminWidgetProvider.class);
            toastIntent.setAction(AdminWidgetProvider.TOAST_ACTION);
            toastIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            // Using the widget id as the request code keeps one pending intent per widget.
            // FLAG_UPDATE_CURRENT replaces its extras, and FLAG_MUTABLE lets each row's fill-in
            // intent merge its own extras into the template.
            PendingIntent toastPendingIntent = PendingIntent.getBroadcast(context, appWidgetIds[i], toastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            rv.setPendingIntentTemplate(R.id.listViewWidget, toastPendingIntent);

            // Pushes the full layout, replacing whatever views this widget showed before.
            appWidgetManager.updateAppWidget(appWidgetIds[i], rv);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }
}
