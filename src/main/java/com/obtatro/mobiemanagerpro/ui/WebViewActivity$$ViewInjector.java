/*
 * Fills the activity's three view fields from the layout by id and clears them again; inject must
 * run before any code reads those fields, and reset undoes it.
 */
package com.obtatro.mobiemanagerpro.ui;

import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obtatro.mobiemanagerpro.R;
import com.obtatro.mobiemanagerpro.view.ProgressSimpleWebView;
import com.obtatro.mobiemanagerpro.view.videoview.screen.OneScreenView;

public class WebViewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obtatro.mobiemanagerpro.ui.WebViewActivity target, Object source) {
    // findRequiredView throws when the id is absent, naming the quoted field in its message; each
    // cast must match the view type in the layout.
    target.mWebview = (ProgressSimpleWebView) finder.findRequiredView(source, R.id.webview, "field 'mWebview'");
    target.oneorFourScreenView = (OneScreenView) finder.findRequiredView(source, R.id.OneorFourScreenView, "field 'oneorFourScreenView'");
    target.lltop = (RelativeLayout) finder.findRequiredView(source, R.id.ll_top, "field 'lltop'");
  }

  public static void reset(com.obtatro.mobiemanagerpro.ui.WebViewActivity target) {
    target.mWebview = null;
    target.oneorFourScreenView = null;
    target.lltop = null;
  }
}
