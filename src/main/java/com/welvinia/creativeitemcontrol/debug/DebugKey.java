package com.welvinia.creativeitemcontrol.debug;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a method whose key is collected by {@link DebugRegistry#extractDebugKeys(Class)}.
 */
@Retention(RetentionPolicy.RUNTIME)
public  @interface DebugKey
{
    /** The debug key of the annotated method. */
    String key() default "";
}
