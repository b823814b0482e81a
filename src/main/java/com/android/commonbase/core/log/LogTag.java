/*
 * Logger writes each line as the tag's name, a colon and the message.
 */
package com.android.commonbase.core.log;

/**
 * Areas that log lines are filed under.
 */
public enum LogTag {
    DEFAULT, NETBRIDGE, WIFI, NETWORK_RECEIVER, BANNER
}
