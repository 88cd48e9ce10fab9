/*
 * Wires the eleven views of one high-training card into a HighRecycleAdapter.MyViewHolder and
 * clears them again. The constructor looks up each view by id in the inflated row and stores it in
 * the holder's field of the same name. unbind nulls those fields and drops the holder reference,
 * so each binding can be undone only once.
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
import com.fentera.maxrian.widget.RoundProgrssBar;

public class HighRecycleAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private HighRecycleAdapter.MyViewHolder target;

    @UiThread
    public HighRecycleAdapter$MyViewHolder_ViewBinding(HighRecycleAdapter.MyViewHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing from the row or
        // the view has another type. The row layout must therefore contain all of these ids with
        // these widget types.
        target.rpCompletePec = Utils.findRequiredViewAsType(source, R.id.rpCompletePec, "field 'rpCompletePec'", RoundProgrssBar.class);
        target.tvRl = Utils.findRequiredViewAsType(source, R.id.tvRl, "field 'tvRl'", TextView.class);
        target.rlTrainComplete = Utils.findRequiredViewAsType(source, R.id.rlTrainComplete, "field 'rlTrainComplete'", RelativeLayout.class);
        target.tvTrainName = Utils.findRequiredViewAsType(source, R.id.tvTrainName, "field 'tvTrainName'", TextView.class);
        target.beginSpecial = Utils.findRequiredViewAsType(source, R.id.beginSpecial, "field 'beginSpecial'", RelativeLayout.class);
        target.btLayout = Utils.findRequiredViewAsType(source, R.id.btLayout, "field 'btLayout'", RelativeLayout.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        target.chestnutNumber = Utils.findRequiredViewAsType(source, R.id.chestnutNumber, "field 'chestnutNumber'", TextView.class);
        target.ivChestnut = Utils.findRequiredViewAsType(source, R.id.ivChestnut, "field 'ivChestnut'", ImageView.class);
        target.tvAbility = Utils.findRequiredViewAsType(source, R.id.tvAbility, "field 'tvAbility'", TextView.class);
        target.ivNoOpen = Utils.findRequiredViewAsType(source, R.id.ivNoOpen, "field 'ivNoOpen'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HighRecycleAdapter.MyViewHolder target = this.target;
        // A null target means unbind already ran, so a second call fails here instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so any later unbind call hits
        // the check above.
        this.target = null;

        target.rpCompletePec = null;
        target.tvRl = null;
        target.rlTrainComplete = null;
        target.tvTrainName = null;
        target.beginSpecial = null;
        target.btLayout = null;
        target.tvStatus = null;
        target.chestnutNumber = null;
        target.ivChestnut = null;
        target.tvAbility = null;
        target.ivNoOpen = null;
    }
}
