/*
 * Holds the presenter's view, which attachView sets and detachView clears back to null.
 */
package com.fentera.maxrian.vp.presenter;

/**
 * MVP基类
 *
 */
public abstract class BasePresenter<T> {
    public T view;

    /**
     * 绑定
     */
    public void attachView(T view) {
        this.view = view;
    }

    /**
     * 解绑
     */
    public void detachView() {
        view = null;
    }
}
