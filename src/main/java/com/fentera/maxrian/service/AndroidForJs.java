/*
 * Bridge object whose setParam can be called from page JavaScript through the Crosswalk interface
 * annotation; it keeps the last string passed and forwards it to an optional listener.
 */
package com.fentera.maxrian.service;

import java.io.Serializable;

import org.xwalk.core.JavascriptInterface;

public class AndroidForJs implements Serializable {
    private String savedStr;
    private String resultStr;
    /**
     * Null until set_resultListener is called; after that, setParam reports each value to it.
     */
    private ResultListener _resultListener;

    @JavascriptInterface
    public void setParam(String str) {
        this.resultStr = str;
        if (_resultListener != null) {
            _resultListener.onResult(str);
        }
    }

    public interface ResultListener {
        void onResult(String result);
    }

    public String getSavedStr() {
        return savedStr;
    }

    public void setSavedStr(String savedStr) {
        this.savedStr = savedStr;
    }

    public String getResultStr() {
        return resultStr;
    }

    /**
     * Unlike setParam, this setter does not notify the listener.
     */
    public void setResultStr(String resultStr) {
        this.resultStr = resultStr;
    }

    public void set_resultListener(ResultListener resultListener) {
        _resultListener = resultListener;
    }
}
