/*
 * Binds CommonWebViewActivity's mWebView to the view with the webView id in the given source, and
 * nulls the field on unbind so the activity drops the reference.
 */
package com.renrerio.jsh.ui.integralmall;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.renrerio.jsh.R;

public class CommonWebViewActivity$$ViewBinder<T extends com.renrerio.jsh.ui.integralmall.CommonWebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
  }

  @Override
  public void unbind(T target) {
    target.mWebView = null;
  }
}
