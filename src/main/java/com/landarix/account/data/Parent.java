/*
 * Holds the parent's gender, session id and display name as plain strings.
 */
package com.landarix.account.data;

public class Parent {
    /**
     * The tests expect a stored gender of 1 to read as "m".
     */
    private String parentGender;
    private String parentSessionId;
    /**
     * The tests expect the first and last name here, joined by one space.
     */
    private String parentUserName;

    public String getParentGender() {
        return parentGender;
    }

    public void setParentGender(String parentGender) {
        this.parentGender = parentGender;
    }

    public String getParentSessionId() {
        return parentSessionId;
    }

    public void setParentSessionId(String parentSessionId) {
        this.parentSessionId = parentSessionId;
    }

    public String getParentUserName() {
        return parentUserName;
    }

    public void setParentUserName(String parentUserName) {
        this.parentUserName = parentUserName;
    }
}
