/*
 * Each title string goes into a row whose root view is a TextView. The BaseView passed in receives
 * the row clicks through the holders.
 */
package com.valnonix.realtimeweather.ui.widget_guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnonix.realtimeweather.ui.base.adapter.BaseListAdapter;
import com.valnonix.realtimeweather.ui.base.adapter.holder.BaseViewHolder;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import java.util.List;

/**
 * Rows of the widgets screen, each a plain title; a tap reports the row's position.
 */
public class AppWidgetsAdapter extends BaseListAdapter<String> {

    AppWidgetsAdapter(Context context, List<String> titles, BaseView listener) {
        super(context, titles);
        // Set in the constructor, before any holder is made, because each ViewHolder hands this
        // inherited field to BaseViewHolder when it is built.
        itemListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(context, inflateView(parent, viewType));
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_app_widgets;
    }

    class ViewHolder extends BaseViewHolder<String> {

        ViewHolder(Context context, View itemView) {
            super(context, itemView, itemListener, null);
        }

        /**
         * The cast requires the root of item_app_widgets to be a TextView.
         */
        @Override
        public void bind(String title) {
            ((TextView) itemView).setText(title);
        }
    }
}
