package com.valnonix.realtimeweather.ui.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnonix.realtimeweather.ui.base.adapter.holder.BaseViewHolder;

import java.util.List;

/**
 * List adapter whose rows are bound by their holder's bind(item). Subclasses make the holder in
 * onCreateViewHolder from inflateView and name the row layout in getItemLayout.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Row clicks a holder reports through BaseViewHolder.
     */
    public interface BaseView {
        void onItemClick(View view, int position);
    }

    protected Context context;
    /**
     * Listener a subclass hands to its holders for row clicks; null unless the subclass sets it.
     */
    protected BaseView itemListener;
    /**
     * May be null. getItemCount treats null as empty, but addItem needs a list.
     */
    private List<T> data;

    public BaseListAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    protected abstract int getItemLayout(int viewType);

    protected View inflateView(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return LayoutInflater.from(parent.getContext()).inflate(getItemLayout(viewType), parent, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Holders are raw types here, so bind receives the item unchecked.
        holder.bind(data.get(position));
    }

    /**
     * A null list counts as empty.
     */
    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Shows the given list; the adapter keeps the list itself, not a copy.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list given to the adapter. That list must be non-null and modifiable,
     * otherwise add throws.
     */
    public void addItem(T item) {
        data.add(item);
        // Notified after the add, so the position is the new last index.
        notifyItemInserted(data.size() - 1);
    }

    /**
     * Flags for Html.fromHtml(String, int), which exists from API 24.
     */
    protected int getHtmlFlags() {
        // Subclasses may override this to pass other fromHtml flags.
        return Html.FROM_HTML_MODE_LEGACY;
    }
}
