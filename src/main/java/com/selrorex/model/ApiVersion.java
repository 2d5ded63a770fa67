/*
 * Runtime-visible version number for types, 3 unless set, and inherited by subclasses of an
 * annotated class.
 */
package com.selrorex.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ApiVersion {
    int DEFAULT = 3;

    int value() default DEFAULT;
}
