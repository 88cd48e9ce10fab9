// Stand-in for lib_zxing's ZXingLibrary (QR scanner set-up): there is no scanner view to size, so
// it does nothing.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    public static void initDisplayOpinion(Context context) {
    }
}
