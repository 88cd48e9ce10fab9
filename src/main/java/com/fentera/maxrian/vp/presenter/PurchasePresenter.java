/*
 * Loads purchasable products and carries a chosen one through WeChat or Alipay payment.
 * loadProducts fetches membership or charge products (types 1 and 2) or course products (type 3)
 * and passes them to the view. onBuyClick requires a bound phone, stores the chosen product and
 * opens a pay-way dialog, whose listener calls payWithAlipay or payWithWechat. Both payment paths
 * read selectedProduct, so onBuyClick must run first, and the WeChat path also needs initWxApi.
 * Alipay reports back through onPayResult, which extends the stored VIP expiry or reloads course
 * data.
 */
package com.fentera.maxrian.vp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.pay.AliPayHelper;
import com.fentera.maxrian.pay.PayResult;
import com.fentera.maxrian.pay.PayResultListener;
import com.fentera.maxrian.adapter.train.ChestuntChargeRecycleAdapter;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.purchase.BuyResultJson;
import com.fentera.maxrian.api.json.purchase.BuyWxResultJson;
import com.fentera.maxrian.api.json.purchase.CourseProductResultJson;
import com.fentera.maxrian.api.json.purchase.ProductsResultJson;
import com.fentera.maxrian.api.request.PurchaseRequest;
import com.fentera.maxrian.database.AccountDao;
import com.fentera.maxrian.model.account.Account;
import com.fentera.maxrian.model.purchase.CourseProduct;
import com.fentera.maxrian.model.purchase.OrderInfo;
import com.fentera.maxrian.model.purchase.Product;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.DateUtils;
import com.fentera.maxrian.vp.activity.PurchaseActivity;
import com.fentera.maxrian.vp.view.ChestView;
import com.fentera.maxrian.widget.dialog.BindPhoneDialog;
import com.fentera.maxrian.widget.dialog.ConfirmDialog;
import com.fentera.maxrian.widget.dialog.PayWayDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchasePresenter extends BasePresenter<ChestView> implements PayResultListener {

    /**
     * Replaced on each successful type 1 or 2 load. onPayResult indexes it by the view's scroll
     * position.
     */
    public List<Product> products;
    private List<CourseProduct> courseProducts;
    public List<CourseProduct> getCourseProducts() {
        return courseProducts;
    }
    /**
     * Created only for type 2 loads. release unregisters its receiver.
     */
    private ChestuntChargeRecycleAdapter chargeAdapter;
    /**
     * Set by onBuyClick and read by both payment paths and by onPayResult.
     */
    private Product selectedProduct;
    /**
     * Remembered so that a successful membership payment can reload the same product list.
     */
    private int purchaseType;
    private IWXAPI wxApi;
    /**
     * Created once in initWxApi and overwritten with each new WeChat order's fields.
     */
    private PayReq payRequest;

    /**
     * Used as the cancel listener of the bind prompt in onBuyClick, so that button opens the
     * phone-binding dialog.
     */
    private DialogInterface.OnClickListener bindPromptListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            BindPhoneDialog bindPhoneDialog = new BindPhoneDialog((Context) view, true);
            bindPhoneDialog.show();
        }
    };

    private PayWayDialog.PayWayListener payDialogListener = new PayWayDialog.PayWayListener() {
        @Override
        public void onPayAlipay() {
            payWithAlipay();
        }

        @Override
        public void onPayWechat() {
            payWithWechat();
        }
    };

    /**
     * Must run before payWithWechat, which uses both wxApi and payRequest.
     */
    public void initWxApi() {
        payRequest = new PayReq();
        wxApi = WXAPIFactory.createWXAPI((Context) view, null);
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    public void loadProducts(final int type) {
        purchaseType = type;
        Context context = (Context) view;
        SharedPrefsHelper sph = new SharedPrefsHelper(context);
        PurchaseRequest purchaseRequest = new PurchaseRequest(context);
        String token;
        int userId;
        // When "purchase_from" is true, the control_ token and user id are used (defaults "" and
        // -1). Otherwise the signed-in user's own are used. The two payment methods repeat this
        // choice.
        if (sph.getBoolean("purchase_from", false)) {
            token = sph.getString("control_userToken", "");

            userId = sph.getInt("control_userId", -1);
        } else {
            token = sph.getToken();
            userId = sph.getUserId();
        }
        // Types 1 and 2 share getProducts and type 3 uses getProducts2; any other type sends no
        // request.
        if(type == 1 || type == 2) {
            purchaseRequest.getProducts(token, userId, type, new AsyncRequestCallback<ProductsResultJson>() {
                @Override
                public void onSuccess(ProductsResultJson obj) {
                    if (view == null) {
                        return;
                    }
                    // A null result returns early and keeps the earlier product list.
                    if (obj.getResult() == null) {
                        ConfirmDialog confirmDialog = new ConfirmDialog((Context) view);
                        confirmDialog.setMessage("无数据响应!");
                        return;
                    }
                    PurchasePresenter.this.products = (List<Product>) obj.getResult();
                    // An empty list changes nothing in the view. Type 1 hands the list to the view
                    // directly. Type 2 builds a new charge adapter on every load and binds it.
                    if (products != null && products.size() > 0) {
                        if (type == 1) {
                            view.showProducts(products);
                        } else if (type == 2) {
                            chargeAdapter = new ChestuntChargeRecycleAdapter((Context) view, R.layout.chestnut_charge_item, products);
                            view.bindAdapter(chargeAdapter);
                            chargeAdapter.refresh();
                        }
                    }
                }

                @Override
                public void onError(Integer code, String msg) {
                    if (view == null) {
                        return;
                    }
                    view.showMessage(msg);
                }
            });
        } else if(type == 3){
            // 课程章节会员查询
            purchaseRequest.getProducts2(token, userId, type, new AsyncRequestCallback<CourseProductResultJson>() {
                @Override
                public void onSuccess(CourseProductResultJson obj) {
                    if (view == null) {
                        return;
                    }
                    if (obj.getResult() == null) {
                        ConfirmDialog confirmDialog = new ConfirmDialog((Context) view);
                        confirmDialog.setMessage("无数据响应!");
                        return;
                    }
                    // Only the course list is stored here; the view is told to show its content
                    // and reads the list through getCourseProducts.
                    PurchasePresenter.this.courseProducts = (List<CourseProduct>) obj.getResult();
                    if (courseProducts != null && courseProducts.size() > 0) {
                        if (type == 3) {
                            view.showContent();
                        }
                    }
                }

                @Override
                public void onError(Integer code, String msg) {
                    if (view == null) {
                        return;
                    }
                    view.showMessage(msg);
                }
            });
        }
    }

    /**
     * The parameter named view hides the field, so the Context comes from this.view.
     */
    public void onBuyClick(View view, Product product) {
        AccountDao accountDao = new AccountDao((Context) this.view);
        Account account = accountDao.getAccount();
        // A non-empty phone on the stored account is required to pay. Without one, bind-phone
        // source 1 and the current time are recorded for statistics, and a prompt to bind is
        // shown.
        if (CommonUtils.isNotEmpty(account.getPhone())) {
            selectedProduct = product;
            // Fills the pay-detail string resource with the product name and its price as text.
            String detail = String.format(((Context) this.view).getString(R.string.str_pay_detail), product.getName(), product.getPrice() + "");
            new PayWayDialog((Context) this.view).setPayDetail(detail).setPayWayListener(payDialogListener).show();
        } else {
            AZYApp.getInstance().getStatisticsCache().addBindPhoneSource(1);
            AZYApp.getInstance().getStatisticsCache().addBindPhoneTime(System.currentTimeMillis());
            new ConfirmDialog((Context) this.view).setMessage(((Context) this.view).getString(R.string.str_tourist_no_operate_please_bind)).setCancelListener(bindPromptListener).show();
        }
    }

    private void payWithWechat() {
        // WeChat pay needs the app both installed and supporting the API; otherwise only a toast
        // is shown.
        boolean isPaySupported = wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
        if (isPaySupported) {
            view.showLoading();
            SharedPrefsHelper sph = new SharedPrefsHelper((Context) view);
            PurchaseRequest pr = new PurchaseRequest((Context) view);
            String token;
            int userId;
            if (sph.getBoolean("purchase_from", false)) {
                token = sph.getString("control_userToken", "");
                userId = sph.getInt("control_userId", -1);
            } else {
                token = sph.getToken();
                userId = sph.getUserId();
            }
            int targetId;
            // When the view's getCount2 equals the course radio-button id, the order targets the
            // view's selected index. Otherwise it targets the paying user's id.
            if (view.getCount2() == R.id.rb_purchase_course) {
                targetId = view.getSelectedIndex();
            } else {
                targetId = userId;
            }
            pr.payOrder3(token, userId, selectedProduct.getId(), targetId, new AsyncRequestCallback<BuyWxResultJson>() {
                @Override
                public void onSuccess(BuyWxResultJson obj) {
                    // Copies every field of the server's pay info into the shared PayReq before
                    // sending it to WeChat.
                    payRequest.appId = obj.getResult().getPayInfo().getAppId();
                    payRequest.partnerId = obj.getResult().getPayInfo().getPartnerId();
                    payRequest.nonceStr = obj.getResult().getPayInfo().getNonceStr();
                    payRequest.prepayId = obj.getResult().getPayInfo().getPrepayId();
                    payRequest.packageValue = obj.getResult().getPayInfo().getPackageInfo();
                    // The timestamp is turned into a String because the PayReq field is text.
                    payRequest.timeStamp = String.valueOf(obj.getResult().getPayInfo().getTimeStamp());
                    payRequest.sign = obj.getResult().getPayInfo().getSign();
                    wxApi.sendReq(payRequest);
                    // Sets the static pendingPurchase flag on PurchaseActivity once the request
                    // has gone to WeChat.
                    PurchaseActivity.pendingPurchase = true;
                    Log.e("TAG", obj.getResult().getPayInfo().toString());
                    Toast.makeText((Context) view, "调起微信...", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(Integer code, String msg) {
                    if (view == null) {
                        return;
                    }
                    view.hideLoading();
                    view.showMessage(msg);
                }
            });

        } else {
            Toast.makeText((Context) view, "您还没安装微信，请先安装！！！.", Toast.LENGTH_SHORT).show();
        }
    }

    private void payWithAlipay() {
        SharedPrefsHelper sph = new SharedPrefsHelper((Context) view);
        PurchaseRequest pr = new PurchaseRequest((Context) view);
        String token;
        int userId;
        if (sph.getBoolean("purchase_from", false)) {
            token = sph.getString("control_userToken", "");
            userId = sph.getInt("control_userId", -1);
        } else {
            token = sph.getToken();
            userId = sph.getUserId();
        }
        int targetId;
        if (view.getCount2() == R.id.rb_purchase_course) {
            targetId = view.getSelectedIndex();
        } else {
            targetId = userId;
        }
        // Creates the order on the server, then passes its order number and amount, with the
        // product description as both subject and body, to AliPayHelper. This presenter is the
        // result listener.
        pr.payOrder1(token, userId, selectedProduct.getId(), targetId, new AsyncRequestCallback<BuyResultJson>() {
            @Override
            public void onSuccess(BuyResultJson obj) {
                OrderInfo orderInfo = obj.getResult();
                AliPayHelper aliPay = new AliPayHelper();
                aliPay.pay((Activity) view, orderInfo.getOrderNo(), selectedProduct.getDescription(), selectedProduct.getDescription(), orderInfo.getAmount() + "",
                        "http://api2.web.example/order/alipay/callback", PurchasePresenter.this);
            }

            @Override
            public void onError(Integer code, String msg) {
                view.showMessage(msg);
            }
        });
    }


    /**
     * Status 0 means failure, 1 success and 2 pending; other values and a null message are
     * ignored.
     */
    @Override
    public void onPayResult(PayResult message) {
        if (message == null) {
            return;
        }
        switch (message.status) {
            case 0:
                if (view != null) {
                    Toast.makeText((Context) view, "支付失败", Toast.LENGTH_LONG).show();
                }
                break;
            case 1:
                Toast.makeText((Context) view, "支付成功", Toast.LENGTH_LONG).show();
                // A page count of 3 marks a course purchase: data is reloaded and an event is
                // logged with selectedProduct's id. Otherwise the purchase is treated as
                // membership.
                if (view.getPageCount() == 3) {
                	view.reloadData();
					Map<String, String> kv = new HashMap<>();
					kv.put("商品ID", selectedProduct.getId() + "");
					TCAgent.onEvent((Context)view, "购买课程", "购买课程", kv);
                } else {
	                AccountDao accountDao = new AccountDao((Context) view);
	                Account account = accountDao.getAccount();
	                // Membership sets level 1 and adds the product's day count to the expiry. A
	                // positive stored expiry is extended; otherwise counting starts from now. For
	                // example, 30 days on an expiry already in place moves it 30 days later.
	                account.setLevel(1);
	                if (account.getVipExpireTime() > 0) {
	                    // The product is picked by the view's current scroll position, not by
	                    // selectedProduct.
	                    account.setVipExpireTime(DateUtils.addDays(DateUtils.fromTimestamp(account.getVipExpireTime()), products.get(view.getScrollPosition()).getCount()));
	                } else {
	                    account.setVipExpireTime(DateUtils.addDays(DateUtils.fromTimestamp(System.currentTimeMillis()), products.get(view.getScrollPosition()).getCount()));
	                }
	                accountDao.save(account);
	                view.showEmpty();
		            // Reloads with the type from the last loadProducts call, so the list reflects
		            // the new account state.
		            loadProducts(purchaseType);
	                HashMap<String, String> kv = new HashMap<>();
	                kv.put("商品ID", products.get(view.getScrollPosition()).getId() + "");
	                TCAgent.onEvent((Context)view, "购买会员", "购买会员", kv);
                }
                break;
            case 2:
                if (view != null) {
                    Toast.makeText((Context) view, "支付中", Toast.LENGTH_LONG).show();
                }
                break;
            default:
        }
    }

    /**
     * Only a type 2 load creates chargeAdapter, so the null check covers every other type.
     */
    public void release() {
        if (chargeAdapter != null) {
            chargeAdapter.unregisterReceiver();
        }
    }
}
