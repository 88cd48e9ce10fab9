/*
 * Shows a non-cancelable dialog with a ring challenge's scores. Any of its three taps dismisses
 * it, broadcasts a home refresh for the target id, optionally opens the family or friends group
 * screen, and finishes the hosting activity. setChallengeResult must be called before the dialog
 * is first shown, because onCreate reads the result only once. The context must be an Activity,
 * since every click path casts it to one.
 */
package com.fentera.maxrian.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.model.ring.RingChallengeResult;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.vp.activity.ring.RingFamilyGroupActivity;
import com.fentera.maxrian.vp.activity.ring.RingFriendsGroupActivity;

public class RingChallengeFinishDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ImageView closeButton;
    private TextView totalScoreText, evaluationScoreText, abilityAddText, physicalAddText;
    private Button familyButton, friendsButton;
    private RingChallengeResult challengeResult;
    private int targetId;

    /**
     * Delegates to the themed constructor with the transparent style. The Integer is unboxed when
     * assigned, so a null targetId throws NullPointerException. Dialogs built with the other
     * constructor keep targetId at 0, and their refresh broadcasts carry 0.
     */
    public RingChallengeFinishDialog(@NonNull Context context, @NonNull Integer targetId) {
        this(context, R.style.TransparentDialog);
        this.context = context;
        this.targetId = targetId;
    }

    public RingChallengeFinishDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        getWindow().setWindowAnimations(R.style.dialogAnimstyle2);
    }

    /**
     * Only affects the text if called before onCreate runs. A later call is stored but never
     * shown.
     */
    public void setChallengeResult(RingChallengeResult result) {
        challengeResult = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key cannot close the dialog. Leaving it always goes through one of the click
        // cases, which also finish the activity.
        setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_of_ring_challeng_finish, null);
        setContentView(view);

        closeButton = (ImageView) view.findViewById(R.id.iv_challenge_finish_close);
        closeButton.setOnClickListener(this);
        totalScoreText = (TextView) view.findViewById(R.id.tv_challenge_finish_total_score);
        evaluationScoreText = (TextView) view.findViewById(R.id.tv_challenge_finish_eva_score);
        abilityAddText = (TextView) view.findViewById(R.id.tv_challenge_finish_ability_add);
        physicalAddText = (TextView) view.findViewById(R.id.tv_challenge_finish_physical_add);
        familyButton = (Button) view.findViewById(R.id.bt_challenge_look_family);
        familyButton.setOnClickListener(this);
        friendsButton = (Button) view.findViewById(R.id.bt_challenge_look_friends);
        friendsButton.setOnClickListener(this);
        // With no result set, every field falls back to 0, formatted through the same string
        // resources so the layout text stays consistent.
        if (challengeResult != null) {
            totalScoreText.setText("" + challengeResult.getTotalScore());
            evaluationScoreText.setText(String.format(context.getString(R.string.str_ring_eva_score_format), challengeResult.getEvalScore()));
            abilityAddText.setText(String.format(context.getString(R.string.str_ring_ability_addition_format), challengeResult.getAbilityPlus()));
            physicalAddText.setText(String.format(context.getString(R.string.str_ring_physical_addition_format), challengeResult.getPhysicalPlus()));
        } else {
            totalScoreText.setText("0");
            evaluationScoreText.setText(String.format(context.getString(R.string.str_ring_eva_score_format), 0));
            abilityAddText.setText(String.format(context.getString(R.string.str_ring_ability_addition_format), 0));
            physicalAddText.setText(String.format(context.getString(R.string.str_ring_physical_addition_format), 0));
        }
    }

    @Override
    public void onClick(View v) {
        // Returns without acting when FastClickChecker reports a fast click, so a quick second tap
        // cannot repeat the dismiss, broadcast and finish sequence.
        if (FastClickChecker.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_challenge_finish_close:
                dismiss();
                // The refresh broadcast is sent before the activity finishes, so the home screen
                // is told to reload whichever path the user takes.
                sendRefreshBroadcast();
                ((Activity) context).finish();
                break;
            case R.id.bt_challenge_look_family:
                dismiss();
                sendRefreshBroadcast();
                // FLAG_ACTIVITY_NEW_TASK is added to the intent, and the new screen is started
                // before the current activity is finished.
                context.startActivity(new Intent(context, RingFamilyGroupActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                ((Activity) context).finish();
                break;
            case R.id.bt_challenge_look_friends:
                dismiss();
                sendRefreshBroadcast();
                context.startActivity(new Intent(context, RingFriendsGroupActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                ((Activity) context).finish();
                break;
        }
    }

    private void sendRefreshBroadcast() {
        // The action string must match the receiver's intent filter exactly. setPackage limits
        // delivery to receivers inside this app's own package.
        Intent intent = new Intent("action_ring_home_refresh");
        intent.setPackage(AZYApp.getInstance().getPackageName());
        // Receivers read the challenge target under the "targetId" key as an int.
        intent.putExtra("targetId", targetId);
        AZYApp.getInstance().sendBroadcast(intent);
    }
}
