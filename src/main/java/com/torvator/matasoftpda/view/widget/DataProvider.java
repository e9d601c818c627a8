/*
 * Gives the widget's list a new DataProviderViewsFactory per request, built from the application
 * context and the binding intent.
 */
package com.torvator.matasoftpda.view.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class DataProvider extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new DataProviderViewsFactory(this.getApplicationContext(), intent);
    }
}
