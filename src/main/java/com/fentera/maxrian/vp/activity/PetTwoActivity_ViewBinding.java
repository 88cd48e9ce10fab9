/*
 * Binds the five views PetTwoActivity declares with BindView to their fields by id, and clears
 * them again on unbind. Each lookup is required, so a missing view or one of the wrong type throws
 * while the binding is constructed.
 */
package com.fentera.maxrian.vp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;
import com.fentera.maxrian.widget.auto.AutoRadioGroup;

public class PetTwoActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the bindings as cleared.
   */
  private PetTwoActivity target;

  @UiThread
  public PetTwoActivity_ViewBinding(PetTwoActivity target, View source) {
    this.target = target;

    target.flContent = Utils.findRequiredViewAsType(source, R.id.flContent, "field 'flContent'", FrameLayout.class);
    target.rgGuide = Utils.findRequiredViewAsType(source, R.id.rgGuide, "field 'rgGuide'", AutoRadioGroup.class);
    target.rbHome = Utils.findRequiredViewAsType(source, R.id.rbHome, "field 'rbHome'", RadioButton.class);
    target.rbAlbum = Utils.findRequiredViewAsType(source, R.id.rbAlbum, "field 'rbAlbum'", RadioButton.class);
    target.rbCertificate = Utils.findRequiredViewAsType(source, R.id.rbCertificate, "field 'rbCertificate'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PetTwoActivity target = this.target;
    // unbind may run only once. target is nulled before the fields, so a second call finds it null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContent = null;
    target.rgGuide = null;
    target.rbHome = null;
    target.rbAlbum = null;
    target.rbCertificate = null;
  }
}
