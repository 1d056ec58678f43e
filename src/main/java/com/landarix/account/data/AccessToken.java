/*
 * Holds one sign-in's credentials: a framework session key and an agreement flag, plus a nested
 * OSGToken. SignIn fills the token's three keys from the server's reply, and ForgotPassword sends
 * them back to check that the session is still live. The OSGToken is built along with its owner
 * and is never swapped, so callers change keys through its setters in place.
 */
package com.landarix.account.data;

/**
 * The framework's session key, the agreement flag and the OSG keys of the user-management server.
 */
public class AccessToken {
    private String sessionKey;
    private boolean agreement;
    /**
     * Final and built eagerly, so getOSGToken() never returns null, even on a fresh AccessToken
     * whose keys are all still null.
     */
    private final OSGToken osgToken = new OSGToken();

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public boolean getAgreement() {
        return agreement;
    }

    public void setAgreement(boolean agreement) {
        this.agreement = agreement;
    }

    public OSGToken getOSGToken() {
        return osgToken;
    }

    /**
     * The user, session and authorization keys of one sign-in.
     */
    public static class OSGToken {
        private String osgUserKey;
        private String osgSessionKey;
        private String osgAuthKey;

        public String getOSGUserKey() {
            return osgUserKey;
        }

        public void setOSGUserKey(String osgUserKey) {
            this.osgUserKey = osgUserKey;
        }

        public String getOSGSessionKey() {
            return osgSessionKey;
        }

        public void setOSGSessionKey(String osgSessionKey) {
            this.osgSessionKey = osgSessionKey;
        }

        public String getOSGAuthKey() {
            return osgAuthKey;
        }

        public void setOSGAuthKey(String osgAuthKey) {
            this.osgAuthKey = osgAuthKey;
        }
    }
}
