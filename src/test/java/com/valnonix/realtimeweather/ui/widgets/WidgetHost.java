package com.valnonix.realtimeweather.ui.widgets;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;

/**
 * Makes Robolectric's widget host behave as Android's for the widget tests. On Android every
 * AppWidgetManager talks to the one system service; Robolectric keeps the widgets per instance, and
 * each context (the widgets draw with locale-wrapped ones) gets its own, so getInstance answers
 * with the application's. Robolectric also hands an explicit broadcast to every receiver whose
 * filter has its action, so the providers not under test are unregistered.
 */
@Implements(AppWidgetManager.class)
public class WidgetHost extends ShadowAppWidgetManager {

    /**
     * Every context resolves to the application's manager, so updates drawn through locale-wrapped
     * contexts reach the widgets the tests created.
     */
    @Implementation
    protected static AppWidgetManager getInstance(Context context) {
        return (AppWidgetManager) context.getApplicationContext().getSystemService(Context.APPWIDGET_SERVICE);
    }

    /** As on Android, a partial update applies its changes to the widget as it stands. */
    @Implementation
    protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
        // Reapplying keeps every view the partial update does not touch as it was. Replacing the
        // views would lose them.
        views.reapply(RuntimeEnvironment.getApplication(), getViewFor(appWidgetId));
    }

    /** Leaves only the given widget providers registered for broadcasts. */
    public static void keepProviders(Application app, Class<?>... providers) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            boolean kept = false;
            for (Class<?> provider : providers) {
                // Matches the exact class only, so a subclass of a listed provider is still
                // unregistered.
                kept |= provider == wrapper.broadcastReceiver.getClass();
            }
            // Receivers that are not widget providers stay registered whatever the list holds.
            if (wrapper.broadcastReceiver instanceof AppWidgetProvider && !kept) {
                app.unregisterReceiver(wrapper.broadcastReceiver);
            }
        }
    }
}
