/*
 * Read-only view of a user: its type, timer flag and credentials.
 */
package com.selrorex.model.user;

public interface IUser {

    UserType getType();

    boolean isTimerEnabled();

    String getUsername();

    String getPassword();

}
