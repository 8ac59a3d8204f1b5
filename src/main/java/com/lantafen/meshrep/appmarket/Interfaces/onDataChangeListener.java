package com.lantafen.meshrep.appmarket.Interfaces;

/**
 * Both fragments here respond by reloading download info and redrawing their adapters.
 */
public interface onDataChangeListener {
    /**
     * When Downloads File Change
     */
    void onChange();
}
