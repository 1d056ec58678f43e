/*
 * Holds avatar data as public string fields with getters and setters; skin_color is reached
 * through getSkinColor and setSkinColor. Because the fields are public, callers can bypass the
 * accessors, and nothing here checks the values.
 */
package com.landarix.net.bean.foozkids;

public class FoozKidsGPAvatar {
    public String gender;
    public String id;
    public String items;
    public String skin_color;

    public String getGender() {
        return gender;
    }

    public void setGender(String newgender) {
        this.gender = newgender;
    }

    public String getId() {
        return id;
    }

    public void setId(String newid) {
        this.id = newid;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String newitems) {
        this.items = newitems;
    }

    public String getSkinColor() {
        return skin_color;
    }

    public void setSkinColor(String newskin_color) {
        this.skin_color = newskin_color;
    }
}
