/*
 * Lists strings as rows with a radio button and checks the row whose position equals the stored
 * selected position. Each bind sets a row listener and a button listener. When a dialog is set
 * through setDialog, a click or check reports the choice to the listener and dismisses the dialog.
 * Otherwise the adapter keeps the selection itself and refreshes the old and new rows, and
 * getSelectedPosition returns that kept choice.
 */
package com.valnonix.realtimeweather.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valnonix.realtimeweather.ui.base.adapter.BaseListAdapter;
import com.valnonix.realtimeweather.ui.base.adapter.holder.BaseViewHolder;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import java.util.List;

public class RadioSelectAdapter extends BaseListAdapter<String> {
    /**
     * Adapter position of the checked row. With no dialog it moves on each check, for example from
     * 2 to 5 when row 5 is checked.
     */
    private int selectedPosition;
    private MaterialDialog dialog;
    private MaterialDialog.ListCallbackSingleChoice listener;

    public void setDialog(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    public RadioSelectAdapter(Context context, List<String> data, final int selectedPosition,
                              MaterialDialog.ListCallbackSingleChoice listener) {
        super(context, data);
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public RadioSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RadioSelectViewHolder(context, inflateView(parent, viewType));
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_raido_select;
    }

    class RadioSelectViewHolder extends BaseViewHolder<String> {
        @BindView(R.id.tv_text)
        TextView tvText;

        @BindView(R.id.radio_button)
        RadioButton cbSelect;

        RadioSelectViewHolder(Context context, View itemView) {
            super(context, itemView, null, null);
        }

        @Override
        public void bind(final String text) {
            tvText.setText(text);
            // The old listener is removed before setChecked, so restoring a recycled row's state
            // does not fire the selection logic.
            cbSelect.setOnCheckedChangeListener(null);
            cbSelect.setChecked(getAdapterPosition() == selectedPosition);
            itemView.setOnClickListener(view -> {
                if (dialog != null) {
                    if (listener != null) {
                        listener.onSelection(dialog, itemView, getAdapterPosition(), text);
                    }
                    dialog.dismiss();
                } else {
                    // Without a dialog the row click toggles the button, which runs the
                    // checked-change listener below. Toggling a checked row off also runs it, so
                    // that same row stays the selection and shows checked once it is rebound.
                    cbSelect.setChecked(!cbSelect.isChecked());
                }

            });
            cbSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (dialog != null) {
                    if (listener != null) {
                        listener.onSelection(dialog, itemView, getAdapterPosition(), text);
                    }
                    dialog.dismiss();
                } else {
                    // Without a dialog the selection is kept in the adapter; refresh old and new rows
                    int previousPostion = selectedPosition;
                    selectedPosition = getAdapterPosition();
                    RadioSelectAdapter.this.notifyItemChanged(previousPostion);
                    RadioSelectAdapter.this.notifyItemChanged(selectedPosition);
                }
            });
        }
    }
}
