/*
 * Binds the server setting screen's IP and port inputs and its confirm TextView to
 * ServerSettingActivity, routes confirm taps to its OnClick method, and nulls those fields in
 * reset.
 */
package com.obtatro.mobiemanagerpro.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtatro.mobiemanagerpro.R;
import com.obtatro.mobiemanagerpro.view.ClearEditText;

public class ServerSettingActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ServerSettingActivity target, Object source) {
        target.edserverip = (ClearEditText) finder.findRequiredView(source, R.id.ed_serverip, "field 'edserverip'");
        target.ed_serverport = (ClearEditText) finder.findRequiredView(source, R.id.ed_serverport, "field 'ed_serverport'");
        // One lookup serves both the tvSure field and the click listener, and the description
        // names both for the error message.
        View view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'OnClick'");
        target.tvSure = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.OnClick(v);
            }
        });
    }

    /**
     * Clears every reference that inject set.
     */
    public static void reset(ServerSettingActivity target) {
        target.edserverip = null;
        target.ed_serverport = null;
        target.tvSure = null;
    }
}
