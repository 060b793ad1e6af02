/*
 * Runtime-visible field marker with an optional name, empty by default; same shape as ApiField.
 */
package com.evletix.hw.support.jeepay;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD,})
public @interface ApiListField {
    String value() default "";
}
