/*
 * Holds the store product ids used for billing: the currently active remove-timer and premium ids,
 * plus the full lists of remove-timer and premium ids. The fields are plain and settable with no
 * validation, so any of them may be null until set.
 */
package com.selrorex.model.billing;

public final class BillingConfig implements IBillingConfig {

    private String activeRemoveTimerId;

    private String activePremiumMonthlyId;

    private String activePremiumYearlyId;

    private String activePremiumRemoveTimerId;

    /**
     * The array getters return the stored array itself, not a copy, so a caller's changes to it
     * show up here.
     */
    private String[] removeTimerIds;

    private String[] premiumIds;

    public String getActiveRemoveTimerId() {
        return activeRemoveTimerId;
    }

    public String getActivePremiumMonthlyId() {
        return activePremiumMonthlyId;
    }

    public String getActivePremiumYearlyId() {
        return activePremiumYearlyId;
    }

    public String getActivePremiumRemoveTimerId() {
        return activePremiumRemoveTimerId;
    }

    public String[] getRemoveTimerIds() {
        return removeTimerIds;
    }

    public String[] getPremiumIds() {
        return premiumIds;
    }

    public void setActiveRemoveTimerId(String activeRemoveTimerId) {
        this.activeRemoveTimerId = activeRemoveTimerId;
    }

    public void setActivePremiumMonthlyId(String activePremiumMonthlyId) {
        this.activePremiumMonthlyId = activePremiumMonthlyId;
    }

    public void setActivePremiumYearlyId(String activePremiumYearlyId) {
        this.activePremiumYearlyId = activePremiumYearlyId;
    }

    public void setActivePremiumRemoveTimerId(String activePremiumRemoveTimerId) {
        this.activePremiumRemoveTimerId = activePremiumRemoveTimerId;
    }

    public void setRemoveTimerIds(String[] removeTimerIds) {
        this.removeTimerIds = removeTimerIds;
    }

    public void setPremiumIds(String[] premiumIds) {
        this.premiumIds = premiumIds;
    }
}
