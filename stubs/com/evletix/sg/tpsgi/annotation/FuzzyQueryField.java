package com.evletix.sg.tpsgi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the company's annotation module: marks a String query field whose '*' become '%'
 * (CommonUtils.transitionSearch); preFuzzy also turns a leading '*' into '%'.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FuzzyQueryField {
    boolean preFuzzy() default false;
}
