/*
 * Shows the result of a free game as a title and up to three lit stars, chosen from the star count
 * passed to the constructor, along with replay, home and next buttons. Replay and home notify the
 * listener and then close the dialog. Next hands the dialog itself to the listener and leaves it
 * open. The listener is set through setListener, which returns the dialog so calls can be chained.
 */
package com.fentera.maxrian.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 自由游戏结束的提示框
 */
public class FreeGameFinishDialog extends Dialog {

    private Context context;
    private GameFinishListener listener;
    private TextView titleView;// 标题
    private ImageView leftStarView;
    private ImageView centerStarView;
    private ImageView rightStarView;
    private boolean showBack=true;
    /**
     * Star count from the constructor. A value of 0 or less counts as a failed run, and 3 or more
     * as a perfect one.
     */
    private int star = 0;

    public FreeGameFinishDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        getWindow().setWindowAnimations(R.style.dialogAnimstyle3);

    }

    /**
     * Uses the TransparentDialog2 theme and stores the values that onCreate reads when the dialog
     * is first shown.
     */
    public FreeGameFinishDialog(Context context,boolean showBack,int star) {
        this(context, R.style.TransparentDialog2);
        this.showBack = showBack;
        this.star = star;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_free_game_finish, null);
        com.zhy.autolayout.utils.AutoUtils.auto(view);
        setContentView(view);

        titleView = (TextView) findViewById(R.id.tvTitle);
        centerStarView = (ImageView) findViewById(R.id.star_center);
        rightStarView = (ImageView) findViewById(R.id.star_right);
        leftStarView = (ImageView) findViewById(R.id.leftStar);

        // For example, star 0 shows the failure title and keeps the layout's stars, star 1 or 2
        // lights only the left star, and star 5 lights all three, just like 3.
        if (star <= 0){
            titleView.setText("通关失败");
        }else if (star >= 3){
            leftStarView.setImageResource(R.mipmap.ic_star_left_pass);
            centerStarView.setImageResource(R.mipmap.ic_star_center_pass);
            rightStarView.setImageResource(R.mipmap.ic_star_right_pass);
            titleView.setText("完美通关");
        }else {
            leftStarView.setImageResource(R.mipmap.ic_star_left_pass);
            titleView.setText("普通通关");
        }

        AutoRelativeLayout btnReplay = (AutoRelativeLayout) findViewById(R.id.btnPlay);
        AutoRelativeLayout btnGoHome = (AutoRelativeLayout) findViewById(R.id.btnHome);
        AutoRelativeLayout btnNext = (AutoRelativeLayout) findViewById(R.id.btnNext);


        btnReplay.setOnClickListener(clickListener);
        btnGoHome.setOnClickListener(clickListener);
        btnNext.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imCancel:
                    dismiss();
                    break;

                // The listener is notified before the dialog closes, and with no listener the
                // dialog still closes.
                case R.id.btnPlay:
                    if (listener != null) {
                        listener.onReplay();
                    }
                    dismiss();
                    break;
                case R.id.btnHome:
                    if (listener != null) {
                        listener.onHome();
                    }
                    dismiss();
                    break;

                case R.id.btnNext:
                    // 由回调决定何时关闭
                    if (listener != null) {
                        // Nothing in this branch calls dismiss, so closing is left entirely to
                        // onNext. With no listener set, the dialog stays open.
                        listener.onNext(FreeGameFinishDialog.this);
                    }
                    break;

                default:
                    break;
            }
        }
    };


    public interface GameFinishListener {
        public void onReplay();

        public void onHome();

        /**
         * Receives the dialog so the caller can dismiss it itself.
         */
        public void onNext(FreeGameFinishDialog dialog);
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public FreeGameFinishDialog setListener(GameFinishListener onStartClickListener) {
        this.listener = onStartClickListener;
        return this;
    }

}
