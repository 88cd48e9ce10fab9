/*
 * Binds PhoneVerificationActivity's four view fields from a source hierarchy and routes debounced
 * clicks on the verify button to vertifyPhone, which takes no View argument. unbind can run only
 * once. It nulls the fields and removes the button's listener, and it throws if the bindings are
 * already cleared.
 */
package com.fentera.maxrian.vp.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;

public class PhoneVerificationActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind clears it, and the null value then marks this binding as used up.
     */
    private PhoneVerificationActivity target;

    private View rootView;

    @UiThread
    public PhoneVerificationActivity_ViewBinding(final PhoneVerificationActivity target, View source) {
        this.target = target;

        target.verificationName = Utils.findRequiredViewAsType(source, R.id.verificationName, "field 'verificationName'", TextView.class);
        target.edPhone = Utils.findRequiredViewAsType(source, R.id.edPhone, "field 'edPhone'", EditText.class);
        // The button is looked up with its type here, and its listener is attached afterwards
        // through that field instead of through a second untyped lookup.
        target.btVerification = Utils.findRequiredViewAsType(source, R.id.btVerification, "field 'btVerification'", Button.class);
        target.tvErrorTips = Utils.findRequiredViewAsType(source, R.id.tvErrorTips, "field 'tvErrorTips'", TextView.class);
        // The button is kept so that unbind can remove the listener placed on it.
        rootView = target.btVerification;
        rootView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.vertifyPhone();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneVerificationActivity target = this.target;
        // Clearing target before anything else means a repeated unbind throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.verificationName = null;
        target.edPhone = null;
        target.btVerification = null;
        target.tvErrorTips = null;

        // Only the button's listener needs detaching, since no other view was given a listener here.
        rootView.setOnClickListener(null);
        // Dropping the reference means the binding no longer holds on to the button once unbound.
        rootView = null;
    }
}
