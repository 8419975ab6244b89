// Stand-in for the weather SDK's place search listener
// (com.jndwork.weathersdk.network.listener.SearchAddressListener).
package com.jndwork.weathersdk.network.listener;

import com.jndwork.weathersdk.models.search.AddressComponent;

import java.util.List;

/** Called on the main thread when a SearchAddressRequest ends; query is the asked text. */
public interface SearchAddressListener {

    /** The places whose name matches the query, best first; empty when none does. */
    void onSearchSuccess(List<AddressComponent> addresses, String query);

    void onSearchFailure(String message, String query);
}
