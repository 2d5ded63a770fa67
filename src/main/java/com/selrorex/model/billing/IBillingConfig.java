/*
 * Read-only view of the billing product ids: the active remove-timer and premium ids, and the full
 * id lists.
 */
package com.selrorex.model.billing;

public interface IBillingConfig {

    String getActiveRemoveTimerId();

    String getActivePremiumMonthlyId();

    String getActivePremiumYearlyId();

    String getActivePremiumRemoveTimerId();

    String[] getRemoveTimerIds();

    String[] getPremiumIds();
}
