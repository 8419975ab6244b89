/*
 * Shows one page of the widget guide, made of a description text and an image. newInstance stores
 * the WidgetGuide in the arguments bundle as a Parcelable, and onCreate reads it back.
 * onViewCreated then fills the bound views from it and loads the image through Glide.
 */
package com.valnonix.realtimeweather.ui.widget_guide;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.common.DebugLogger;
import com.mobiweatherteam.weatherreport.radar.widget.R;

public class PagerWidgetGuideItem extends Fragment {

    @BindView(R.id.iv_step_of_guide)
    AppCompatImageView ivStepOfGuide;
    @BindView(R.id.tv_step_description)
    TextView tvStepDescription;
    Unbinder unbinder;

    private WidgetGuide guide;

    public static PagerWidgetGuideItem newInstance(WidgetGuide guide) {
        Bundle args = new Bundle();
        // Because the step travels in the arguments, it is still available in onCreate when the
        // system recreates the fragment.
        args.putParcelable("widgetGuide", guide);
        PagerWidgetGuideItem fragment = new PagerWidgetGuideItem();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // This key must match the one used in newInstance.
            guide = getArguments().getParcelable("widgetGuide");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_widget_guide_item, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvStepDescription.setText(guide.description);
        // getContext returns the attached context here, because the view is being created.
        loadImage(getContext(), guide.imageRes, ivStepOfGuide);
    }

    /**
     * One drawable serves as the placeholder, the error image and the source, so the view shows
     * that image whether or not the load finishes. dontAnimate skips the fade-in, and IMMEDIATE
     * gives this request the highest load priority.
     */
    public void loadImage(Context context, int drawableRes, ImageView imageView) {
        try {
            RequestOptions options = new RequestOptions()
                    .dontAnimate()
                    .placeholder(drawableRes)
                    .error(drawableRes)
                    .priority(Priority.IMMEDIATE);
            Glide.with(context)
                    .load(Integer.valueOf(drawableRes))
                    .apply(options)
                    .into(imageView);
        } catch ( Exception e) {
            DebugLogger.logException(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
