/*
 * Reply envelope shared by the family rank and both friends rank requests.
 */
package com.fentera.maxrian.api.json.ring;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.ring.RingRank;

public class RingRankJson extends BaseJson<RingRank> {
}
