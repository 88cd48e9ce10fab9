/*
 * Fixes BaseJson's type parameter to SingleGame, giving a concrete class for response parsing.
 */
package com.fentera.maxrian.api.json.training;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.training.SingleGame;

public class SigleGameResultJson extends BaseJson<SingleGame> {
}
