/*
 * Shows the result of one evaluation game: a title, a score, and a row for every evaluation in the
 * list, with rows up to the current index checked and the rest faded. The title, score, button
 * text, current index, list and next listener are all set through chained setters before the
 * dialog is shown. onCreate reads them once and uses the list and the listener without null
 * checks. The next button calls the listener and closes the dialog, and the close image only
 * closes it. The back image and the Back key also finish the host Activity.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.model.evaluation.Evaluation;
import com.fentera.maxrian.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 单个游戏结果+下一个评测
 */
public class SingleEvaluationResultDialog extends Dialog {

    private Context context;
    private TextView titleView;//标题
    private ImageView backImageView;//返回

    private ImageView cancelImageView;//关闭
    private LinearLayout gameContainer;//游戏容器
    /**
     * Default button text, replaced by whatever is passed to setNextText.
     */
    private String nextText = "下一题";//按钮文字
    private String score;//分数
    private String titleText;//标题文字
    private Button nextButton;//下一个测评按钮
    private TextView scoreView;
    /**
     * Zero-based index of the game just finished. Rows at this index or before it are shown as
     * done.
     */
    private int currentIndex;
    private List<Evaluation> dataList;
    private NextEvaluationListener nextListener;

    public SingleEvaluationResultDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        getWindow().setWindowAnimations(R.style.dialogAnimstyle2);
    }

    public SingleEvaluationResultDialog(Context context) {
        this(context, R.style.TransparentDialog2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so Back reaches only the handling in dispatchKeyEvent below.
        setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_single_eva_result, null);
        com.zhy.autolayout.utils.AutoUtils.auto(view);
        setContentView(view);
        backImageView = (ImageView) findViewById(R.id.ivBack);
        titleView = (TextView) findViewById(R.id.tvTitle);
        scoreView = (TextView) findViewById(R.id.gameScore);
        cancelImageView = (ImageView) findViewById(R.id.imCancel);
        nextButton = (Button) findViewById(R.id.btNext);
        nextButton.setText(nextText);
        titleView.setText(titleText);
        scoreView.setText("" + score);
        gameContainer = (LinearLayout) findViewById(R.id.game_contain);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before notifying so a fast second tap cannot call onNext twice before
                // the dialog closes.
                nextButton.setClickable(false);
                nextListener.onNext();
                SingleEvaluationResultDialog.this.dismiss();
            }
        });

        cancelImageView.setOnClickListener(clickListener);
        backImageView.setOnClickListener(clickListener);
        addResultItems();

    }

    /**
     * Any Back key event closes the dialog and finishes the hosting context, which is cast to
     * Activity. A failed cast is only printed, and the event still goes on to the default
     * handling.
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
    /**
     * Builds one row per evaluation, in list order. An empty list leaves the container with no
     * rows.
     */
    private void addResultItems() {
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < dataList.size(); i++) {
            View childView = inflater.inflate(R.layout.view_evaluation_sing_result, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            childView.setLayoutParams(layoutParams);
            bindResultItem(childView, dataList.get(i), i);
            gameContainer.addView(childView);
        }
    }

    private void bindResultItem(View childView, Evaluation item, int index) {
        RoundImageView ivIcon = (RoundImageView) childView.findViewById(R.id.evaluateIcon);
        ImageView ivCheck = (ImageView) childView.findViewById(R.id.hasEvaluate);
        TextView evaluateName = (TextView) childView.findViewById(R.id.evaluateName);
        ImageView slPoint =(ImageView)childView.findViewById(R.id.slPoint);
        ImageLoader.getInstance().displayImage(item.getIcon(),ivIcon);
        evaluateName.setText(item.getName());
        // For example, with currentIndex 1 and four items, items 0 and 1 are fully opaque and
        // checked. Items 2 and 3 are drawn at 30 percent alpha, with the check hidden but still
        // taking up its space.
        if (index <=currentIndex){
            ivIcon.setAlpha(1.0f);
            ivCheck.setVisibility(View.VISIBLE);
        }
        else {
            ivIcon.setAlpha(0.3f);
            ivCheck.setVisibility(View.INVISIBLE);
        }
        // The last row hides its slPoint with GONE, so no marker follows it and the marker takes
        // no space.
        if (index == dataList.size()-1){
            slPoint.setVisibility(View.GONE);
        }

    }

    public interface NextEvaluationListener {
        public void onNext();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The back image finishes the host Activity, and a failed cast is only printed.
                // The close image falls through to default and only closes the dialog.
                case R.id.ivBack:
                    try {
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
            // Every click closes the dialog after its branch has run.
            SingleEvaluationResultDialog.this.dismiss();
        }
    };


    /**
     * The index is compared against positions in the list set through setDataList.
     */
    public SingleEvaluationResultDialog setGameIndex(int gameIndex) {
        this.currentIndex = gameIndex;
        return this;
    }

    /**
     * 设置下一个评测的回调
     */
    public SingleEvaluationResultDialog setNextListener(NextEvaluationListener nextEvaluation) {
        this.nextListener = nextEvaluation;
        return this;
    }

    public SingleEvaluationResultDialog setNextText(String message) {
        this.nextText = message;
        return this;
    }


    public SingleEvaluationResultDialog setScore(String score) {
        this.score = score;
        return this;
    }

    public SingleEvaluationResultDialog setTitleText(String ability) {
        this.titleText = ability;
        return this;
    }

    /**
     * The list is kept as passed and read once, when onCreate builds the rows.
     */
    public SingleEvaluationResultDialog setDataList(List<Evaluation> dataList) {
        this.dataList = dataList;
        return this;
    }
}
