/*
 * Reply envelope for RingRequest.ringSubmit, result bound to RingChallengeResult.
 */
package com.fentera.maxrian.api.json.ring;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.ring.RingChallengeResult;

public class RingChallengeResultJson extends BaseJson<RingChallengeResult> {
}
