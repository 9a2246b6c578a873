package com.welvinia.creativeitemcontrol.listener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * When used on an event handler method, the registrar overrides that handler's priority with the value mapped to {@link #key()}.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface PriorityKey {

    /**
     * Key used to look up the {@link org.bukkit.event.EventPriority} to register this handler with.
     */
    String key() default "";
}
