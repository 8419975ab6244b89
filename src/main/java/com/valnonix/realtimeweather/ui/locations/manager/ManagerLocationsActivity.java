/*
 * Shows two lists, the saved addresses from the repository and the search results. Each text
 * change goes through search, which clears the results for empty text or sends a request
 * otherwise. The answers come back to this activity as the listener and are kept only if they
 * match the current query. Tapping a result calls addAddress, which saves it, sets the result and
 * finishes. A remove button deletes its address and reloads the saved list from the repository.
 */
package com.valnonix.realtimeweather.ui.locations.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.common.DateUtils;
import com.jndwork.weathersdk.WeatherSdk;
import com.jndwork.weathersdk.data.AddressRepository;
import com.jndwork.weathersdk.models.Address;
import com.jndwork.weathersdk.models.search.AddressComponent;
import com.jndwork.weathersdk.network.listener.SearchAddressListener;
import com.jndwork.weathersdk.network.request.SearchAddressRequest;
import com.mobiweatherteam.weatherreport.radar.widget.R;
import com.valnonix.realtimeweather.ui.base.adapter.BaseListAdapter;
import com.valnonix.realtimeweather.ui.base.adapter.holder.BaseViewHolder;
import com.valnonix.realtimeweather.ui.locations.search.adapter.AddressSearchAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the saved places with a remove button and searches places by name as the user types. A
 * found place is saved and returned to the opener under "ADDRESS_ID"; the opener reloads its list
 * in any case.
 */
public class ManagerLocationsActivity extends AppCompatActivity implements SearchAddressListener {

    private AddressRepository addressRepository;
    private SearchAddressRequest searchRequest;
    private LocationsAdapter locationsAdapter;
    private AddressSearchAdapter searchAdapter;
    /**
     * This single list is shared with searchAdapter and the click lambda. It is only changed in
     * place, so the adapter and lookups by position always see the current results.
     */
    private final List<AddressComponent> foundAddresses = new ArrayList<>();
    /**
     * Holds the latest trimmed search text and starts empty. Search answers are compared against
     * it.
     */
    private String query = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_locations);
        addressRepository = WeatherSdk.getInstance().getAddressRepository();
        // The activity serves as both the context and the listener for search answers.
        searchRequest = new SearchAddressRequest(this, this);

        RecyclerView rvLocations = findViewById(R.id.rv_locations);
        rvLocations.setLayoutManager(new LinearLayoutManager(this));
        locationsAdapter = new LocationsAdapter(this, addressRepository.getAddresses());
        rvLocations.setAdapter(locationsAdapter);

        RecyclerView rvSearch = findViewById(R.id.rv_search_address);
        rvSearch.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new AddressSearchAdapter(this, foundAddresses,
                (view, position) -> addAddress(foundAddresses.get(position)), query);
        rvSearch.setAdapter(searchAdapter);

        EditText edtSearch = findViewById(R.id.edt_search);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes " Paris " search the same as "Paris", and text made only of
                // spaces counts as empty.
                search(s.toString().trim());
            }
        });
    }

    private void search(String text) {
        query = text;
        // Empty text clears the results without a request. Any late answer for older text is then
        // dropped, because its query no longer matches.
        if (query.isEmpty()) {
            showFoundAddresses(new ArrayList<>());
        } else {
            searchRequest.search(query);
        }
    }

    private void showFoundAddresses(List<AddressComponent> addresses) {
        foundAddresses.clear();
        foundAddresses.addAll(addresses);
        // The adapter gets the query together with the results it belongs to.
        searchAdapter.setQuery(query);
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchSuccess(List<AddressComponent> addresses, String query) {
        // An answer to an older text is dropped; the answer to the present text follows.
        if (query.equals(this.query)) {
            showFoundAddresses(addresses);
        }
    }

    @Override
    public void onSearchFailure(String message, String query) {
        // Every failure shows the same network message. The failure message and its query are not
        // used.
        DateUtils.showToast(this, getString(R.string.network_not_found));
    }

    private void addAddress(AddressComponent address) {
        // The place's formatted address and coordinates are stored, and the new id is what the
        // opener receives.
        long addressId = addressRepository.addAddress(address.formatted_address, address.lat, address.lng);
        setResult(RESULT_OK, new Intent().putExtra("ADDRESS_ID", addressId));
        // The activity finishes after one pick, so a visit adds at most one place.
        finish();
    }

    private void removeAddress(Address address) {
        addressRepository.removeAddress(address.getId());
        // After a removal the whole list is read again from the repository rather than one row
        // being removed.
        locationsAdapter.setData(addressRepository.getAddresses());
    }

    class LocationsAdapter extends BaseListAdapter<Address> {

        LocationsAdapter(Context context, List<Address> data) {
            super(context, data);
        }

        @Override
        public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LocationViewHolder(context, inflateView(parent, viewType));
        }

        @Override
        protected int getItemLayout(int viewType) {
            return R.layout.item_manager_location;
        }
    }

    class LocationViewHolder extends BaseViewHolder<Address> {
        private final TextView tvAddressName;
        private final View ivRemove;

        LocationViewHolder(Context context, View itemView) {
            super(context, itemView, null, null);
            tvAddressName = itemView.findViewById(R.id.tv_address_name);
            ivRemove = itemView.findViewById(R.id.iv_remove_location);
        }

        @Override
        public void bind(final Address address) {
            tvAddressName.setText(address.getAddressName());
            // The listener is set again on every bind, so a recycled row removes the address it
            // currently shows.
            ivRemove.setOnClickListener(view -> removeAddress(address));
        }
    }
}
