/*
 * Lists address search results, one row per AddressComponent, and bolds the part of each formatted
 * address that matches the current query. The base adapter inflates item_search_address for each
 * row, onCreateViewHolder wraps it in a MyViewHolder, and bind casts the item and hands it to
 * showAddress. The query is adapter state read at bind time, so a new query only reaches rows
 * bound after it is set.
 */
package com.valnonix.realtimeweather.ui.locations.search.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.jndwork.weathersdk.models.search.AddressComponent;
import com.valnonix.realtimeweather.ui.base.adapter.BaseListAdapter;
import com.valnonix.realtimeweather.ui.base.adapter.holder.BaseViewHolder;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddressSearchAdapter extends BaseListAdapter {
    private BaseView listener;
    private String query;

    public AddressSearchAdapter(Context context, List<AddressComponent> list, BaseView listener, String query) {
        super(context, list);
        this.listener = listener;
        this.query = query;
    }

    /**
     * Refreshes no row itself; rows already on screen keep their old highlight until they are
     * bound again.
     */
    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(context, inflateView(parent, viewType), listener);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_search_address;
    }

    public class MyViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_address)
        TextView tvAddress;

        MyViewHolder(Context context, View view, BaseView listener) {
            super(context, view, listener, null);
        }

        @Override
        public void bind(Object object) {
            showAddress((AddressComponent) object);
        }

        /**
         * A null address leaves tvAddress untouched, so a recycled row keeps the text of its
         * earlier item; a null or empty query shows the plain address.
         */
        public void showAddress(AddressComponent address) {
            if (address != null) {
                String addressString = address.formatted_address;
                if (query != null && !query.isEmpty()) {
                    // The match ignores case and is found in the address itself, so its indices
                    // fit the text shown; start is -1 when the query does not occur.
                    Matcher matcher = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(addressString);
                    int start = matcher.find() ? matcher.start() : -1;
                    // End is start plus the query length, e.g. query "par" in "Paris, France"
                    // gives start 0 and end 3, so "Par" is styled.
                    int end = start + query.length();
                    if (start != -1) {
                        // Highlight the matched part of the address in bold white
                        Spannable spannableText = new SpannableString(addressString);
                        // A single empty state set matches every view state, so the color is white
                        // whatever state the row is in.
                        ColorStateList colorStateList = new ColorStateList(
                                new int[][]{new int[0]},
                                new int[]{Color.WHITE}
                        );
                        // A null family and a size of -1 keep the view's own font and text size;
                        // only the style and color change.
                        TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, colorStateList, null);
                        // Exclusive bounds keep the span from spreading over text inserted at its
                        // edges.
                        spannableText.setSpan(highlightSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvAddress.setText(spannableText);
                    } else {
                        tvAddress.setText(addressString);
                    }
                } else {
                    tvAddress.setText(addressString);
                }
            }
        }
    }
}
