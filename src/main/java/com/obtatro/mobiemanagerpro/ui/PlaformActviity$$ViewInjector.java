/*
 * Binds the platform address screen's two ClearEditText inputs and its confirm TextView to
 * PlaformActviity's fields, sends taps on confirm to the activity's click method, and clears those
 * fields again in reset.
 */
package com.obtatro.mobiemanagerpro.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtatro.mobiemanagerpro.R;
import com.obtatro.mobiemanagerpro.view.ClearEditText;

public class PlaformActviity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PlaformActviity target, Object source) {
        // findRequiredView throws, naming the quoted field, if the layout has no view with this
        // id.
        target.edserverip = (ClearEditText) finder.findRequiredView(source, R.id.ed_serverip, "field 'edserverip'");
        target.ed_serverport = (ClearEditText) finder.findRequiredView(source, R.id.ed_serverport, "field 'ed_serverport'");
        View view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'click'");
        target.tvSure = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.click(v);
            }
        });
    }

    /**
     * Nulls every field that inject set, so the activity keeps no view references afterwards.
     */
    public static void reset(PlaformActviity target) {
        target.edserverip = null;
        target.ed_serverport = null;
        target.tvSure = null;
    }
}
