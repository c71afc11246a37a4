/*
 * Keeps one process-wide Session, built on the first getInstance call. It holds the OAuth client
 * settings and the active SocialAccountService in memory only. Nothing is persisted, so every
 * value is lost with the process and must be set again.
 */
package com.sydario.socialaccounts.data;

//holds the users session information
public class Session {
    private static Session instance = null;

    public static Session getInstance() {
        // The first call builds the instance, and every later call returns that same object.
        if (instance == null) {
            instance = new Session();
        }

        return instance;
    }

    private Session() {

        // Every field stays null until set. For example, getClientId returns null until the app has
        // set it.
        this.fullName = null;
        this.username = null;

        this.account = null;
        this.clientId = null;
        this.mediaPhoto = null;
        this.callbackUrl = null;
        this.clientSecret = null;
        this.accessToken = null;
        this.accessTokenSecret = null;

    }

    /**
     * Only account, clientId, callbackUrl and clientSecret have accessors here. The other fields
     * are only ever set to null, in the constructor.
     */
    private com.sydario.socialaccounts.service.SocialAccountService account;
    private String accessToken;
    private String accessTokenSecret;
    private String clientId;
    private String callbackUrl;
    private String username;
    private String clientSecret;
    private String mediaPhoto;
    private String fullName;

    public com.sydario.socialaccounts.service.SocialAccountService getAccount() {
        return this.account;
    }

    public void setAccount(com.sydario.socialaccounts.service.SocialAccountService account) {
        this.account = account;
    }

    public String getClientId() {
        return this.clientId;
    }

    public void setClientId(String id) {
        this.clientId = id;
    }

    public String getCallbackUrl() {
        return this.callbackUrl;
    }

    public void setCallbackUrl(String url) {
        this.callbackUrl = url;

    }

    public String getClientSecret() {
        return this.clientSecret;
    }

    public void setClientSecret(String secret) {
        this.clientSecret = secret;

    }

}
