/*
 * An ability id and name attached to one game; plain accessors only.
 */
package com.fentera.maxrian.model.training;

import java.io.Serializable;

/**
 * 计划中游戏训练的能力
 */
public class GameDetail implements Serializable {

    /**
     * Stored as given; nothing here checks it against any list of abilities.
     */
    private int abilityId;

    private String abilityName;

    public int getAbilityId() {
        return abilityId;
    }

    public void setAbilityId(int abilityId) {
        this.abilityId = abilityId;
    }

    public String getAbilityName() {
        return abilityName;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }
}
