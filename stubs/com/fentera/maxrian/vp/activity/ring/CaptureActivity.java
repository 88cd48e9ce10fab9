// Stand-in for lib_zxing's CaptureActivity (camera QR scanner), which RingFriendsGroupActivity
// starts by its simple name. The scanner is a device: `inView` is the text of the QR code held
// before the camera. It ends at once as lib_zxing does after a scan: RESULT_OK with result_type 1
// and result_string when a code is there, result_type 2 (failed to decode) when none is.
package com.fentera.maxrian.vp.activity.ring;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    /** The code before the camera; null: nothing that decodes. */
    public static String inView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        if (inView != null) {
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", inView);
        } else {
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
        }
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }
}
