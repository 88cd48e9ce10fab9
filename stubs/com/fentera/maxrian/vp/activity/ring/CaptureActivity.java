// Stand-in for lib_zxing's CaptureActivity (camera QR scanner), which RingFriendsGroupActivity
// starts by its simple name: there is no camera scanner here, so it ends at once as a cancelled
// scan and hands back no "result_type"/"result_string" extras.
package com.fentera.maxrian.vp.activity.ring;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
