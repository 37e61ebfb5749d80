package com.ec.union.ecu.spg.model;

/**
 * The user the channel signed in.
 */
public class UserInfo {

    private final String userId;

    /**
     * userId is kept as passed; no null or empty check is made.
     */
    public UserInfo(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
