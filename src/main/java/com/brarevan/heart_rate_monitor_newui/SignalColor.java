package com.brarevan.heart_rate_monitor_newui;

/**
 * What the camera sees: GREEN while frames show a finger (and before any frame), RED while they
 * do not.
 */
public enum SignalColor {
    GREEN, RED
}
