/*
 * Callback interface with a single no-argument method that returns nothing.
 */
package com.lantafen.meshrep.appmarket.Interfaces;

public interface OnRefreshViewListener {
    void RefreshViewListener();
}
