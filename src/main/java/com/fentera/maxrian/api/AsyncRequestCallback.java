package com.fentera.maxrian.api;

/**
 * Desc：异步的网络请求回调：
 * 功能包括：
 * 1、获取网络请求返回的对象
 * 2、处理网络请求中的错误
 */
public abstract class AsyncRequestCallback<T> {

    /**
     * 处理网络请求返回的有效实体对象
     *
     * @param response 网络请求响应对象
     */
    abstract public void onSuccess(T response);

    /**
     * 处理网络请求中所产生的错误
     *
     * @param errorCode 网络请求错误码
     * @param msg       相关错误提示信息
     */
    abstract public void onError(Integer errorCode, String msg);

}
