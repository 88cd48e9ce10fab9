package com.fentera.maxrian.model.account;

/**
 * 游客登录结果: the same account, members and key as a phone login's result
 */
public class Tourist extends RegisterResult {
}
