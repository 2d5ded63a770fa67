/*
 * Account tiers; UserMapper matches them by exact constant name.
 */
package com.selrorex.model.user;

public enum UserType {
    FREE,
    PREMIUM
}
