package com.evletix.sg.tpsgi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the company's annotation module: marks a Date query field that
 * CommonUtils.transitionSearch moves to the start of its day, or to its last second when toDateEnd.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DateTransQueryField {
    boolean toDateEnd() default false;
}
