/*
 * A row holder for BaseListAdapter, whose onBindViewHolder hands each list item to bind;
 * subclasses declare the ButterKnife-bound views and fill them there.
 */
package com.valnonix.realtimeweather.ui.base.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.valnonix.realtimeweather.ui.base.adapter.BaseListAdapter;

/**
 * Binds the row's views and, when a listener is given, reports row clicks with the row's adapter
 * position.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    protected Context context;

    public BaseViewHolder(Context context, View itemView, final BaseListAdapter.BaseView listener,
                          View.OnLongClickListener longClickListener) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
        if (listener != null) {
            // The position is read at click time, so a recycled holder reports the row it shows
            // now; it can be RecyclerView.NO_POSITION while a layout is pending.
            itemView.setOnClickListener(view -> listener.onItemClick(view, getAdapterPosition()));
        }
        if (longClickListener != null) {
            itemView.setOnLongClickListener(longClickListener);
        }
    }

    public abstract void bind(T item);
}
