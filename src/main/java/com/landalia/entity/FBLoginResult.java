package com.landalia.entity;

/** A Facebook profile as the Graph API answers it (read with Gson), plus the sign-in's token and user id. */
public class FBLoginResult {

    /** The option sent with a third-party sign-in to the cloud. */
    public static class FacebookLoginOptioner {
        public static final String OPTION_THIRD_LOGIN = "1";
        public static final String OPTION_THIRD_BIND = "2";
    }

    public static class Picture {
        private PictureData data;

        public PictureData getData() {
            return data;
        }
    }

    public static class PictureData {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    private String name;
    private String first_name;
    private String last_name;
    private Picture picture;
    private String token;
    private String userId;

    public String getName() {
        return name;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public Picture getPicture() {
        return picture;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "FBLoginResult{userId=" + userId + ", name=" + name + "}";
    }
}
