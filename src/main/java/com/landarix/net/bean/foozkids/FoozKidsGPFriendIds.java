/*
 * Wraps a single public id that starts as an empty string, not null.
 */
package com.landarix.net.bean.foozkids;

public class FoozKidsGPFriendIds {
    public String id = "";

    public String getId() {
        return id;
    }

    public void setId(String newid) {
        id = newid;
    }
}
