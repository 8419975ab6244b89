package com.valnonix.realtimeweather.ui.news;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.jndwork.weathersdk.models.Address;
import com.jndwork.weathersdk.models.weather.Currently;
import com.jndwork.weathersdk.models.weather.WeatherEntity;
import com.valnonix.realtimeweather.util.ads.AdHelper;
import com.valnonix.realtimeweather.utils.WeatherUtils;
import com.mobiweatherteam.weatherreport.radar.widget.R;

/**
 * The weather news window: the place, its current weather and a banner, in a window of its own
 * over other apps, so that a service can show it. Its close button hands the dismissal to the
 * listener given to show.
 */
public class WeatherNewsDialog {

    private Context context;
    private WindowManager windowManager;
    private View rootView;
    private ImageView ivIcon;
    private TextView tvTemperature;
    private TextView tvSummary;
    private FrameLayout frAdsContainer;

    /**
     * Must run before update, setAdView and remove, which use the views and window manager set
     * here. The close button only calls the listener, so taking the window down is left to it.
     */
    public void show(Context context, Address address, WeatherEntity weatherEntity,
                     DialogInterface.OnDismissListener onDismissListener) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // No parent: the window's layout params below decide the size.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_weather_news, null);
        ivIcon = rootView.findViewById(R.id.iv_news_icon);
        tvTemperature = rootView.findViewById(R.id.tv_news_temperature);
        tvSummary = rootView.findViewById(R.id.tv_news_summary);
        frAdsContainer = rootView.findViewById(R.id.fr_news_ads);
        ((TextView) rootView.findViewById(R.id.tv_news_address)).setText(address.getAddressName());
        // No DialogInterface exists here, so the listener gets null.
        rootView.findViewById(R.id.tv_news_close).setOnClickListener(view -> onDismissListener.onDismiss(null));
        update(weatherEntity);

        // Overlay windows have their own type from Android O on.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // Full width, as tall as the content, with the screen behind dimmed.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                PixelFormat.TRANSLUCENT);
        // Takes effect only with FLAG_DIM_BEHIND: 0 leaves the screen behind as it is, 1 makes it
        // black.
        params.dimAmount = 0.5f;
        // Overlay windows need the draw-over-other-apps permission; without it addView throws.
        windowManager.addView(rootView, params);
    }

    /**
     * Only after show. After remove it still writes to the removed views.
     */
    public void update(WeatherEntity weatherEntity) {
        Currently currently = weatherEntity.getCurrently();
        ivIcon.setImageResource(WeatherUtils.getIconResource(currently.getIcon(), currently.getSummary()));
        tvTemperature.setText(WeatherUtils.formatTemperature(context, currently.getTemperature()));
        tvSummary.setText(WeatherUtils.translateSummary(currently.getSummary(), context));
    }

    public void setAdView(AdView adView) {
        AdHelper.attachBannerView(frAdsContainer, adView);
    }

    /**
     * Takes the window off the screen, as for a rebuild; the news does not count as seen.
     */
    public void remove() {
        // rootView is null before show and after a remove, so a second call does nothing.
        if (rootView != null) {
            windowManager.removeView(rootView);
            rootView = null;
        }
    }

    /**
     * Takes the window off the screen once the user is done with it.
     */
    public void dismiss() {
        // Marks the news seen even when the window was already off the screen.
        remove();
        NewsUtils.setWeatherNewsShown(context);
    }
}
