/*
 * Shows a list of strings as clickable rows inside a MaterialDialog, building each row from one
 * layout and binding it through a view holder. A row click passes the dialog, row view, adapter
 * position and text to the listener given through setCallback, then dismisses the dialog. If
 * setCallback has not run, clicks do nothing.
 */
package com.valnonix.realtimeweather.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valnonix.realtimeweather.ui.base.adapter.BaseListAdapter;
import com.valnonix.realtimeweather.ui.base.adapter.holder.BaseViewHolder;
import com.mobiweatherteam.weatherreport.radar.widget.R;

public class ItemAddressAdapter extends BaseListAdapter<String> {
    private MaterialDialog dialog;
    private MaterialDialog.ListCallback listener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(context, inflateView(parent, viewType));
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_address_select;
    }

    protected ItemAddressAdapter() {
        super(null, null);
    }

    /**
     * The dialog that shows the list, dismissed after a row click, and the listener the click is
     * passed to.
     */
    public void setCallback(MaterialDialog dialog, MaterialDialog.ListCallback listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    class ViewHolder extends BaseViewHolder<String> {
        @BindView(R.id.tv_text)
        TextView tvText;

        ViewHolder(Context context, View itemView) {
            super(context, itemView, null, null);
        }

        @Override
        public void bind(final String text) {
            tvText.setText(text);
            // The click listener is set again on each bind, so a recycled row reports the text it
            // now shows.
            itemView.setOnClickListener(view -> {

                // The listener runs before dismiss, so it sees the dialog still open.
                if (listener != null) {
                    listener.onSelection(dialog, itemView, getAdapterPosition(), text);
                }

                if (dialog != null) dialog.dismiss();

            });
        }
    }

}
