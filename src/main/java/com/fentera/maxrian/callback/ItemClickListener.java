/*
 * Passes the clicked view and its item position to a listener.
 */
package com.fentera.maxrian.callback;

import android.view.View;

/**
 * 点击事件回调接口
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
