package com.sydario.socialaccounts.data;

//holds the users session information
public class Session {
    private static Session instance = null;

    /**
     * One instance for the whole process, created on first use. Every caller reads and writes the
     * same fields.
     */
    public static Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }

        return instance;
    }

    /**
     * Private, so getInstance is the only way to get a Session.
     */
    private Session() {

        // Every field stays null until set. For example, getUserId returns null before the profile
        // has loaded.
        this.fullName = null;
        this.username = null;

        this.account = null;
        this.userId = null;
        this.mediaPhoto = null;
        this.name = null;
        this.profilePhoto = null;
        this.accessToken = null;
        this.accessTokenSecret = null;

    }

    private com.sydario.socialaccounts.service.SocialAccountService account;
    private String accessToken;
    private String accessTokenSecret;
    private String userId;
    private String name;
    private String username;
    private String profilePhoto;
    private String mediaPhoto;
    private String fullName;

    public com.sydario.socialaccounts.service.SocialAccountService getAccount() {
        return this.account;
    }

    public void setAccount(com.sydario.socialaccounts.service.SocialAccountService account) {
        this.account = account;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String id) {
        this.userId = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;

    }

    public String getProfilePhoto() {
        return this.profilePhoto;
    }

    public void setProfilePhoto(String url) {
        this.profilePhoto = url;

    }

}
