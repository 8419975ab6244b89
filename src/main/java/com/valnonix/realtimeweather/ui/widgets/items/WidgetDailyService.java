/*
 * Creates a new DailyViewsFactory for each factory request and hands over the intent that carries
 * the widget id.
 */
package com.valnonix.realtimeweather.ui.widgets.items;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetDailyService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new DailyViewsFactory(this, intent);
    }

}
