/*
 * Describes one content item of a lesson through type, name, description, icon, count, complete
 * and group fields, each with a plain getter and setter. SpecialTrainDetails keeps a list of these
 * objects.
 */
package com.fentera.maxrian.model.training;

import java.io.Serializable;

/**
 * 课时的一项内容
 */
public class SpecialContentDetails implements Serializable {

    private int type;

    private String name;

    private String description;

    private String icon;

    /**
     * count and complete are independent ints. Nothing here keeps complete at or below count, or
     * either of them non-negative.
     */
    private int count;

    private int complete;

    private int group;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }
}
