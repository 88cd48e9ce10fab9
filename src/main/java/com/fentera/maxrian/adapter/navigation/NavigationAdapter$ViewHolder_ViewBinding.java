/*
 * Binds the ImageView with id imItem in a pager page into a NavigationAdapter.ViewHolder, and
 * clears that field on unbind.
 */
package com.fentera.maxrian.adapter.navigation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;

public class NavigationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NavigationAdapter.ViewHolder target;

  @UiThread
  public NavigationAdapter$ViewHolder_ViewBinding(NavigationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the page layout has no imItem or it is not an ImageView.
    target.imItem = Utils.findRequiredViewAsType(source, R.id.imItem, "field 'imItem'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationAdapter.ViewHolder target = this.target;
    // Target is nulled below, so a second unbind call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imItem = null;
  }
}
