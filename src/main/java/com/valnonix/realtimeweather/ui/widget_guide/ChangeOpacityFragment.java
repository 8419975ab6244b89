/*
 * Lets the user choose the opacity of the app widgets with a seek bar, preview it on a background
 * image, and save it only when apply is pressed. The bar works in whole percent derived from the
 * stored fraction, and the preview's alpha follows the bar as it moves. onApply writes the
 * fraction back through WidgetSettings and asks WeatherUtils to redraw the widgets.
 */
package com.valnonix.realtimeweather.ui.widget_guide;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.common.DateUtils;
import com.valnonix.realtimeweather.ui.widgets.WidgetSettings;
import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.mobiweatherteam.weatherreport.radar.widget.R;

/**
 * Fragment for changing the opacity of widgets.
 */
public class ChangeOpacityFragment extends Fragment {

    @BindView(R.id.seek_bar_opacity) AppCompatSeekBar seekBarOpacity;
    @BindView(R.id.iv_background_preview) ImageView ivBackgroundPreview;
    Unbinder unbinder;

    /**
     * Captured in onCreate and used for settings, the toast and the widget refresh; it is null
     * before onCreate runs.
     */
    private Context context;

    /**
     * Return new instance of {@link ChangeOpacityFragment}.
     *
     * @return {@link ChangeOpacityFragment}.
     */
    public static ChangeOpacityFragment newInstance() {
        Bundle args = new Bundle();
        ChangeOpacityFragment fragment = new ChangeOpacityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_widget_opacity, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Settings hold a fraction, and multiplying by 100 then truncating gives the bar's
        // progress, so 0.755 becomes 75.
        this.seekBarOpacity.setProgress((int) (WidgetSettings.getTransparency(context)*100));
        // The preview starts from the stored fraction itself rather than the truncated progress,
        // so it can differ slightly from the bar until the bar moves.
        this.ivBackgroundPreview.setAlpha(WidgetSettings.getTransparency(context));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.seekBarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reads the bar instead of the progress argument. Casting to float before dividing
                // keeps the fraction, so 40 gives 0.4 rather than 0.
                ivBackgroundPreview.setAlpha((float) seekBarOpacity.getProgress()/100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @OnClick(R.id.btn_apply)
    void onApply() {
        // Only this click saves the value; moving the bar changes just the preview. The same float
        // division turns 40 into 0.4.
        WidgetSettings.setTransparency(context, (float) seekBarOpacity.getProgress()/100);
        // Widgets already placed pick up the new value only after this refresh.
        WeatherUtils.updateWidgets(context);
        DateUtils.showToast(context, context.getString(R.string.msg_set_opacity_successfully));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Intentionally empty; consumes clicks on the container.
     */
    @OnClick(R.id.rl_container)
    void fakeClick() {

    }
}
