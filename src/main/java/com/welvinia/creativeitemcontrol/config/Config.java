/*
 * Holds a debug flag in one shared static field, false until assigned.
 */
package com.welvinia.creativeitemcontrol.config;

public class Config {
    public static boolean debug;
}
