/*
 * Fills the five view fields of a FreeRecycleAdapter row holder by looking each one up by id in
 * the source view and checking its type, then sets them all back to null on unbind. The
 * constructor must run before unbind, and unbind may run only once.
 */
package com.fentera.maxrian.adapter.train;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;

public class FreeRecycleAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private FreeRecycleAdapter.MyViewHolder holder;

  @UiThread
  public FreeRecycleAdapter$MyViewHolder_ViewBinding(FreeRecycleAdapter.MyViewHolder target,
      View source) {
    // Keeps the target so that unbind can later null the same holder's fields.
    this.holder = target;

    target.arrlyItem = Utils.findRequiredViewAsType(source, R.id.arrlyItem, "field 'arrlyItem'", RelativeLayout.class);
    target.tvShangjia = Utils.findRequiredViewAsType(source, R.id.tvShangjia, "field 'tvShangjia'", TextView.class);
    target.imGameIcon = Utils.findRequiredViewAsType(source, R.id.imGameIcon, "field 'imGameIcon'", ImageView.class);
    target.visterCantPlay = Utils.findRequiredViewAsType(source, R.id.visterCantPlay, "field 'visterCantPlay'", ImageView.class);
    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tvGameName, "field 'tvGameName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeRecycleAdapter.MyViewHolder target = this.holder;
    // A second unbind call finds the holder already null and throws, so bindings are cleared
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.arrlyItem = null;
    target.tvShangjia = null;
    target.imGameIcon = null;
    target.visterCantPlay = null;
    target.tvGameName = null;
  }
}
