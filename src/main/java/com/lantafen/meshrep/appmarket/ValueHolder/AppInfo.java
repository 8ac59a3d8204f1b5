package com.lantafen.meshrep.appmarket.ValueHolder;

/**
 * The app an activity manages; GetValue only keeps a reference to it.
 */
public class AppInfo {
}
