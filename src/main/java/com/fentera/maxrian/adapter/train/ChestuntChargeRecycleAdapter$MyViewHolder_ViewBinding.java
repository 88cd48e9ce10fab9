/*
 * Looks up the four views of one chestnut row by resource id and stores them in the fields of a
 * MyViewHolder, then sets those fields back to null on unbind. Each lookup throws if the view is
 * missing or is not of the expected type.
 */
package com.fentera.maxrian.adapter.train;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class ChestuntChargeRecycleAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ChestuntChargeRecycleAdapter.MyViewHolder holder;
  
  @UiThread
  public ChestuntChargeRecycleAdapter$MyViewHolder_ViewBinding(ChestuntChargeRecycleAdapter.MyViewHolder target, View source) {
    // Kept so that unbind knows which holder to clear.
    this.holder = target;
    
    target.rlChestnut = Utils.findRequiredViewAsType(source, R.id.rl_chestnut_bg, "field 'rlChestnut'", AutoRelativeLayout.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.chestnut_number, "field 'tvNumber'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.chestnut_price, "field 'tvPrice'", TextView.class);
    target.chestnutIv = Utils.findRequiredViewAsType(source, R.id.chestnut_iv, "field 'chestnutIv'", ImageView.class);
  }
  
  @CallSuper
  @Override
  public void unbind() {
    ChestuntChargeRecycleAdapter.MyViewHolder target = holder;
    // The first unbind nulls holder, so any later call lands here and throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    holder = null;
    
    target.rlChestnut = null;
    target.tvNumber = null;
    target.tvPrice = null;
    target.chestnutIv = null;
  }
}
