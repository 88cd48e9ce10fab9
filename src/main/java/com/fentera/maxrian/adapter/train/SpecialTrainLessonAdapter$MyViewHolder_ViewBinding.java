/*
 * Connects a SpecialTrainLessonAdapter.MyViewHolder to its row views. The constructor looks up the
 * text and progress views by id in the given row and assigns them to the holder, and unbind later
 * clears both fields and the held reference.
 */
package com.fentera.maxrian.adapter.train;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;
import com.fentera.maxrian.widget.view.RoundTextView;

public class SpecialTrainLessonAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private SpecialTrainLessonAdapter.MyViewHolder holder;

  @UiThread
  public SpecialTrainLessonAdapter$MyViewHolder_ViewBinding(SpecialTrainLessonAdapter.MyViewHolder target,
      View source) {
    this.holder = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.tv_custom_only_string_text, "field 'text'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.rtv_custom_only_string_progress, "field 'progress'", RoundTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialTrainLessonAdapter.MyViewHolder target = this.holder;
    // A second call to unbind finds the holder already cleared and throws instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.text = null;
    target.progress = null;
  }
}
