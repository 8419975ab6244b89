/*
 * Attaches a ChangeOpacityFragment to its layout. The preview image and seek bar go into the
 * fragment's fields, and the apply button and the container forward their clicks to onApply and
 * fakeClick. unbind nulls the fields, detaches both listeners, and may run only once.
 */
package com.valnonix.realtimeweather.ui.widget_guide;

import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobiweatherteam.weatherreport.radar.widget.R;

public class ChangeOpacityFragment_ViewBinding implements Unbinder {
  private ChangeOpacityFragment target;

  private View viewApply;

  private View viewContainer;

  public ChangeOpacityFragment_ViewBinding(final ChangeOpacityFragment target, View source) {
    this.target = target;

    View view;
    target.ivBackgroundPreview = Utils.findRequiredViewAsType(source, R.id.iv_background_preview, "field 'ivBackgroundPreview'", ImageView.class);
    target.seekBarOpacity = Utils.findRequiredViewAsType(source, R.id.seek_bar_opacity, "field 'seekBarOpacity'", AppCompatSeekBar.class);
    // If the layout has no btn_apply, binding fails at once with the method name in the message.
    view = Utils.findRequiredView(source, R.id.btn_apply, "method 'onApply'");
    viewApply = view;
    // Debouncing keeps a rapid double tap from saving and showing the toast twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onApply();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_container, "method 'fakeClick'");
    viewContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.fakeClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChangeOpacityFragment target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackgroundPreview = null;
    target.seekBarOpacity = null;

    // The listeners are cleared so the kept views stop referring to the fragment.
    viewApply.setOnClickListener(null);
    viewApply = null;
    viewContainer.setOnClickListener(null);
    viewContainer = null;
  }
}
