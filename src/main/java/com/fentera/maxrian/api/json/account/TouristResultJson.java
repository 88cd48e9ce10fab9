/*
 * Reply envelope whose result is bound to a Tourist object.
 */
package com.fentera.maxrian.api.json.account;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.account.Tourist;

public class TouristResultJson extends BaseJson<Tourist> {
}
