/*
 * Finds the row's label and radio button in the inflated row and assigns them to the single-choice
 * view holder. findRequiredViewAsType fails if either id is missing or has another type. Unbind
 * clears both references.
 */
package com.valnonix.realtimeweather.ui.dialog;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobiweatherteam.weatherreport.radar.widget.R;

public class RadioSelectAdapter$RadioSelectViewHolder_ViewBinding implements Unbinder {
    private RadioSelectAdapter.RadioSelectViewHolder target;

    public RadioSelectAdapter$RadioSelectViewHolder_ViewBinding(RadioSelectAdapter.RadioSelectViewHolder target,
            View source) {
        this.target = target;

        target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
        target.cbSelect = Utils.findRequiredViewAsType(source, R.id.radio_button, "field 'cbSelect'", RadioButton.class);
    }

    @Override
    public void unbind() {
        RadioSelectAdapter.RadioSelectViewHolder target = this.target;
        // A second unbind throws because target was already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvText = null;
        target.cbSelect = null;
    }
}
