/*
 * Marks the analytics use case that Firebase backs; it adds no members to IAnalyticsUseCase.
 */
package com.selrorex.app.interactor;

import com.selrorex.model.analytics.IAnalyticsUseCase;

public interface IFirebaseAnalyticsUseCase extends IAnalyticsUseCase {

}
