/*
 * Confirms the purchase of a training plan that is paid for in gold (栗子). The caller sets price,
 * planId and castAct through chainable setters before showing the dialog. onCreate compares price
 * with the current user's gold and decides what the main button does: buy the plan, or open
 * PurchaseActivity to get more gold. After a successful purchase the new balance is stored, the
 * host activity chosen by castAct is refreshed and an analytics event is logged. Every button
 * closes the dialog straight away, without waiting for a response.
 */
package com.fentera.maxrian.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.account.DrawAwardRequestJson;
import com.fentera.maxrian.api.request.TrainingRequest;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.vp.activity.HomeActivityTwo;
import com.fentera.maxrian.vp.activity.PurchaseActivity;
import com.fentera.maxrian.vp.activity.train.ParrotTrainingActivity;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class BuyPlanDialog extends Dialog {
    private Button buySomeButton, asVipButton;
    private TextView priceText, titleText, haveText;
    private ImageView cancelView;
    private Context context;
    //1为HomeActivityTwo调用
    private int castAct = 0;

    /**
     * Read only in onCreate, so setPrice must be called before the first show to affect the text
     * and the branch.
     */
    private int price;
    private int planId;

    /**
     * Decided once in onCreate from price and the gold the user had then; later balance changes do
     * not update it.
     */
    private boolean notEnoughGold;

    public BuyPlanDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        getWindow().setWindowAnimations(R.style.dialogAnimstyle2);
    }

    /**
     * Each setter returns this, so the setters can be chained before show().
     */
    public BuyPlanDialog setCastAct(int castAct) {
        this.castAct = castAct;
        return this;
    }

    public BuyPlanDialog(Context context) {
        this(context, R.style.TransparentDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setContentView(R.layout.dialog_buy_plan);
        titleText = (TextView) findViewById(R.id.tvTitle);
        cancelView = (ImageView) findViewById(R.id.imCancel);
        priceText = (TextView) findViewById(R.id.priceDesc);
        haveText = (TextView) findViewById(R.id.tvHave);
        buySomeButton = (Button) findViewById(R.id.btBuySome);
        asVipButton = (Button) findViewById(R.id.btAsVip);
        int gold = AZYApp.getInstance().getCurrentUser().getGold();
        // A price equal to the user's gold counts as affordable. Example: gold 30 and price 50
        // take the else branch and show "还差：20个".
        if(price<=gold){
            buySomeButton.setText("购买计划");
            titleText.setText("购买计划");
            priceText.setText("需花费：" + price + "个");
            haveText.setText("已有：" + gold + "个");
            notEnoughGold =false;
        }else{
            titleText.setText("栗子不够了");
            priceText.setText("还差：" + Math.abs(gold-price) + "个");
            haveText.setText("已有：" + gold + "个");
            buySomeButton.setText("购买栗子");
            notEnoughGold=true;
        }
        cancelView.setOnClickListener(cancelListener);
        buySomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FastClickChecker drops taps that come too close together, which keeps a double
                // tap from sending two purchases.
                if (!FastClickChecker.isFastClick()) {
                    if(notEnoughGold){
                        // The "comeFrom" extra "NoBuyVip" tells PurchaseActivity that it was
                        // opened for lack of gold, unlike the VIP button, which sends no extra.
                        context.startActivity(new Intent(context, PurchaseActivity.class).putExtra("comeFrom","NoBuyVip"));
                    }else{
                        TrainingRequest trainingRequest = new TrainingRequest(context);
                        trainingRequest.buySpecialTrain(planId, new AsyncRequestCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                onBuySuccess((DrawAwardRequestJson) o);
                            }

                            private void onBuySuccess(DrawAwardRequestJson optionalJson) {
                                // The local gold value is replaced with the balance from the
                                // response, not computed from price.
                                AZYApp.getInstance().getCurrentUser().setGold(optionalJson.getResult().getUserGold());
                                if (castAct == 1) {
                                    HomeActivityTwo act = (HomeActivityTwo) context;
                                    act.refresh();
                                } else {
                                    ParrotTrainingActivity act = (ParrotTrainingActivity) context;
                                    act.refreshData();
                                }
                                Map<String, String> kv = new HashMap<>();
                                kv.put("消费栗子", "购买计划");
                                kv.put("消费栗子数", "" + optionalJson.getResult().getChangeGold());
                                TCAgent.onEvent(context, "消费栗子", "消费栗子", kv);
                            }

                            @Override
                            public void onError(Integer code, String msg) {
                                // The error is shown in a new MessageDialog built on the host
                                // context, not in this dialog.
                                new MessageDialog(context).setMessage(msg).show();
                            }
                        });
                    }
                    // The dialog closes in both branches as soon as the tap is handled, before any
                    // purchase response arrives.
                    dismiss();
                }
            }
        });
        asVipButton.setOnClickListener(new View.OnClickListener() {//成为VIP
            @Override
            public void onClick(View v) {
                if (!FastClickChecker.isFastClick()) {
                    context.startActivity(new Intent(context, PurchaseActivity.class));
                    dismiss();
                }
            }
        });
    }

    public BuyPlanDialog setPrice(int mPrice) {
        this.price = mPrice;
        return this;
    }

    public BuyPlanDialog setPlanId(int planId) {
        this.planId = planId;
        return this;
    }

    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
}
