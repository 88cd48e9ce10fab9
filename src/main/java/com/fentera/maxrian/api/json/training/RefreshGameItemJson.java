/*
 * Fixes BaseJson's type parameter to a single Game, giving a concrete class for response parsing.
 */
package com.fentera.maxrian.api.json.training;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.training.Game;

public class RefreshGameItemJson extends BaseJson<Game> {
}
