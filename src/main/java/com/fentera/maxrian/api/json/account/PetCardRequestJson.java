/*
 * Reply envelope whose result is a list of PetCard entries.
 */
package com.fentera.maxrian.api.json.account;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.account.PetCard;

import java.util.List;

public class PetCardRequestJson extends BaseJson<List<PetCard>> {
}
