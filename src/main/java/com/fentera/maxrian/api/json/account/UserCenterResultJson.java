package com.fentera.maxrian.api.json.account;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.account.User;

/**
 * Reply of /user/center; nothing reads its result yet, taken as the user.
 */
public class UserCenterResultJson extends BaseJson<User> {
}
