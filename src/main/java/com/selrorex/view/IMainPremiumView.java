package com.selrorex.view;

/**
 * Premium main screen. It has no calls beyond those of IMainTypeView.
 */
public interface IMainPremiumView extends IMainTypeView {
}
