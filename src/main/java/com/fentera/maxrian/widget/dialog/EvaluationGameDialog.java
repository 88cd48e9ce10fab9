/*
 * Shows a non-cancelable prompt for one evaluation game before it starts, with the game's name,
 * main ability name, description, cover image and an ability icon. Callers must set the Evaluation
 * and the start listener through the chained setters before the dialog is first shown, because
 * onCreate binds every view from that Evaluation once. Tapping start disables the button, notifies
 * the listener and closes the dialog. Tapping the back image or pressing the Back key closes the
 * dialog and finishes the host Activity.
 */
package com.fentera.maxrian.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.model.evaluation.Evaluation;
import com.fentera.maxrian.utils.UiConstants;
import com.fentera.maxrian.widget.view.XXRoundRectImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 开始评测游戏的提示框
 */
public class EvaluationGameDialog extends Dialog {

    private Context context;
    /**
     * Must be set through setEvaluation before the dialog is first shown, since bindViews reads it
     * in onCreate without a null check.
     */
    private Evaluation evaluation;//评测的游戏
    private OnStartClickListener startListener;//开始监听回调
    private Button startButton;
    private ImageView backImage;
    private TextView gameNameView;//游戏名字
    private TextView abilityNameView;//能力名字
    private TextView abilityDescView;//能力描述
    private ImageView abilityIconView;//能力图片
    private XXRoundRectImageView gameIconView;//游戏图标

    public EvaluationGameDialog(Context context) {
        this(context, R.style.TransparentDialog2);
    }

    public EvaluationGameDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        getWindow().setWindowAnimations(R.style.dialogAnimstyle3);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so the dialog does not close itself on Back; the Back key is handled in
        // dispatchKeyEvent instead.
        setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_evaluate_game, null);
        com.zhy.autolayout.utils.AutoUtils.auto(view);
        setContentView(view);
        backImage = (ImageView) findViewById(R.id.ivBack);
        startButton = (Button) findViewById(R.id.btnStart);
        startButton.setOnClickListener(clickListener);
        backImage.setOnClickListener(clickListener);
        bindViews(view);
    }

    /**
     * Any Back key event closes the dialog and finishes the hosting context. The cast assumes that
     * context is an Activity, and a failed cast is caught and only printed. The event is still
     * passed on to the default handling afterwards.
     */
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        try {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                dismiss();
                if (context != null) {
                    ((Activity) context).finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.dispatchKeyEvent(event);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnStart:
                    // Disabling the button before notifying stops a second quick tap from calling
                    // onStart again before the dialog has closed.
                    startButton.setClickable(false);
                    if (startListener != null) {
                        startListener.onStart();
                    }
                    break;
                case R.id.ivBack:
                    try {
                        // The back image finishes the host Activity. As in dispatchKeyEvent, a
                        // context that is not an Activity makes the cast fail, and that failure is
                        // only printed.
                        if (context != null) {
                            ((Activity) context).finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            // Every click ends here, including clicks on unknown ids, so the dialog always closes
            // after its branch runs.
            EvaluationGameDialog.this.dismiss();
        }
    };

    private void bindViews(View v) {
        gameNameView = (TextView) v.findViewById(R.id.tvGameName);
        abilityNameView = (TextView) v.findViewById(R.id.tvAbilityName);
        abilityDescView = (TextView) v.findViewById(R.id.tvAbilityDesc);
        gameIconView = (XXRoundRectImageView) v.findViewById(R.id.imGameIcon);
        abilityIconView = (ImageView) v.findViewById(R.id.ivGameAbility);

        //绑定数据
        gameNameView.setText(evaluation.getName());
        // A missing main ability leaves the ability name empty. Below, it also passes id 0, so
        // setAbilityIcon falls through to its default icon.
        if (evaluation.getMainAbility() != null) {
            abilityNameView.setText(evaluation.getMainAbility().getName());
        } else {
            abilityNameView.setText("");
        }
        abilityDescView.setText(evaluation.getDescription());
        ImageLoader.getInstance().displayImage(convertCoverUrl(evaluation.getCover()), gameIconView);
        setAbilityIcon(evaluation.getMainAbility() == null ? 0 : evaluation.getMainAbility().getId());
    }

    /**
     * Maps ability ids 1 to 5 onto UiConstants.meInfoIcons indexes 0 to 4, so id 3 shows
     * meInfoIcons[2]. Any other id, including the 0 passed for a missing main ability, shows
     * ic_bule_tips.
     */
    private void setAbilityIcon(int abilityId) {
        switch (abilityId) {
            case 1:
                abilityIconView.setImageResource(UiConstants.meInfoIcons[0]);
                break;
            case 2:
                abilityIconView.setImageResource(UiConstants.meInfoIcons[1]);
                break;
            case 3:
                abilityIconView.setImageResource(UiConstants.meInfoIcons[2]);
                break;
            case 4:
                abilityIconView.setImageResource(UiConstants.meInfoIcons[3]);
                break;
            case 5:
                abilityIconView.setImageResource(UiConstants.meInfoIcons[4]);
                break;
            default:
                abilityIconView.setImageResource(R.mipmap.ic_bule_tips);
                break;
        }
    }

    /**
     * Keeps the text before the first "azy" and appends "png", so "cover.xazy1" becomes
     * "cover.xpng". A url with no "azy" keeps its whole text and just gets "png" appended. The url
     * must be non-null because split is called on it.
     */
    private String convertCoverUrl(String url) {
        String[] arr = url.split("azy");
        return arr[0] + "png";
    }

    /**
     * onStart runs at most once per dialog, because the start button is disabled first and the
     * dialog is dismissed right after.
     */
    public interface OnStartClickListener {
        public void onStart();
    }

    /**
     * Returns this so the setters can be chained before show().
     */
    public EvaluationGameDialog setStartListener(OnStartClickListener onStartClickListener) {
        this.startListener = onStartClickListener;
        return this;
    }

    public EvaluationGameDialog setEvaluation(Evaluation eva) {
        this.evaluation = eva;
        return this;
    }
}
