/*
 * Helpers for reading the status and message of a server response.
 */
package com.fentera.maxrian.utils;

import com.fentera.maxrian.api.json.BaseJson;

public class JsonUtils {
	public static Boolean isSuccess(BaseJson<?> json){
		// Success needs a non-null response whose code equals 0. A null code counts as failure.
		return json != null && json.getCode() != null && json.getCode()
				.equals(0);
	}

    public static String getErrorMessage(BaseJson<?> json){
        return json == null ? "服务器端发送异常，请稍后再试。" : json.getMsg();
    }

    /**
     * 判断返回结果某一列是否为可用。
     * @param flag 标记
     * @return 是否可用
     */
    public static boolean isEnabled(int flag){
        return flag == 1;
    }

}
