/*
 * Name and password pair. Both fields are final and set in the constructor, and only getters
 * expose them.
 */
package com.bradaria.sdkplay.open.info;

/**
 * 本地保存的账号
 */
public class User {
    private final String name;
    private final String password;

    public User(String name, String password) {
        this.name = name;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }
}
