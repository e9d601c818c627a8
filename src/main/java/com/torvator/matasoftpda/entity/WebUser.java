/*
 * Holds two strings, wu_user and wu_pass, given to the only constructor; with no no-argument
 * constructor every instance is built with both values, which the setters may later replace.
 */
package com.torvator.matasoftpda.entity;

public class WebUser {

    public WebUser(String wu_user, String wu_pass) {
        this.wu_user = wu_user;
        this.wu_pass = wu_pass;
    }

    String wu_user;
    String wu_pass;

    public String getWu_user() {
        return wu_user;
    }

    public void setWu_user(String wu_user) {
        this.wu_user = wu_user;
    }

    public String getWu_pass() {
        return wu_pass;
    }

    public void setWu_pass(String wu_pass) {
        this.wu_pass = wu_pass;
    }
}
