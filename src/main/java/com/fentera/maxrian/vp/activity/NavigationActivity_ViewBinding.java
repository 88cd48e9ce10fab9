/*
 * Binds NavigationActivity's pager and start button from a root view and sends start-button
 * clicks, debounced, to onClickbtnStart. unbind clears both fields and the listener.
 */
package com.fentera.maxrian.vp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;

public class NavigationActivity_ViewBinding implements Unbinder {
  private NavigationActivity target;

  private View btnStartView;

  @UiThread
  public NavigationActivity_ViewBinding(NavigationActivity target, View source) {
    this.target = target;

    target.vpNavigation = Utils.findRequiredViewAsType(source, R.id.vpNavigation, "field 'vpNavigation'", ViewPager.class);
    View view;
    // Throws if btnStart is absent. The saved btnStartView lets unbind remove the listener later.
    view = Utils.findRequiredView(source, R.id.btnStart, "field 'btnStart' and method 'onClickbtnStart'");
    target.btnStart = Utils.castView(view, R.id.btnStart, "field 'btnStart'", Button.class);
    btnStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickbtnStart(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationActivity target = this.target;
    // Calling unbind twice throws, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpNavigation = null;
    target.btnStart = null;

    btnStartView.setOnClickListener(null);
    btnStartView = null;
  }
}
