/*
 * Text view that always reports itself focused, so marquee scrolling keeps running without real
 * input focus.
 */
package com.obtatro.mobiemanagerpro.view.videoview.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * 如果想让textview滚动，必须重写这个，并且必须返回true
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
