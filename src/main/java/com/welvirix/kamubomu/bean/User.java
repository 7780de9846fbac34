/*
 * Holds only the backend's numeric id for a user, filled by loginex or by JSONParser.
 */
package com.welvirix.kamubomu.bean;

public class User {

    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
