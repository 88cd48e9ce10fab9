/*
 * Reply envelope for RingRequest.getFamilyMembers, result bound to FamilyRelation.
 */
package com.fentera.maxrian.api.json.ring;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.ring.FamilyRelation;

public class FamilyRelationJson extends BaseJson<FamilyRelation> {
}
