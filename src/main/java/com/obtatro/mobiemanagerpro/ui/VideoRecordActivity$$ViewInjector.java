/*
 * Wires VideoRecordActivity's recording screen. The three buttons, the time and status texts, and
 * the camera live view are looked up in the source by id, and reset nulls each of them again.
 */
package com.obtatro.mobiemanagerpro.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.laifeng.sopcastsdk.ui.CameraLivingView;
import com.obtatro.mobiemanagerpro.R;

/**
 * Binds five views and the live view; the light, start and return buttons all call OnClick.
 */
public class VideoRecordActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final VideoRecordActivity target, Object source) {
        // One local is reused for each clickable view, because each one needs its ImageView cast
        // and its own listener.
        View view;
        // Every view here is required: findRequiredView throws, naming the quoted field, if the
        // layout lacks the id.
        view = finder.findRequiredView(source, R.id.iv_light, "field 'ivLight' and method 'OnClick'");
        target.ivLight = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity's OnClick tells the three buttons apart by view id.
                target.OnClick(v);
            }
        });
        target.tvTime = (TextView) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.iv_start, "field 'ivStart' and method 'OnClick'");
        target.ivStart = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.OnClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'OnClick'");
        target.ivReturn = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.OnClick(v);
            }
        });
        target.tvStatus = (TextView) finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
        // registerById injects before it requests permissions, so this field is already set when
        // initLiveView calls init on it.
        target.mLFLiveView = (CameraLivingView) finder.findRequiredView(source, R.id.liveView, "field 'mLFLiveView'");
    }

    /**
     * Nulls all six fields that inject set.
     */
    public static void reset(VideoRecordActivity target) {
        target.ivLight = null;
        target.tvTime = null;
        target.ivStart = null;
        target.ivReturn = null;
        target.tvStatus = null;
        target.mLFLiveView = null;
    }
}
