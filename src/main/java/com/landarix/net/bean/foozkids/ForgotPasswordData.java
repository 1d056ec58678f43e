package com.landarix.net.bean.foozkids;

/**
 * Password change time and account email. Both start null and accept any value, including null,
 * from the constructor and setters.
 */
public class ForgotPasswordData {
    private String passDate = null;
    private String email = null;

    /**
     * ForgotPasswordData constructor method.
     * @param passDate, password changed time.
     * @param email, FooZKids GroupFox Account email.
     */
    public ForgotPasswordData(String passDate, String email) {
        this.passDate = passDate;
        this.email = email;
    }

    public String getPassDate() {
        return passDate;
    }

    public void setPassDate(String passDate) {
        this.passDate = passDate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
