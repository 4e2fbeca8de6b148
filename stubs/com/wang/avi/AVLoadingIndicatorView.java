package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for the AVLoadingIndicatorView library (not served): an indeterminate progress view that
 * keeps the name of the indicator set on it.
 */
public class AVLoadingIndicatorView extends ProgressBar {
    private String mIndicator;

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    /**
     * Only stored; the drawn spinner never changes.
     */
    public void setIndicator(String indicatorName) {
        mIndicator = indicatorName;
    }
}
