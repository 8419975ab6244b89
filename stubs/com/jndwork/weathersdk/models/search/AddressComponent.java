// Stand-in for the weather SDK's place search result (com.jndwork.weathersdk.models.search.AddressComponent).
package com.jndwork.weathersdk.models.search;

/** A place found by name: its display name and coordinates in decimal degrees, as the server names them. */
public class AddressComponent {

    public String formatted_address;
    public double lat;
    public double lng;
}
