/*
 * Binds RingFamilyGroupActivity's relation chart and member container into its fields and routes
 * clicks on the back button to onViewClicked. The back view is kept so that unbind can detach its
 * listener after clearing the fields. unbind throws if it is called a second time.
 */
package com.fentera.maxrian.vp.activity.ring;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;
import com.fentera.maxrian.widget.view.CustomFamilyRelationView;

public class RingFamilyGroupActivity_ViewBinding implements Unbinder {
  private RingFamilyGroupActivity target;

  private View viewBack;

  @UiThread
  public RingFamilyGroupActivity_ViewBinding(final RingFamilyGroupActivity target, View source) {
    this.target = target;

    View view;
    target.familyGroupView = Utils.findRequiredViewAsType(source, R.id.cfrl_family_group_view, "field 'familyGroupView'", CustomFamilyRelationView.class);
    target.memberContent = Utils.findRequiredViewAsType(source, R.id.rl_family_group_member_content, "field 'memberContent'", RelativeLayout.class);
    // The back button has no target field; it is looked up only to attach the debounced click
    // handler, and the lookup throws if the ID is absent from source.
    view = Utils.findRequiredView(source, R.id.btBack, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RingFamilyGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.familyGroupView = null;
    target.memberContent = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
