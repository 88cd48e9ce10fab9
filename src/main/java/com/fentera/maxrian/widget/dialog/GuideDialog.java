package com.fentera.maxrian.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.utils.FastClickChecker;

/**
 * 新手引导弹窗：one guide step that leads a new user to the first evaluation. The start button
 * sends the "action_task_eva" broadcast, so the home page starts the evaluation with its own
 * checks (parent control time, profile, novice state).
 */
public class GuideDialog extends Dialog {

    private boolean showBack;
    /** Shows the bouncing hint that points at the start button. */
    private boolean showGuide = false;
    /** The user's profile is already complete, so the text says so. */
    private boolean profileComplete = false;

    /**
     * showBack controls whether the close icon is visible.
     */
    public GuideDialog(Context context, boolean showBack) {
        super(context, R.style.TransparentDialog);
        this.showBack = showBack;
        getWindow().setWindowAnimations(R.style.dialogAnimstyle2);
    }

    public GuideDialog setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
        return this;
    }

    public GuideDialog setProfileComplete(boolean profileComplete) {
        this.profileComplete = profileComplete;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setContentView(R.layout.dialog_guide);

        ImageView dismissView = (ImageView) findViewById(R.id.dialog_dismiss);
        dismissView.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView messageView = (TextView) findViewById(R.id.tv_guide_message);
        messageView.setText(profileComplete ? R.string.widget_guide_message_profile : R.string.widget_guide_message);

        ImageView hintView = (ImageView) findViewById(R.id.iv_guide_hint);
        if (showGuide) {
            hintView.setVisibility(View.VISIBLE);
            // Bounces up and down by a quarter of its height, without end.
            TranslateAnimation bounce = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -0.25f, Animation.RELATIVE_TO_SELF, 0.25f);
            bounce.setDuration(500);
            bounce.setRepeatCount(Animation.INFINITE);
            bounce.setRepeatMode(Animation.REVERSE);
            hintView.startAnimation(bounce);
        } else {
            hintView.setVisibility(View.GONE);
        }

        Button startButton = (Button) findViewById(R.id.btn_guide_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickChecker.isFastClick()) {
                    Intent intent = new Intent("action_task_eva");
                    // Kept inside this app, like the other task broadcasts.
                    intent.setPackage(AZYApp.getInstance().getPackageName());
                    AZYApp.getInstance().sendBroadcast(intent);
                    dismiss();
                }
            }
        });
    }
}
