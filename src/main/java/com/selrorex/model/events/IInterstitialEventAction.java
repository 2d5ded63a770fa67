/*
 * Event action that also carries a force-show flag and an array of ad providers.
 */
package com.selrorex.model.events;

import com.selrorex.model.ads.IAdProvider;

public interface IInterstitialEventAction extends IEventAction {

    boolean isShowForce();

    IAdProvider[] getAdProviders();

}
