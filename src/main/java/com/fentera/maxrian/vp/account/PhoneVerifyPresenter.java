/*
 * Validates a phone number and sends it to AccountRequest.verityPhone along with the stored token
 * and the fixed argument "0". onCreate must run before sendVerifyCode, because it creates the
 * preferences helper that supplies the token. Loading is shown before the request and hidden in
 * both callbacks, and a result is handed to the view through showVerifyPhone.
 */
package com.fentera.maxrian.vp.account;

import android.content.Context;
import android.widget.Toast;

import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.account.VerityPhoneResultJson;
import com.fentera.maxrian.api.request.AccountRequest;
import com.fentera.maxrian.model.account.VerityPhone;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.PhoneUtils;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.view2.PhoneVerifyView;
import com.sdsmdg.tastytoast.TastyToast;

public class PhoneVerifyPresenter extends BasePresenter<PhoneVerifyView> {

    /**
     * Built from the view in onCreate and null until then.
     */
    SharedPrefsHelper prefsService;

    public void onCreate() {
         prefsService = new SharedPrefsHelper((Context)view);
    }

    public void sendVerifyCode(String phone) {
        // Empty and malformed numbers get the same toast, and no request is sent.
        if (!CommonUtils.isNotEmpty(phone) || !PhoneUtils.isValidPhone(phone)) {
            TastyToast.makeText((Context)view, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801\uff01", Toast.LENGTH_SHORT, 3);
            return;
        }

        requestVerifyCode(phone);
    }

    private void requestVerifyCode(String phone) {
        final Context context = (Context)view;
        AccountRequest request = new AccountRequest(context);
        view.showLoading();
        request.verityPhone(phone, prefsService.getToken(), "0", new AsyncRequestCallback<VerityPhoneResultJson>() {
            @Override
            public void onSuccess(VerityPhoneResultJson resultJson) {
                if (view != null) {
                    view.hideLoading();

                    VerityPhone verityPhone = resultJson.getResult();

                    // A reply without a result shows a toast through the captured context and
                    // leaves the view unchanged.
                    if (verityPhone == null){
                        TastyToast.makeText(context,"\u65e0\u6570\u636e\u54cd\u5e94,\u8bf7\u91cd\u8bd5!",Toast.LENGTH_SHORT,3);
                    }else {
                        view.showVerifyPhone(verityPhone);
                    }
                }
            }

            @Override
            public void onError(Integer code, String error) {
                if (view != null) {
                    view.hideLoading();
                    // The server's error text is shown only while the view exists.
                    view.showMessage(error);
                }
            }
        });
    }

}
