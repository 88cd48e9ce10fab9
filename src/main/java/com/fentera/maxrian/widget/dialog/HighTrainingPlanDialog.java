/*
 * Confirms the purchase of a high-level training plan. The caller sets planName, needGold and
 * planId through chainable setters before showing the dialog, and onCreate displays the name and
 * the cost. Tapping start sends a purchase request for planId alone and closes the dialog at once.
 * On success the user's gold is updated, the host HighTrainingActivity reloads its data and an
 * analytics event is logged. No local balance check is made; failures arrive through onError and
 * are shown in a MessageDialog.
 */
package com.fentera.maxrian.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.account.DrawAwardRequestJson;
import com.fentera.maxrian.api.request.TrainingRequest;
import com.fentera.maxrian.vp.activity.train.HighTrainingActivity;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class HighTrainingPlanDialog extends Dialog {
    private RelativeLayout startView;
    private TextView needGoldText, planNameText;
    private ImageView cancelView;
    private Context context;

    private String planName;
    /**
     * Used only for display; the purchase request carries planId alone.
     */
    private int needGold;
    private int planId;

    public HighTrainingPlanDialog(Context context) {
        this(context, R.style.TransparentDialog);
    }

    public HighTrainingPlanDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        getWindow().setWindowAnimations(R.style.dialogAnimstyle2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // The texts are filled in onCreate, so the setters must run before the first show.
        setContentView(R.layout.dialog_hih_buy_plan);
        cancelView = (ImageView) findViewById(R.id.imCancel);
        needGoldText = (TextView) findViewById(R.id.tvNeedGold);
        planNameText = (TextView) findViewById(R.id.tvPlanName);
        startView = (RelativeLayout) findViewById(R.id.rlStart);
        planNameText.setText(planName);
        // Concatenating with "" passes a String; setText(int) would treat the number as a resource
        // id.
        needGoldText.setText("" + needGold);
        cancelView.setOnClickListener(clickListener);
        startView.setOnClickListener(clickListener);
    }

    /**
     * Each setter returns this, so the setters can be chained before show().
     */
    public HighTrainingPlanDialog setPlanName(String planName) {
        this.planName = planName;
        return this;
    }

    public HighTrainingPlanDialog setNeedGold(int needGold) {
        this.needGold = needGold;
        return this;
    }

    public HighTrainingPlanDialog setPlanId(int planId) {
        this.planId = planId;
        return this;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rlStart:
                    TrainingRequest trainingRequest = new TrainingRequest(context);
                    // Runs without a double-tap guard, so every tap sent before the dialog closes
                    // sends a request.
                    trainingRequest.buySpecialTrain(planId,new AsyncRequestCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            onBuySuccess((DrawAwardRequestJson) o);
                        }

                        private void onBuySuccess(DrawAwardRequestJson optionalJson) {
                            AZYApp.getInstance().getCurrentUser().setGold(optionalJson.getResult().getUserGold());
                            // The context is cast to HighTrainingActivity, so this dialog must be
                            // created from that activity.
                            HighTrainingActivity act = (HighTrainingActivity) context;
                            act.loadTrainingData();

                            // Logs the gold spent, taken from the response's change value, under
                            // the 消费栗子 event.
                            Map<String, String> kv = new HashMap<>();
                            kv.put("消费栗子", "购买计划");
                            kv.put("消费栗子数", "" + optionalJson.getResult().getChangeGold());
                            TCAgent.onEvent(context, "消费栗子", "消费栗子", kv);
                        }

                        @Override
                        public void onError(Integer code, String msg) {
                            new MessageDialog(context).setMessage(msg).show();
                        }
                    });
                    // The dialog closes right after the request is sent; the response is handled
                    // by the callback on the host activity.
                    dismiss();
                    break;
                case R.id.imCancel:
                    dismiss();
                    break;
            }
        }
    };
}
