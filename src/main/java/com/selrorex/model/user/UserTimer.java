/*
 * Holds the service's timer reply, which Gson fills by field name. It pairs an on/off flag with
 * the referrer counts.
 */
package com.selrorex.model.user;

import com.google.gson.annotations.SerializedName;

/**
 * The service's reply has the shape {"enabled": true, "installs": {"current": 1, "total": 5}}.
 */
public final class UserTimer implements IUserTimer {

    /**
     * An absent "enabled" reads as false, while a new User starts with its timer on.
     */
    private boolean enabled;

    /**
     * An absent "installs" object leaves the referrer null.
     */
    @SerializedName("installs")
    private UserReferrer referrer;

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public UserReferrer getReferrer() {
        return referrer;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setReferrer(UserReferrer referrer) {
        this.referrer = referrer;
    }
}
