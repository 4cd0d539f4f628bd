package com.pelvavan.tools.framework.activity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method of an "on_finish_listener" extra that LockPatternActivity calls when it
 * finishes, with (activity, resultCode, extras).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnFinish {
}
