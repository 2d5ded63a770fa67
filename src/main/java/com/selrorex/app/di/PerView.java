package com.selrorex.app.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Scope of a view component: one instance of each binding per view (activity, fragment, dialog).
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerView {
}
