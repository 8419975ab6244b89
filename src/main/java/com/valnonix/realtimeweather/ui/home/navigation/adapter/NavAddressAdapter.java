/*
 * Feeds saved Address objects into the drawer list: onCreateViewHolder inflates item_nav_address
 * for every row and gives each holder the listener kept by the constructor. bind writes only the
 * address name, so no other Address field reaches the screen.
 */
package com.valnonix.realtimeweather.ui.home.navigation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jndwork.weathersdk.models.Address;
import com.mobiweatherteam.weatherreport.radar.widget.R;
import com.valnonix.realtimeweather.ui.base.adapter.BaseListAdapter;
import com.valnonix.realtimeweather.ui.base.adapter.holder.BaseViewHolder;

import java.util.List;

/**
 * The drawer's saved addresses by name; a row click reports its position to the listener.
 */
public class NavAddressAdapter extends BaseListAdapter<Address> {

    /**
     * itemListener has to be set here, before any holder exists, because onCreateViewHolder reads
     * it for each new row.
     */
    public NavAddressAdapter(Context context, List<Address> data, BaseView listener) {
        super(context, data);
        itemListener = listener;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(context, inflateView(parent, viewType), itemListener);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_nav_address;
    }

    static class AddressViewHolder extends BaseViewHolder<Address> {
        private final TextView tvAddressName;

        AddressViewHolder(Context context, View itemView, BaseView listener) {
            super(context, itemView, listener, null);
            tvAddressName = itemView.findViewById(R.id.tv_address_name);
        }

        @Override
        public void bind(Address address) {
            tvAddressName.setText(address.getAddressName());
        }
    }
}
