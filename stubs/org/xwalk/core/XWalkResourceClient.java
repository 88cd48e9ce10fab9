// Stand-in for Crosswalk's XWalkResourceClient: the load callbacks of an XWalkView, all no-ops
// until overridden; shouldOverrideUrlLoading lets every load go on.
package org.xwalk.core;

public class XWalkResourceClient {

    public XWalkResourceClient(XWalkView view) {
    }

    public void onLoadStarted(XWalkView view, String url) {
    }

    public void onLoadFinished(XWalkView view, String url) {
    }

    public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
        return false;
    }
}
