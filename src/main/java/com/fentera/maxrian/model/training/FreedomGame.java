/*
 * An id and name with a list of Game entries; the list is held by reference and is null until set,
 * so callers must check it before iterating.
 */
package com.fentera.maxrian.model.training;

import java.io.Serializable;
import java.util.List;

/**
 * 自由练习: 一项能力及其游戏
 */
public class FreedomGame implements Serializable {

    private int id;

    private String name;

    private List<Game> games;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Game> getGames() {
        return games;
    }

    public void setGames(List<Game> games) {
        this.games = games;
    }
}
