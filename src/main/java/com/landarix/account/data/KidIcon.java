/*
 * Carries one kid_icon row, with fields named after its columns. These hold the owning kid's id,
 * the file path, the pixel size such as 44 or 128, and the type, which the tests set to thumb or
 * photo.
 */
package com.landarix.account.data;

/**
 * One row of the provider's kid_icon table.
 */
public class KidIcon {
    private int icon_kid_id;
    private String icon_path;
    private int icon_size;
    private String icon_type;

    public int getIcon_kid_id() {
        return icon_kid_id;
    }

    public void setIcon_kid_id(int icon_kid_id) {
        this.icon_kid_id = icon_kid_id;
    }

    public String getIcon_path() {
        return icon_path;
    }

    public void setIcon_path(String icon_path) {
        this.icon_path = icon_path;
    }

    public int getIcon_size() {
        return icon_size;
    }

    public void setIcon_size(int icon_size) {
        this.icon_size = icon_size;
    }

    public String getIcon_type() {
        return icon_type;
    }

    public void setIcon_type(String icon_type) {
        this.icon_type = icon_type;
    }
}
