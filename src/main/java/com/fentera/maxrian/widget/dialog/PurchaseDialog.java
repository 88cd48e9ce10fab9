package com.fentera.maxrian.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.vp.activity.PurchaseActivity;

/**
 * 解锁计划弹窗：shows what a locked plan costs and the gold the user has. It buys nothing itself:
 * both buttons open PurchaseActivity, the gold page ("NoBuyVip") or the VIP page, with the plan
 * id as the "planId" extra.
 */
public class PurchaseDialog extends Dialog {

    private Context context;
    private boolean showBack;
    private int planId;
    private int price;
    private WindowManager windowManager;

    /**
     * showBack controls whether the close icon is visible.
     */
    public PurchaseDialog(Context context, boolean showBack) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        this.showBack = showBack;
        getWindow().setWindowAnimations(R.style.dialogAnimstyle2);
    }

    public PurchaseDialog setPlanId(int planId) {
        this.planId = planId;
        return this;
    }

    public PurchaseDialog setPrice(int price) {
        this.price = price;
        return this;
    }

    /**
     * With a window manager the dialog takes half the screen width; without one it is as wide as
     * its layout.
     */
    public PurchaseDialog setWindowManager(WindowManager windowManager) {
        this.windowManager = windowManager;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setContentView(R.layout.dialog_purchase);
        if (windowManager != null) {
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            getWindow().setLayout(dm.widthPixels / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        ImageView dismissView = (ImageView) findViewById(R.id.dialog_dismiss);
        dismissView.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Price and gold are read once, here, so setPrice must be called before show().
        int gold = AZYApp.getInstance().getCurrentUser().getGold();
        TextView priceText = (TextView) findViewById(R.id.tv_purchase_price);
        TextView haveText = (TextView) findViewById(R.id.tv_purchase_have);
        if (price <= gold) {
            priceText.setText("需花费：" + price + "个栗子");
        } else {
            // For example, price 30 and gold 12 show 还差：18个栗子.
            priceText.setText("还差：" + (price - gold) + "个栗子");
        }
        haveText.setText("已有：" + gold + "个");

        Button goldButton = (Button) findViewById(R.id.btn_purchase_gold);
        goldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickChecker.isFastClick()) {
                    context.startActivity(new Intent(context, PurchaseActivity.class)
                            .putExtra("comeFrom", "NoBuyVip").putExtra("planId", planId));
                    dismiss();
                }
            }
        });
        Button vipButton = (Button) findViewById(R.id.btn_purchase_vip);
        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickChecker.isFastClick()) {
                    context.startActivity(new Intent(context, PurchaseActivity.class).putExtra("planId", planId));
                    dismiss();
                }
            }
        });
    }
}
