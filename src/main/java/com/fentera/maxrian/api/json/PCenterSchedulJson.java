/*
 * Reply envelope whose result is parsed as a PersonCenterNewModel.
 */
package com.fentera.maxrian.api.json;

import com.fentera.maxrian.model.PersonCenterNewModel;

public class PCenterSchedulJson extends BaseJson<PersonCenterNewModel> {
}
