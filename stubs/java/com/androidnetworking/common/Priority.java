/*
 * Stand-in for Fast Android Networking's request priority. The values are accepted by the
 * builders; requests here are not ordered by them.
 */
package com.androidnetworking.common;

public enum Priority {
    MEDIUM,
    HIGH
}
