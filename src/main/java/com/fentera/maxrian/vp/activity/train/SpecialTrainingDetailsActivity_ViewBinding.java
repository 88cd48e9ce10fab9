/*
 * Binds views from a layout root to the fields of SpecialTrainingDetailsActivity, wires two click
 * handlers, and undoes both on unbind. The constructor looks up each id under source, checks its
 * type and stores the view on the target. The two clickable views are also kept in this class so
 * that unbind can detach their listeners. unbind is one-shot: a second call throws because target
 * has already been set to null.
 */
package com.fentera.maxrian.vp.activity.train;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.maxrian.R;
import com.fentera.maxrian.widget.view.MyGrideView;

public class SpecialTrainingDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null here marks the bindings as cleared and drives the
     * guard in unbind.
     */
    private SpecialTrainingDetailsActivity target;

    /**
     * Kept only so unbind can remove the click listener; the activity field alone would not be
     * enough once it is nulled.
     */
    private View termSelectView;
    private View lessonMoreView;

    @UiThread
    public SpecialTrainingDetailsActivity_ViewBinding(SpecialTrainingDetailsActivity target, View source) {
        this.target = target;

        // A required lookup throws with the quoted description if the id is absent under source or
        // the view is not of the requested class, so layout and field types must stay in step.
        target.ivSpecialTrainBack = Utils.findRequiredViewAsType(source, R.id.iv_special_train_back, "field 'ivSpecialTrainBack'", ImageView.class);
        target.tvSpecialTrainCourse = Utils.findRequiredViewAsType(source, R.id.tv_special_train_course, "field 'tvSpecialTrainCourse'", TextView.class);
        // Looked up untyped first because this one view serves both a field and a click handler;
        // the description names both so a failure points at either use.
        View view = Utils.findRequiredView(source, R.id.ll_special_train_term_select, "field 'llSpecialTrainTermSelect' and method 'termSelect'");
        target.llSpecialTrainTermSelect = Utils.castView(view, R.id.ll_special_train_term_select, "field 'llSpecialTrainTermSelect'", LinearLayout.class);
        termSelectView = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap calls termSelect
        // once; the anonymous class captures target, which is why unbind must detach it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.termSelect(p0);
            }
        });
        target.tvSpecialTrainTerm = Utils.findRequiredViewAsType(source, R.id.tv_special_train_term, "field 'tvSpecialTrainTerm'", TextView.class);
        target.rlSpecialTrainTop = Utils.findRequiredViewAsType(source, R.id.rl_special_train_top, "field 'rlSpecialTrainTop'", RelativeLayout.class);
        target.rvSpecialTrainLeft = Utils.findRequiredViewAsType(source, R.id.rv_special_train_lesson_left, "field 'rvSpecialTrainLeft'", RecyclerView.class);
        target.tvSpecialTrainTitle = Utils.findRequiredViewAsType(source, R.id.tv_special_train_title, "field 'tvSpecialTrainTitle'", TextView.class);
        target.tvSpecialTrainHour = Utils.findRequiredViewAsType(source, R.id.tv_special_train_hour, "field 'tvSpecialTrainHour'", TextView.class);
        target.ivSpecialTrainLock = Utils.findRequiredViewAsType(source, R.id.iv_special_train_lock, "field 'ivSpecialTrainLock'", ImageView.class);
        target.tvSpecialTrainStart = Utils.findRequiredViewAsType(source, R.id.tv_special_train_start, "field 'tvSpecialTrainStart'", TextView.class);
        target.llSpecialTrainStart = Utils.findRequiredViewAsType(source, R.id.ll_special_train_start, "field 'llSpecialTrainStart'", LinearLayout.class);
        target.ivSpecialTrainState1 = Utils.findRequiredViewAsType(source, R.id.iv_special_train_state1, "field 'ivSpecialTrainState1'", ImageView.class);
        target.ivSpecialTrainState2 = Utils.findRequiredViewAsType(source, R.id.iv_special_train_state2, "field 'ivSpecialTrainState2'", ImageView.class);
        target.tvSpecialTrainIntro = Utils.findRequiredViewAsType(source, R.id.tv_special_train_intro, "field 'tvSpecialTrainIntro'", TextView.class);
        // Bound as a plain View with no cast, so any view type in the layout is accepted for this
        // id.
        target.viSpecialTrainLine1 = Utils.findRequiredView(source, R.id.vi_special_train_line1, "field 'viSpecialTrainLine1'");
        target.basicAbilityLL = Utils.findRequiredViewAsType(source, R.id.ll_train_detail_basic_ability, "field 'basicAbilityLL'", LinearLayout.class);
        target.courseTrainLL = Utils.findRequiredViewAsType(source, R.id.ll_train_detail_course_train, "field 'courseTrainLL'", LinearLayout.class);
        target.trainContentSV = Utils.findRequiredViewAsType(source, R.id.sv_special_train_content, "field 'trainContentSV'", ScrollView.class);
        target.mgvSpecialTrainContent1 = Utils.findRequiredViewAsType(source, R.id.mgv_special_train_content1, "field 'mgvSpecialTrainContent1'", MyGrideView.class);
        target.mgvSpecialTrainContent2 = Utils.findRequiredViewAsType(source, R.id.mgv_special_train_content2, "field 'mgvSpecialTrainContent2'", MyGrideView.class);
        // The local view variable is reused for the second clickable view; the earlier one is
        // already saved in termSelectView.
        view = Utils.findRequiredView(source, R.id.iv_special_train_lesson_more, "field 'lessonMore' and method 'lessonMore'");
        target.lessonMore = Utils.castView(view, R.id.iv_special_train_lesson_more, "field 'lessonMore'", ImageView.class);
        lessonMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lessonMore(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SpecialTrainingDetailsActivity target = this.target;
        // Rejects a second unbind instead of nulling fields twice or hitting null listener views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the guard trips on any later call, even if a step below were to throw.
        this.target = null;

        target.ivSpecialTrainBack = null;
        target.tvSpecialTrainCourse = null;
        target.llSpecialTrainTermSelect = null;
        target.tvSpecialTrainTerm = null;
        target.rlSpecialTrainTop = null;
        target.rvSpecialTrainLeft = null;
        target.tvSpecialTrainTitle = null;
        target.tvSpecialTrainHour = null;
        target.ivSpecialTrainLock = null;
        target.tvSpecialTrainStart = null;
        target.llSpecialTrainStart = null;
        target.ivSpecialTrainState1 = null;
        target.ivSpecialTrainState2 = null;
        target.tvSpecialTrainIntro = null;
        target.viSpecialTrainLine1 = null;
        target.basicAbilityLL = null;
        target.courseTrainLL = null;
        target.trainContentSV = null;
        target.mgvSpecialTrainContent1 = null;
        target.mgvSpecialTrainContent2 = null;
        target.lessonMore = null;

        // Removing the listeners drops the views' last reference to the activity through the
        // captured target, then the saved views themselves are released.
        termSelectView.setOnClickListener(null);
        termSelectView = null;
        lessonMoreView.setOnClickListener(null);
        lessonMoreView = null;
    }
}
