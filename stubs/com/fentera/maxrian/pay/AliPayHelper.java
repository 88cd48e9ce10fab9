// Stand-in for the app's door to Alipay (the Alipay billing service is not rebuilt): no payment is
// made and every pay() answers unpaid, a failure (status 0) posted to the listener on the main
// thread. Only a test's own call to setAnswerPaidForTest makes it answer paid; then, as the billing
// service would, it first sends the paid notice for the order to the API server (the notify URL's
// path on the app's api_host) and answers paid (status 1) when the server has taken it.
package com.fentera.maxrian.pay;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fentera.maxrian.R;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AliPayHelper {
    private static boolean answerPaid;

    public static void setAnswerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public void pay(Activity activity, final String orderNo, String subject, String body, String price,
                    String notifyUrl, final PayResultListener listener) {
        final PayResult result = new PayResult();
        final Handler main = new Handler(Looper.getMainLooper());
        if (!answerPaid) {
            result.status = 0;
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPayResult(result);
                }
            });
            return;
        }
        final String url = activity.getString(R.string.api_host) + Uri.parse(notifyUrl).getPath();
        new Thread(new Runnable() {
            @Override
            public void run() {
                result.status = 0;
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url)
                        .post(new FormBody.Builder().add("orderNo", orderNo).build()).build()).execute()) {
                    if (response.isSuccessful() && response.body().string().contains("\"code\":0")) {
                        result.status = 1;
                    }
                } catch (Exception e) {
                    result.status = 0;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPayResult(result);
                    }
                });
            }
        }).start();
    }
}
