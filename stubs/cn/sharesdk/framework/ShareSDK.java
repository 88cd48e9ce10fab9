// Stand-in for ShareSDK's ShareSDK (social sharing SDK entry point): initialises nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
