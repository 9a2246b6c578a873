/*
 * Keeps one shared static int, mode, which is zero until assigned.
 */
package com.welvinia.creativeitemcontrol.core.util.internal.shared.state;

public class Constants {
    public static int mode;
}
