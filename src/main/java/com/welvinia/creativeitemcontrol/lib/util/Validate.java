/*
 * Rejects a null argument by throwing IllegalArgumentException with the caller's message.
 */
package com.welvinia.creativeitemcontrol.lib.util;

public class Validate {

    public static void notNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
