/*
 * Fills RegisterAndFindPswActivity's twelve view fields from a source hierarchy and clears them
 * again. No click listeners are attached here, while the activity registers its own
 * OnClickListener for the code link and start button in onCreate. unbind runs once: it clears the
 * target reference first, so a repeat call throws, and then nulls every field.
 */
package com.fentera.maxrian.vp.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class RegisterAndFindPswActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity, set to null by unbind so that a second call can be detected.
     */
    private RegisterAndFindPswActivity target;

    /**
     * Each lookup fails at once if the id is missing from the source or the view has a different
     * type than the field.
     */
    @UiThread
    public RegisterAndFindPswActivity_ViewBinding(RegisterAndFindPswActivity target, View source) {
        this.target = target;

        target.imCancel = Utils.findRequiredViewAsType(source, R.id.imCancel, "field 'imCancel'", ImageView.class);
        // The verificationName id fills the field named tvTitle. The description string names
        // tvTitle, so a failed lookup reports the field rather than the id.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.verificationName, "field 'tvTitle'", TextView.class);
        target.edPhone = Utils.findRequiredViewAsType(source, R.id.edPhone, "field 'edPhone'", EditText.class);
        target.edVertify = Utils.findRequiredViewAsType(source, R.id.edVertify, "field 'edVertify'", EditText.class);
        // divideLine is declared as a plain View, so the untyped lookup is used and no cast is
        // made.
        target.divideLine = Utils.findRequiredView(source, R.id.divide_line, "field 'divideLine'");
        target.tvVertify = Utils.findRequiredViewAsType(source, R.id.tvVertify, "field 'tvVertify'", TextView.class);
        target.arrlyVertiy = Utils.findRequiredViewAsType(source, R.id.arrlyVertiy, "field 'arrlyVertiy'", AutoRelativeLayout.class);
        target.edPassword = Utils.findRequiredViewAsType(source, R.id.edPassword, "field 'edPassword'", EditText.class);
        target.tvErrorTips = Utils.findRequiredViewAsType(source, R.id.tvErrorTips, "field 'tvErrorTips'", TextView.class);
        target.arrlyFind = Utils.findRequiredViewAsType(source, R.id.arrlyFind, "field 'arrlyFind'", AutoLinearLayout.class);
        target.btnStart = Utils.findRequiredViewAsType(source, R.id.btStart, "field 'btnStart'", Button.class);
        // The register prompt is bound in every mode, even though showMode changes it only in
        // register mode.
        target.tvRegisterPrompt = Utils.findRequiredViewAsType(source, R.id.tv_register_prompt, "field 'tvRegisterPrompt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterAndFindPswActivity target = this.target;
        // Throwing on a cleared target keeps a second unbind from running the null assignments
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here, so the activity holds no views after
        // unbind.
        target.imCancel = null;
        target.tvTitle = null;
        target.edPhone = null;
        target.edVertify = null;
        target.divideLine = null;
        target.tvVertify = null;
        target.arrlyVertiy = null;
        target.edPassword = null;
        target.tvErrorTips = null;
        target.arrlyFind = null;
        target.btnStart = null;
        target.tvRegisterPrompt = null;
    }
}
