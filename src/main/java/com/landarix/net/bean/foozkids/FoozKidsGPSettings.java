/*
 * Holds settings fields whose accessors use other names, such as getDateUpdate for date_updated
 * and getMediaUrl for media_url. The boolean flags start false and the strings start null.
 */
package com.landarix.net.bean.foozkids;

public class FoozKidsGPSettings {
    public String date_updated;

    public String media_url;

    public boolean password_entry;

    public boolean start_on_computer;

    /**
     * Package-private, so new FoozKidsGPSettings() compiles only within
     * com.landarix.net.bean.foozkids.
     */
    FoozKidsGPSettings() {
    }

    public String getDateUpdate() {
        return date_updated;
    }

    public void setDateUpdate(String newdate_updated) {
        this.date_updated = newdate_updated;
    }

    public String getMediaUrl() {
        return media_url;
    }

    public void setMediaUrl(String newmedia_url) {
        this.media_url = newmedia_url;
    }

    public boolean getPasswordEntry() {
        return password_entry;
    }

    public void setPasswordEntry(boolean newpassword_entry) {
        this.password_entry = newpassword_entry;
    }

    public boolean getStartOnComputer() {
        return start_on_computer;
    }

    public void setStartOnComputer(boolean newstart_on_computer) {
        this.start_on_computer = newstart_on_computer;
    }
}
