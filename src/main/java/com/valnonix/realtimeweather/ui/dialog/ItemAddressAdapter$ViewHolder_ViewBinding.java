/*
 * Wires the row's text view from the inflated row into the address list's view holder and releases
 * it again on unbind.
 */
package com.valnonix.realtimeweather.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobiweatherteam.weatherreport.radar.widget.R;

public class ItemAddressAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ItemAddressAdapter.ViewHolder target;

    public ItemAddressAdapter$ViewHolder_ViewBinding(ItemAddressAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    }

    @Override
    public void unbind() {
        ItemAddressAdapter.ViewHolder target = this.target;
        // Clearing target first makes a second unbind call throw instead of silently running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvText = null;
    }
}
