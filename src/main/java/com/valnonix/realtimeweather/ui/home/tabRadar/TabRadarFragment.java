/*
 * Shows a weather radar map for the current address in an embedded web page, with a menu for
 * choosing the overlay layer. Address updates go through setAddress to the presenter, which calls
 * back loadRadar for the first load or moveRadarToPosition once the page has loaded. loadRadar
 * builds the page URL from the coordinates, layer and unit settings. It also installs clients that
 * drive the progress panel, a 90-second timeout and the error flag. The loadError, pageFinished
 * and progressHandler fields are shared between these callbacks, the reload button and
 * onDestroyView, which cancels pending tasks before destroying the web view.
 */
package com.valnonix.realtimeweather.ui.home.tabRadar;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.DateUtils;
import com.common.DebugLogger;
import com.jndwork.weathersdk.models.Address;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.models.radar.RadarType;
import com.valnonix.realtimeweather.radar.WebRadarOverlay;
import com.valnonix.realtimeweather.ui.base.mvp.core.common.BaseFragment;
import com.valnonix.realtimeweather.ui.base.mvp.core.common.BasePresenter;
import com.valnonix.realtimeweather.ui.radar.RadarTypeListener;
import com.valnonix.realtimeweather.ui.radar.menu.RadarMenuView;
import com.mobiweatherteam.weatherreport.radar.widget.R;

/**
 * Serves as the presenter's view and as the listener that the drop-down menu reports layer choices
 * to.
 */
public class TabRadarFragment extends BaseFragment<TabRadarContract.TabRadarPresenter> implements
        TabRadarContract.TabRadarView, RadarTypeListener {

    @BindView(R.id.tv_type_radar)
    TextView tvTypeRadar;
    @BindView(R.id.iv_drop_menu)
    ImageView ivDropMenu;
    @BindView(R.id.web_view_radar)
    WebView webViewRadar;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;
    @BindView(R.id.fr_drop_menu_radar)
    FrameLayout frDropMenuRadar;
    @BindView(R.id.rl_content_radar)
    RelativeLayout rllContentRadar;
    @BindView(R.id.lnl_action_radar)
    LinearLayout lnlActionRadar;
    @BindView(R.id.iv_radar_reload)
    ImageView ivRadarReload;

    /**
     * True while the layer menu is shown; toggleDropMenu flips it and onRadarTypeSelected clears
     * it.
     */
    private boolean menuOpen = false;
    /**
     * Becomes true after the first page finish with no error, and nothing in this class sets it
     * back, so the delayed centring below runs at most once per fragment.
     */
    private boolean pageFinished = false;
    /**
     * Set by every error and JavaScript-timeout callback and cleared when a new page starts;
     * onReload uses it to choose a full reload.
     */
    private boolean loadError = false;
    /**
     * Created lazily; it holds both the load timeout and the delayed post-load task, so
     * onDestroyView can cancel both with one call.
     */
    private Handler progressHandler;
    /**
     * Layer key used in the URL and overlay calls; it starts at the default and is replaced from
     * preferences in refreshRadarType.
     */
    private String radarType = WebRadarOverlay.defaultLayer;
    /**
     * Last address from setAddress; loadRadar and moveRadarToPosition do nothing while it is null.
     */
    private Address address;

    public static Fragment newInstance() {
        return new TabRadarFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_radar;
    }

    @Override
    protected Class<? extends BasePresenter> getPresenterClass() {
        return TabRadarPresenterImpl.class;
    }

    /**
     * Reloads the saved radar type and shows its label.
     */
    @Override
    public void refreshRadarType() {
        radarType = AppPreferences.getInstance().getRadarType();
        tvTypeRadar.setText(WebRadarOverlay.getLayerLabel(getViewContext(), radarType));
    }

    @Override
    public void onViewCreated(View view) {
        refreshRadarType();
    }

    private void toggleDropMenu() {
        // Opening is refused with a toast when there is no network, but closing is never blocked,
        // so the menu cannot get stuck open.
        if ((!menuOpen) && (!DateUtils.isNetworkAvailable(getViewContext()))) {
            DateUtils.showToast(getViewContext(), getString(R.string.network_not_found));
            return;
        }

        menuOpen = !menuOpen;

        if (menuOpen) {
            showDropMenu();
        } else {
            hideDropMenu();
        }
    }

    private void showDropMenu() {
        frDropMenuRadar.setVisibility(View.VISIBLE);
        ivDropMenu.setImageResource(R.drawable.ic_close_white_24dp);
        if (frDropMenuRadar != null) {
            // A fresh menu view is added on each open, and hideDropMenu removes all children, so
            // repeated open and close cycles do not stack menus.
            RadarMenuView menuView = new RadarMenuView(getViewContext(), this);
            frDropMenuRadar.addView(menuView);
        }
    }

    private void hideDropMenu() {
        if (frDropMenuRadar != null && ivDropMenu != null) {
            frDropMenuRadar.removeAllViews();
            frDropMenuRadar.setVisibility(View.GONE);
            ivDropMenu.setImageResource(R.drawable.ic_layers_white_24dp);
        }
    }

    @OnClick(R.id.iv_radar_reload)
    void onReload() {
        // A full reload runs when the first load failed or the radar was hidden by an error;
        // otherwise the loaded page is only recentred and its layer reapplied. For example, after
        // an SSL error on the first load, loadError is true and pageFinished is false, so
        // loadRadar runs again.
        if ((loadError && !pageFinished) || (webViewRadar != null && webViewRadar.getVisibility() == View.GONE)) {
            loadRadar();
        } else {
            moveRadarToPosition();
            WebRadarOverlay.setOverlayLayer(getContext(), webViewRadar, radarType);
        }
    }

    @OnClick(R.id.iv_drop_menu)
    void onShowMenuRadarOverlayType() {
        toggleDropMenu();
    }

    @Override
    public void onRadarTypeSelected(RadarType type) {
        // Clearing menuOpen keeps the toggle in step, so the next tap on the menu button opens the
        // menu again.
        menuOpen = false;
        tvTypeRadar.setText(type.title);
        radarType = type.type;
        hideDropMenu();
        // The new layer is applied to the already loaded page without reloading it.
        WebRadarOverlay.setOverlayLayer(getContext(), webViewRadar, type.type);
    }

    public void setAddress(Address address) {
        this.address = address;
        // Without a presenter the address is only stored; otherwise the presenter decides between
        // loading, recentring or hiding the content.
        if (getPresenter() != null) {
            getPresenter().onAddressChanged(this.address);
            hideDropMenu();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void loadRadar() {
        // The no-argument Handler binds to the calling thread's looper, so the set-up runs after
        // the current message rather than inside the caller.
        Handler mainHandler = new Handler();
        mainHandler.post(() -> {
            if (webViewRadar != null && webViewRadar.getSettings() != null && address != null) {
                webViewRadar.getSettings().setJavaScriptEnabled(true);
                // The URL carries latitude, longitude, the overlay name for the current layer and
                // whatever unit query WebRadarOverlay adds for it; JavaScript must be on for the
                // page and for the later javascript: calls.
                webViewRadar.loadUrl("https://embed.windy.com/embed2.html?lat=" + address.getLatitude()
                        + "&lng=" + address.getLongitude()
                        + "&overlay=" + WebRadarOverlay.toOverlayName(radarType)
                        + WebRadarOverlay.buildUnitQuery(getContext(), radarType));
                webViewRadar.setBackgroundColor(Color.TRANSPARENT);
                webViewRadar.getSettings().setSupportZoom(true);
                try {
                    // Resumes the web view in case it was paused; a failure is only logged and the
                    // set-up continues.
                    webViewRadar.onResume();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                webViewRadar.setWebChromeClient(new WebChromeClient() {
                    @Override
                    @SuppressLint("DefaultLocale")
                    public void onProgressChanged(WebView view, int progress) {
                        try {
                            // Shows the load percentage, so a progress of 45 becomes "45%";
                            // failures such as an already unbound label are ignored.
                            tvProgress.setText(String.format("%d%%", progress));
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public boolean onJsTimeout() {
                        // A JavaScript timeout is handled like a load error: progress and radar
                        // are hidden, and loadError makes the reload button do a full reload.
                        if (rlProgress != null) {
                            rlProgress.setVisibility(View.GONE);
                        }
                        setRadarVisibility(View.GONE);
                        loadError = true;
                        return super.onJsTimeout();
                    }
                });

                webViewRadar.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // Each page start shows progress, hides the radar, restarts the timeout
                        // and clears loadError, so a retry starts from a clean state.
                        if (rlProgress != null) {
                            rlProgress.setVisibility(View.VISIBLE);
                        }

                        setRadarVisibility(View.GONE);
                        startLoadTimeout();
                        loadError = false;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // The handler may not exist yet if no timeout was started before this
                        // callback.
                        if (progressHandler == null) {
                            progressHandler = new Handler();
                        }
                        if (rlProgress != null) {
                            rlProgress.setVisibility(View.GONE);
                            setRadarVisibility(View.VISIBLE);
                        }
                        // Cancelling the timeout here stops it from interrupting a page that
                        // already finished.
                        progressHandler.removeCallbacks(loadTimeoutTask);

                        // After the first clean load, centre the map and apply the overlay once the page has settled
                        if (!pageFinished && !loadError) {
                            pageFinished = true;
                            // The 3500 ms delay runs on progressHandler, so onDestroyView can drop
                            // it; the task then marks the page loaded in the presenter, so later
                            // address changes only recentre.
                            progressHandler.postDelayed(() -> {
                                DebugLogger.debug(String.valueOf(WebRadarOverlay.enabled));
                                moveRadarToPosition();
                                WebRadarOverlay.setOverlayLayer(getContext(), webViewRadar, radarType);
                                if (getPresenter() != null) {
                                    getPresenter().setPageLoaded(pageFinished);
                                }
                                // When the static flag is set, a click on the reload button
                                // follows 3000 ms later, 6500 ms after the page finished; with the
                                // page loaded and visible this takes the recentre branch of
                                // onReload. The flag is then cleared, so later loads skip this
                                // until it is set again.
                                if (WebRadarOverlay.enabled) {
                                    Handler mHandler = new Handler();
                                    mHandler.postDelayed(() -> {
                                        if (ivRadarReload != null) {
                                            ivRadarReload.performClick();
                                        }
                                    }, 3000);
                                    WebRadarOverlay.enabled = false;
                                }
                            }, 3500);
                        }

                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        super.onReceivedSslError(view, handler, error);
                        // Cancelling the handler refuses the page on a certificate error, and the
                        // failure is then treated like any other load error.
                        handler.cancel();
                        if (rlProgress != null) {
                            rlProgress.setVisibility(View.GONE);
                        }
                        setRadarVisibility(View.GONE);
                        loadError = true;
                    }

                    // Both onReceivedError overloads and onReceivedHttpError hide progress and
                    // radar the same way and set loadError.
                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        if (rlProgress != null) {
                            rlProgress.setVisibility(View.GONE);
                        }
                        setRadarVisibility(View.GONE);
                        loadError = true;
                    }

                    @Override
                    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                        super.onReceivedHttpError(view, request, errorResponse);
                        if (rlProgress != null) {
                            rlProgress.setVisibility(View.GONE);
                        }
                        setRadarVisibility(View.GONE);
                        loadError = true;
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        if (rlProgress != null) {
                            rlProgress.setVisibility(View.GONE);
                        }
                        setRadarVisibility(View.GONE);
                        loadError = true;
                    }
                });
            }
        });
    }

    private void setRadarVisibility(int visibility) {
        // The web view, layer label and action row are shown or hidden together; exceptions are
        // caught because callbacks can still arrive after unbind has set these fields to null.
        try {
            webViewRadar.setVisibility(visibility);
            tvTypeRadar.setVisibility(visibility);
            lnlActionRadar.setVisibility(visibility);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSettingsChanged() {
        // Called by the presenter after a unit or format setting changes; the saved layer is
        // reread and reapplied to the loaded page without reloading it.
        radarType = AppPreferences.getInstance().getRadarType();
        WebRadarOverlay.setOverlayLayer(getContext(), webViewRadar, radarType);
    }

    @Override
    public void moveRadarToPosition() {
        try {
            if (address != null) {
                // Builds a JavaScript call from the coordinates, so latitude 51.5 and longitude
                // -0.12 give setView([51.5,-0.12]), and runs it in the loaded page through a
                // javascript: URL.
                StringBuilder s = new StringBuilder()
                        .append("W.maps.setView([")
                        .append(address.getLatitude())
                        .append(",")
                        .append(address.getLongitude())
                        .append("])");

                webViewRadar.loadUrl("javascript:" + s.toString());
                DebugLogger.debug("moveRadarToPosition\n" + s.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setContentVisibility(int visibility) {
        if (rllContentRadar != null) {
            rllContentRadar.setVisibility(visibility);
        }
    }

    @Override
    public void showAddress(Address address) {
        // Refreshes the layer label from the saved radar type rather than from the radarType
        // field.
        tvTypeRadar.setText(WebRadarOverlay.getLayerLabel(getViewContext(), AppPreferences.getInstance().getRadarType()));
    }

    /**
     * Stops a load that has run too long and hides the progress panel.
     */
    Runnable loadTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (webViewRadar != null) {
                webViewRadar.stopLoading();
                rlProgress.setVisibility(View.GONE);
            }
        }
    };

    // Stops loading if the page takes longer than 90 seconds
    private void startLoadTimeout() {
        if (progressHandler == null) {
            progressHandler = new Handler();
        }
        // Removing first keeps a single pending timeout when a page starts again before the last
        // one ended.
        progressHandler.removeCallbacks(loadTimeoutTask);
        progressHandler.postDelayed(loadTimeoutTask, 90000L);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webViewRadar != null) {
            // Keeps the web view's pause state in step with the fragment's lifecycle.
            webViewRadar.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webViewRadar != null) {
            webViewRadar.onResume();
        }
    }

    /**
     * The pending timeout and page setup are dropped, then the cache is cleared and the WebView
     * destroyed before the superclass call. The WebView must not be used after this.
     */
    @Override
    public void onDestroyView() {
        if (progressHandler != null) progressHandler.removeCallbacksAndMessages(null);
        webViewRadar.clearCache(true);
        webViewRadar.stopLoading();
        webViewRadar.destroy();
        super.onDestroyView();
    }
}
