/*
 * Shows purchasable chestnut bundles in a RecyclerView and turns a press on a row into a payment
 * flow. Each row's Product is stored as the tag of its touch area. A press shrinks the row and a
 * release grows it back; when the release animation ends, the product is read from the tag and a
 * pay-way dialog opens, or a bind-phone prompt opens if the account has no phone number. The
 * chosen way asks the server for an order through PurchaseRequest and then hands it to the Alipay
 * helper or to the WeChat API. pressedView is shared by the touch listener, the animation listener
 * and a local broadcast receiver, and that receiver stays registered until unregisterReceiver is
 * called.
 */
package com.fentera.maxrian.adapter.train;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.adapter.BaseRecycleAdapter;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.purchase.BuyResultJson;
import com.fentera.maxrian.api.json.purchase.BuyWxResultJson;
import com.fentera.maxrian.api.request.PurchaseRequest;
import com.fentera.maxrian.database.AccountDao;
import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.model.account.Account;
import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.model.purchase.OrderInfo;
import com.fentera.maxrian.model.purchase.Product;
import com.fentera.maxrian.pay.AliPayHelper;
import com.fentera.maxrian.pay.PayResult;
import com.fentera.maxrian.pay.PayResultListener;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.vp.activity.PurchaseActivity;
import com.fentera.maxrian.widget.dialog.BindPhoneDialog;
import com.fentera.maxrian.widget.dialog.ConfirmDialog;
import com.fentera.maxrian.widget.dialog.PayWayDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 栗子充值列表适配器
 */
public class ChestuntChargeRecycleAdapter extends BaseRecycleAdapter<Product> {

    /**
     * Layout resource inflated for every row.
     */
    private int layoutId;
    private Context context;
    private PayReq payReq; //微信支付请求
    /**
     * Created once per adapter and reused for every WeChat payment request.
     */
    private IWXAPI wxApi;
    /**
     * Product of the most recently released row, read later by both payment callbacks.
     */
    Product selectedProduct;
    /**
     * Indexed by product id minus two, so only ids 2 to 6 have an image.
     */
    private int[] chestImages = {
            R.mipmap.ic_chestunt_one,
            R.mipmap.ic_chestunt_two,
            R.mipmap.ic_chestunt_three,
            R.mipmap.ic_chestunt_four,
            R.mipmap.ic_chestunt_fif
    };

    /**
     * Besides storing its arguments, it sets up the WeChat API and registers actionReceiver for
     * local broadcasts with action "ACTION_UP"; whoever creates the adapter must later call
     * unregisterReceiver.
     */
    public ChestuntChargeRecycleAdapter(Context context, int layoutId, List<Product> list) {
        super(context, layoutId, list);
        this.context = context;
        this.layoutId = layoutId;
        payReq = new PayReq();
        wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp("YOUR_WX_APP_ID");
        IntentFilter actionDownFilter = new IntentFilter("ACTION_UP");
        LocalBroadcastManager.getInstance(context).registerReceiver(actionReceiver, actionDownFilter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Rescales the inflated view with the autolayout library before its fields are bound.
        com.zhy.autolayout.utils.AutoUtils.auto(rootView);
        MyViewHolder holder = new MyViewHolder(rootView);
        // Fills the @BindView fields through the generated ViewBinding class; without it, bindData
        // would hit null views.
        ButterKnife.bind(holder, rootView);
        return holder;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public Product product;
        @BindView(R.id.rl_chestnut_bg)
        AutoRelativeLayout rlChestnut;
        @BindView(R.id.chestnut_number)
        TextView tvNumber;
        @BindView(R.id.chestnut_price)
        TextView tvPrice;
        @BindView(R.id.chestnut_iv)
        ImageView chestnutIv;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
        /**
         * Needs product to be set first, as onBindViewHolder does.
         */
        public void bindData() {
            tvNumber.setText(product.getCount() +"个栗子");
            tvPrice.setText("¥  " + product.getPrice());
            // Product id 2 picks index 0 (ic_chestunt_one) and id 6 picks index 4; any other id
            // throws ArrayIndexOutOfBoundsException.
            chestnutIv.setImageResource(chestImages[product.getId() - 2]);
            rlChestnut.setOnTouchListener(touchListener);
            // The shared touch listener receives only the view, so the release animation reads the
            // tapped product back from this tag.
            rlChestnut.setTag(product);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        Product product = getItem(position);
        viewHolder.product = product;
        viewHolder.bindData();
    }
    /**
     * Row currently shown as pressed, or null; only one row can be pressed at a time.
     */
    private View pressedView;
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // A press on another row while one is already pressed is ignored, so only the
                    // first row animates.
                    if (pressedView == null) {
                        pressedView = view;
                        startPressAnimation(pressedView);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (pressedView != null) {
                        // ACTION_DOWN tells the release animation to start the purchase afterwards
                        animateRelease(pressedView, MotionEvent.ACTION_DOWN);
                    }
                    break;
            }
            // Consuming every event is what makes the later ACTION_UP reach this listener.
            return true;
        }
    };
    private void startPressAnimation(View view) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        // fillAfter keeps the row at 90% after the animation ends, until animateRelease grows it
        // back.
        scaleAnimation.setFillAfter(true);
        view.startAnimation(scaleAnimation);
    }
    /**
     * action decides what happens when the animation ends: ACTION_DOWN opens the purchase, and
     * ACTION_UP only restores the row.
     */
    private void animateRelease(final View view, final int action) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);
        view.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleared before any dialog opens so that the next touch can start a new press.
                pressedView = null;
                if (!FastClickChecker.isFastClick()) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        AccountDao accountDao = new AccountDao(context);
                        Account account = accountDao.getAccount();
                        // An account without a phone number cannot buy and is sent to phone
                        // binding instead.
                        if (CommonUtils.isNotEmpty(account.getPhone())) {
                            selectedProduct = (Product) view.getTag();
                            String payDetail = String.format(context.getString(R.string.str_pay_detail), selectedProduct.getName(), selectedProduct
                                    .getPrice() + "");
                            new PayWayDialog(context).setPayDetail(payDetail).setPayWayListener(payDialogCallback).show();
                        } else {
                            // The bind-phone dialog opens from this dialog's cancel listener, as
                            // set in loginPromptListener.
                            new ConfirmDialog(context).setMessage(context.getString(R.string.str_tourist_no_operate_please_bind)).setCancelListener(loginPromptListener).show();
                        }
                    } else if (action == MotionEvent.ACTION_UP) {
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    private DialogInterface.OnClickListener loginPromptListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            new BindPhoneDialog(context, true).show();
        }
    };

    private PayWayDialog.PayWayListener payDialogCallback = new PayWayDialog.PayWayListener() {
        @Override
        public void onPayAlipay() {
            payProduct(selectedProduct);
        }

        @Override
        public void onPayWechat() {
            payWithWeChat();
        }
    };

    private void payWithWeChat() {
        // Both the installed WeChat app and support for the API call are required; otherwise only
        // a toast is shown.
        boolean isPaySupported = wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
        if (isPaySupported) {
            // Context must be a PurchaseActivity or this cast throws ClassCastException; the
            // activity is given the product and shows loading while the order request runs.
            final PurchaseActivity activity = (PurchaseActivity) context;
            activity.setSelectedProduct(selectedProduct);
            activity.showLoading();
            SharedPrefsHelper ss = new SharedPrefsHelper(context);
            PurchaseRequest pr = new PurchaseRequest(context);
            String userToken;
            int userId;
            // When purchase_from is true, the order is placed with the control user's token and id
            // from preferences instead of the signed-in user's, and a missing id falls back to -1.
            if (ss.getBoolean("purchase_from", false)) {
                userToken = ss.getString("control_userToken", "");
                userId = ss.getInt("control_userId", -1);
            } else {
                userToken = ss.getToken();
                userId = ss.getUserId();
            }
            // The same userId fills both user arguments of the order request.
            pr.payOrder3(userToken, userId, selectedProduct.getId(), userId, new AsyncRequestCallback<BuyWxResultJson>() {
                @Override
                public void onSuccess(BuyWxResultJson obj) {
                    // Copies each signing field of the server's prepay info into the reused PayReq
                    // before sending it to the WeChat app.
                    payReq.appId = obj.getResult().getPayInfo().getAppId();
                    payReq.partnerId = obj.getResult().getPayInfo().getPartnerId();
                    payReq.nonceStr = obj.getResult().getPayInfo().getNonceStr();
                    payReq.prepayId = obj.getResult().getPayInfo().getPrepayId();
                    payReq.packageValue = obj.getResult().getPayInfo().getPackageInfo();
                    payReq.timeStamp = String.valueOf(obj.getResult().getPayInfo().getTimeStamp());
                    payReq.sign = obj.getResult().getPayInfo().getSign();
                    wxApi.sendReq(payReq);
                    Log.e("TAG", obj.getResult().getPayInfo().toString());
                    Toast.makeText(context, "调起微信...", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(Integer resultCode, String errorMsg) {
                    // On this path the loading indicator is hidden here, on error only.
                    activity.hideLoading();
                    Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(context, "您还没安装微信，请先安装！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Creates an order on the server, then pays it through AliPayHelper; gold is credited locally
     * only when the helper reports status 1.
     */
    private void payProduct(final Product product) {
        final SharedPrefsHelper ss = new SharedPrefsHelper(context);
        PurchaseRequest pr = new PurchaseRequest(context);
        String userToken;
        int userId;
        // Same choice between the control user and the signed-in user as in payWithWeChat.
        if (ss.getBoolean("purchase_from", false)) {
            userToken = ss.getString("control_userToken", "");
            userId = ss.getInt("control_userId", -1);
        } else {
            userToken = ss.getToken();
            userId = ss.getUserId();
        }
        pr.payOrder1(userToken, userId, product.getId(), userId, new AsyncRequestCallback<BuyResultJson>() {

            @Override
            public void onSuccess(BuyResultJson obj) {
                OrderInfo orderInfo = obj.getResult();
                AliPayHelper aliPay = new AliPayHelper();
                aliPay.pay((Activity) context, orderInfo.getOrderNo(), product.getName(), product.getDescription(), orderInfo.getAmount() + "",
                        "http://api.example/order/alipay/callback", new PayResultListener() {
                            @Override
                            public void onPayResult(PayResult message) {

                                if (message != null) {
                                    // By the toasts each case shows, status 1 is success, 2 is
                                    // pending and 0 is failure; a null result or any other status
                                    // does nothing.
                                    switch (message.status) {
                                        case 1:
                                            Toast.makeText(context, "支付成功", Toast.LENGTH_LONG).show();
                                            // Credits whichever user paid: the control user loaded
                                            // through UserDao, or the app's current user held in
                                            // memory.
                                            if (ss.getBoolean("purchase_from", false)) {
                                                UserDao userDao = new UserDao(context);
                                                User user = userDao.getById(ss.getInt("control_userId", -1));
                                                if (user != null) {
                                                    // A first purchase doubles the reward: count 60 on
                                                    // gold 10 gives 130, and firstPay becomes 0 so the
                                                    // doubling applies once.
                                                    if (user.getFirstPay() == 1) {
                                                        user.setGold(user.getGold() + product.getCount() * 2);
                                                        user.setFirstPay(0);
                                                    } else {
                                                        user.setGold(user.getGold() + product.getCount());
                                                    }
                                                    // Writes the control user back through UserDao; the
                                                    // current-user branch below makes no save call here.
                                                    userDao.saveAndRefresh(user);
                                                }
                                            } else {
                                                if (AZYApp.getInstance().getCurrentUser().getFirstPay() == 1) {
                                                    AZYApp.getInstance().getCurrentUser().setFirstPay(0);
                                                    AZYApp.getInstance().getCurrentUser().setGold(AZYApp.getInstance().getCurrentUser().getGold() + product.getCount() * 2);
                                                } else {
                                                    AZYApp.getInstance().getCurrentUser().setGold(AZYApp.getInstance().getCurrentUser().getGold() + product.getCount());

                                                }
                                            }
                                            final PurchaseActivity activity = (PurchaseActivity) context;
                                            // Called only after gold has been updated, so the
                                            // activity sees the new balance.
                                            activity.onPayFinished();
                                            Map<String, String> bgMap = new HashMap<String, String>();
                                            bgMap.put("商品ID", product.getId() + "");
                                            bgMap.put("商品名字", product.getName());
                                            bgMap.put("栗子数", product.getCount() + "");
                                            // Logs the purchase as two analytics events that share
                                            // the same product map.
                                            TCAgent.onEvent(context, "购买栗子", "购买栗子", bgMap);
                                            TCAgent.onEvent(context, "获得栗子", "购买", bgMap);

                                            break;
                                        case 2:
                                            Toast.makeText(context, "支付中", Toast.LENGTH_LONG).show();
                                            break;
                                        case 0:
                                            Toast.makeText(context, "支付失败", Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                }
                            }
                        });
            }

            @Override
            public void onError(Integer resultCode, String errorMsg) {
            }
        });
    }

    /**
     * Undoes the registration made in the constructor; it must be called when the adapter is no
     * longer used.
     */
    public void unregisterReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(actionReceiver);
    }

    /**
     * Releases a pressed row on the "ACTION_UP" local broadcast with action ACTION_UP, which
     * restores the row without opening the purchase; pressedView is cleared when that animation
     * ends.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (pressedView != null) {
                animateRelease(pressedView, MotionEvent.ACTION_UP);
            }
        }

    };

}
