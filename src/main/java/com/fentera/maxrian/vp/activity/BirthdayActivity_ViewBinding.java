/*
 * Wires BirthdayActivity's fields and click handlers to views inside the given source view, and
 * clears them again in unbind. The constructor looks up each id and assigns the typed view to the
 * activity's field. For the three clickable views it also keeps a private reference, so that
 * unbind can remove the listeners it set.
 */
package com.fentera.maxrian.vp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;
import com.zhy.autolayout.AutoLinearLayout;

public class BirthdayActivity_ViewBinding implements Unbinder {
  private BirthdayActivity target;

  private View viewImTips;

  private View viewAlllyBirthday;

  private View viewBtnStart;

  @UiThread
  public BirthdayActivity_ViewBinding(final BirthdayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted description names the field in the error.
    target.tvPlease = Utils.findRequiredViewAsType(source, R.id.tvPlease, "field 'tvPlease'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imTips, "field 'imTips' and method 'onClickimTips'");
    target.imTips = Utils.castView(view, R.id.imTips, "field 'imTips'", ImageView.class);
    viewImTips = view;
    // The debouncing listener suppresses a rapid second click before it forwards the click to the
    // activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickimTips(v);
      }
    });
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tvYear, "field 'tvYear'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tvMonth, "field 'tvMonth'", TextView.class);
    // One lookup serves both the alllyBirthday field and the onClicktvBirthday handler.
    view = Utils.findRequiredView(source, R.id.alllyBirthday, "field 'alllyBirthday' and method 'onClicktvBirthday'");
    target.alllyBirthday = Utils.castView(view, R.id.alllyBirthday, "field 'alllyBirthday'", AutoLinearLayout.class);
    viewAlllyBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicktvBirthday(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStart, "field 'btnStart' and method 'onClickbtnStart'");
    target.btnStart = Utils.castView(view, R.id.btnStart, "field 'btnStart'", Button.class);
    viewBtnStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickbtnStart(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BirthdayActivity target = this.target;
    // A second unbind fails here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPlease = null;
    target.imTips = null;
    target.tvYear = null;
    target.tvMonth = null;
    target.alllyBirthday = null;
    target.btnStart = null;

    // Listeners are removed through the saved views, because the activity's fields were already
    // nulled above.
    viewImTips.setOnClickListener(null);
    viewImTips = null;
    viewAlllyBirthday.setOnClickListener(null);
    viewAlllyBirthday = null;
    viewBtnStart.setOnClickListener(null);
    viewBtnStart = null;
  }
}
