/*
 * Connects an AppWidgetsGuideActivity to the views of its inflated layout and later releases them.
 * The constructor looks up three views by id and writes them into the activity's fields, and
 * unbind sets those fields back to null.
 */
package com.valnonix.realtimeweather.ui.widget_guide;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobiweatherteam.weatherreport.radar.widget.R;

public class AppWidgetsGuideActivity_ViewBinding implements Unbinder {
  private AppWidgetsGuideActivity target;

  public AppWidgetsGuideActivity_ViewBinding(AppWidgetsGuideActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the layout lacks the id or the view there is of another
    // type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvAppWidgets = Utils.findRequiredViewAsType(source, R.id.rv_app_widgets, "field 'rvAppWidgets'", RecyclerView.class);
    target.frAdsContainer = Utils.findRequiredViewAsType(source, R.id.fr_ads_container, "field 'frAdsContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AppWidgetsGuideActivity target = this.target;
    // A second unbind finds target already null and throws, so it must run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvAppWidgets = null;
    target.frAdsContainer = null;
  }
}
