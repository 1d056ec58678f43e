/*
 * Aggregates what is known of one signed-in parent. SignIn fills only the user's email and the OSG
 * keys. Parent, kids and the selected kid id stay at their defaults until something else sets
 * them.
 */
package com.landarix.account.data;

import java.util.ArrayList;

/**
 * The signed-in account: parent, user, access token, kids and the selected kid.
 */
public class Account {
    private Parent parent;
    private User user;
    /**
     * Created up front so that account.getAccessToken().getOSGToken() works on a new Account
     * without a null check.
     */
    private AccessToken accessToken = new AccessToken();
    private int selectedKidId;
    /**
     * Starts empty, and the getter hands out this live list, so a caller's additions change the
     * account itself.
     */
    private ArrayList<Kid> kidList = new ArrayList<Kid>();

    public Parent getParent() {
        return parent;
    }

    public void setParent(Parent parent) {
        this.parent = parent;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public int getSelectedKidId() {
        return selectedKidId;
    }

    public void setSelectedKidId(int selectedKidId) {
        this.selectedKidId = selectedKidId;
    }

    public ArrayList<Kid> getKidList() {
        return kidList;
    }

    public void setKidList(ArrayList<Kid> kidList) {
        this.kidList = kidList;
    }
}
