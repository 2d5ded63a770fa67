/*
 * A mutable holder for the IPsec section of the config, read through IIPsecClientConfig and filled
 * through its setters.
 */
package com.selrorex.model.client;

/**
 * Mutable holder. Until the setters run, the strings are null and split tunneling is off.
 */
public final class IPsecClientConfig implements IIPsecClientConfig {

    private String certificateUrl;
    private String profileId;
    /**
     * Null until set, so code that builds a user name from this prefix has to handle a missing
     * prefix.
     */
    private String userPrefix;
    private boolean splitTunneling;

    @Override
    public String getCertificateUrl() {
        return certificateUrl;
    }

    @Override
    public String getProfileId() {
        return profileId;
    }

    @Override
    public String getUserPrefix() {
        return userPrefix;
    }

    @Override
    public boolean isSplitTunneling() {
        return splitTunneling;
    }

    public void setCertificateUrl(String certificateUrl) {
        this.certificateUrl = certificateUrl;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setUserPrefix(String userPrefix) {
        this.userPrefix = userPrefix;
    }

    public void setSplitTunneling(boolean splitTunneling) {
        this.splitTunneling = splitTunneling;
    }
}
