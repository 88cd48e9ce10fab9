/*
 * Connects LoginActivity's fields to the views in a source hierarchy and attaches click listeners
 * for its two annotated handlers. The constructor looks up each required view by id and casts it
 * to the field's type through ButterKnife's Utils. Clicks on the find-password link go to
 * onTvFindPasswordClick and clicks on the login button go to onBtnLoginClick, both through
 * debouncing listeners. unbind undoes all of this once: it nulls every bound field and detaches
 * both listeners, and a second call throws.
 */
package com.fentera.maxrian.vp.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is set to null by unbind, and that null is how a repeated
     * unbind is detected.
     */
    private LoginActivity target;

    /**
     * The two clickable views are kept here as well, so unbind can still remove their listeners
     * after the activity's own fields are nulled.
     */
    private View findPasswordView;
    private View loginView;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.imCancel = Utils.findRequiredViewAsType(source, R.id.imCancel, "field 'imCancel'", ImageView.class);
        target.verificationName = Utils.findRequiredViewAsType(source, R.id.verificationName, "field 'verificationName'", TextView.class);
        target.edPhone = Utils.findRequiredViewAsType(source, R.id.edPhone, "field 'edPhone'", EditText.class);
        target.edPassword = Utils.findRequiredViewAsType(source, R.id.edPassword, "field 'edPassword'", EditText.class);
        target.tvErrorTips = Utils.findRequiredViewAsType(source, R.id.tvErrorTips, "field 'tvErrorTips'", TextView.class);
        target.allyLogin = Utils.findRequiredViewAsType(source, R.id.allyLogin, "field 'allyLogin'", LinearLayout.class);
        // This view is both a field and a click source, so it is fetched untyped first and cast
        // separately. The error text names both the field and the method.
        view = Utils.findRequiredView(source, R.id.tvFindPassword, "field 'tvFindPassword' and method 'onTvFindPasswordClick'");
        target.tvFindPassword = Utils.castView(view, R.id.tvFindPassword, "field 'tvFindPassword'", TextView.class);
        findPasswordView = view;
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive too close together.
        // This comes on top of the FastClickChecker test inside the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvFindPasswordClick(p0);
            }
        });
        // The local view is reused for the login button once the find-password view has been
        // stored in findPasswordView.
        view = Utils.findRequiredView(source, R.id.btVerification, "field 'btVerification' and method 'onBtnLoginClick'");
        target.btVerification = Utils.castView(view, R.id.btVerification, "field 'btVerification'", Button.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnLoginClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // Reading and clearing target first makes a second unbind fail at once instead of touching
        // fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imCancel = null;
        target.verificationName = null;
        target.edPhone = null;
        target.edPassword = null;
        target.tvErrorTips = null;
        target.allyLogin = null;
        target.tvFindPassword = null;
        target.btVerification = null;

        // Listeners are removed through the stored views, because the activity's fields for them
        // were nulled just above.
        findPasswordView.setOnClickListener(null);
        findPasswordView = null;
        loginView.setOnClickListener(null);
        loginView = null;
    }
}
