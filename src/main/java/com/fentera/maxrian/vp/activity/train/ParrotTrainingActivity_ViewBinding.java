/*
 * Connects ParrotTrainingActivity's annotated view fields to the views in an inflated layout and
 * wires the start button's click to trainStart. The constructor looks up each view by id and casts
 * it to the field's type. unbind later undoes all of it. The two calls must come in that order,
 * once each, since unbind throws when the bindings are already cleared.
 */
package com.fentera.maxrian.vp.activity.train;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;
import com.fentera.maxrian.widget.view.XXRoundRectImageView;

public class ParrotTrainingActivity_ViewBinding implements Unbinder {
    private ParrotTrainingActivity target;

    /**
     * Kept so unbind can remove the click listener that was installed on the start button.
     */
    private View viewBtnStart;

    @UiThread
    public ParrotTrainingActivity_ViewBinding(final ParrotTrainingActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with the quoted field name if the id is missing or has the wrong type,
        // so a layout mismatch is reported at bind time.
        target.ivTrainTop = Utils.findRequiredViewAsType(source, R.id.ivTrainTop, "field 'ivTrainTop'", XXRoundRectImageView.class);
        target.tvTrainDay = Utils.findRequiredViewAsType(source, R.id.tvTrainDay, "field 'tvTrainDay'", TextView.class);
        target.dialogDismiss = Utils.findRequiredViewAsType(source, R.id.dialog_dismiss, "field 'dialogDismiss'", ImageView.class);
        target.tvTrainState = Utils.findRequiredViewAsType(source, R.id.tvTrainState, "field 'tvTrainState'", TextView.class);
        target.tvTrainName = Utils.findRequiredViewAsType(source, R.id.tvTrainName, "field 'tvTrainName'", TextView.class);
        target.llTarget = Utils.findRequiredViewAsType(source, R.id.llTarget, "field 'llTarget'", LinearLayout.class);
        target.llImgContain = Utils.findRequiredViewAsType(source, R.id.llImgContain, "field 'llImgContain'", LinearLayout.class);
        target.tvTrainContent = Utils.findRequiredViewAsType(source, R.id.tvTrainContent, "field 'tvTrainContent'", TextView.class);
        target.rlLeft = Utils.findRequiredViewAsType(source, R.id.rlLeft, "field 'rlLeft'", RelativeLayout.class);
        target.centerDivide = Utils.findRequiredView(source, R.id.centerDivide, "field 'centerDivide'");
        target.tvTrainContentTitle = Utils.findRequiredViewAsType(source, R.id.tvTrainContentTitle, "field 'tvTrainContentTitle'", TextView.class);
        target.lvContent = Utils.findRequiredViewAsType(source, R.id.lvContent, "field 'lvContent'", ListView.class);
        // The button is found once as a plain View, then cast for the field. The same view is also
        // used for the click listener and kept for unbind.
        view = Utils.findRequiredView(source, R.id.btnStart, "field 'btnStart' and method 'trainStart'");
        target.btnStart = Utils.castView(view, R.id.btnStart, "field 'btnStart'", Button.class);
        viewBtnStart = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so one tap triggers
        // trainStart only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.trainStart(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ParrotTrainingActivity target = this.target;
        // A null target means unbind already ran, so a second call fails fast instead of clearing
        // things twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTrainTop = null;
        target.tvTrainDay = null;
        target.dialogDismiss = null;
        target.tvTrainState = null;
        target.tvTrainName = null;
        target.llTarget = null;
        target.llImgContain = null;
        target.tvTrainContent = null;
        target.rlLeft = null;
        target.centerDivide = null;
        target.tvTrainContentTitle = null;
        target.lvContent = null;
        target.btnStart = null;

        // Removing the listener drops the anonymous class's reference to the activity, so the
        // button no longer keeps it reachable.
        viewBtnStart.setOnClickListener(null);
        viewBtnStart = null;
    }
}
