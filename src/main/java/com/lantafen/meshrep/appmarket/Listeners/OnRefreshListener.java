/*
 * Callback interface with one no-argument method run when a refresh is requested.
 */
package com.lantafen.meshrep.appmarket.Listeners;

public interface OnRefreshListener {
    void onRefresh();
}
