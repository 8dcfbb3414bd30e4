/*
 * Holds a user name, with a getter and a setter, and a heading that has only a getter.
 */
package com.solvador.mfadvisor.model;

public class UserInfo {

    private String userName;
    private String heading;

    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeading() {
        return heading;
    }
}
