package com.wellaza.android.model;

/**
 * The account created by a registration, mapped by Jackson from the "response" node; the app logs
 * in with it right away.
 */
public class RegisterResult {
    private String username;
    private String password;

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
