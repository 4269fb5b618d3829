// Stand-in for Adjust's SDK (ad attribution): its log levels.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
