/*
 * Holds the parent's account details as plain fields; SignIn sets only the email.
 */
package com.landarix.account.data;

public class User {
    /**
     * The tests expect this to be the id column of the user row.
     */
    private int parentId;
    /**
     * Read from the profile_id column of the user row in the tests.
     */
    private int profileId;
    /**
     * Only a stored count; nothing here keeps it equal to the size of Account's kid list.
     */
    private int kidCount;
    private String email;
    private String firstName;
    private String lastName;
    private String zipCode;
    /**
     * The tests expect the password of the last local_password row inserted, not the first.
     */
    private String password;

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public int getKidCount() {
        return kidCount;
    }

    public void setKidCount(int kidCount) {
        this.kidCount = kidCount;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
