/*
 * Fixes BaseJson's type parameter to a List of FreedomGame, giving a concrete response class.
 */
package com.fentera.maxrian.api.json.training;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.training.FreedomGame;

import java.util.List;

public class FreedomGameResultJson extends BaseJson<List<FreedomGame>> {
}
