// Stand-in for the app's door to Alipay (the Alipay billing service is not rebuilt): no payment is
// made and every pay() answers unpaid, a failure (status 0) posted to the listener on the main
// thread. Only a test's own call to the package-visible setAnswerPaidForTest makes it answer paid.
package com.fentera.maxrian.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AliPayHelper {
    private static boolean answerPaid;

    static void setAnswerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public void pay(Activity activity, String orderNo, String subject, String body, String price,
                    String notifyUrl, final PayResultListener listener) {
        final PayResult result = new PayResult();
        result.status = answerPaid ? 1 : 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPayResult(result);
            }
        });
    }
}
