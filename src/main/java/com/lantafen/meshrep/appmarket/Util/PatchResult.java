package com.lantafen.meshrep.appmarket.Util;

/**
 * The type PatchUtils.patch returns from its native code; nothing in the app reads it.
 */
public class PatchResult {
}
