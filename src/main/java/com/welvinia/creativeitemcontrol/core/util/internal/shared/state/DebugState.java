/*
 * Keeps one shared static int, counter, which is zero until assigned.
 */
package com.welvinia.creativeitemcontrol.core.util.internal.shared.state;

public class DebugState {
    public static int counter;
}
