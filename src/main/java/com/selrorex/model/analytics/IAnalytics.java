/*
 * Holds the event names the app reports to analytics: billing purchases, refunds and lack of
 * billing support, plus ad clicks and opens.
 */
package com.selrorex.model.analytics;

public interface IAnalytics {

    String EVENT_BILLING_SUBSCRIPTION_PURCHASED = "billing_subscription_purchased";
    String EVENT_BILLING_REMOVE_TIMER_PURCHASED = "billing_remove_timer_purchased";
    String EVENT_BILLING_SUBSCRIPTION_REFUNDED = "billing_subscription_refunded";
    String EVENT_BILLING_REMOVE_TIMER_REFUNDED = "billing_remove_timer_refunded";
    String EVENT_BILLING_NOT_SUPPORTED = "billing_not_supported";
    String EVENT_AD_CLICKED = "clicked";
    String EVENT_AD_OPENED = "opened";
}
