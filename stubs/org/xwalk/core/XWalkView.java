// Stand-in for Crosswalk's XWalkView (embedded web runtime). There is no web engine: a page load
// is only reported to the resource client (onLoadStarted, then onLoadFinished, unless
// shouldOverrideUrlLoading takes the URL), posted to the main thread so a client set right after
// load() gets it. "javascript:" URLs run script in the current page, so they load no page and
// report nothing. Objects added with addJavascriptInterface are kept by name.
package org.xwalk.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class XWalkView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final XWalkNavigationHistory history = new XWalkNavigationHistory();
    private final Map<String, Object> javascriptInterfaces = new HashMap<String, Object>();
    private XWalkResourceClient resourceClient;
    private boolean destroyed;

    public XWalkView(Context context) {
        super(context);
    }

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(final String url, String content) {
        if (destroyed || url == null || url.startsWith("javascript:")) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                XWalkResourceClient client = resourceClient;
                if (client != null && client.shouldOverrideUrlLoading(XWalkView.this, url)) {
                    return;
                }
                history.add(url);
                if (client != null) {
                    client.onLoadStarted(XWalkView.this, url);
                    client.onLoadFinished(XWalkView.this, url);
                }
            }
        });
    }

    public void setResourceClient(XWalkResourceClient client) {
        this.resourceClient = client;
    }

    public void addJavascriptInterface(Object object, String name) {
        javascriptInterfaces.put(name, object);
    }

    /**
     * The object added under this name, as a page script would reach it.
     */
    public Object getJavascriptInterface(String name) {
        return javascriptInterfaces.get(name);
    }

    public XWalkNavigationHistory getNavigationHistory() {
        return history;
    }

    public void clearCache(boolean includeDiskFiles) {
    }

    public void pauseTimers() {
    }

    public void resumeTimers() {
    }

    public void onHide() {
    }

    public void onShow() {
    }

    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }
}
