/*
 * Stand-in for Hawk 1.x's LogLevel, which no registry serves: how much Hawk would log.
 */
package com.orhanobut.hawk;

public enum LogLevel {
    FULL,
    NONE
}
