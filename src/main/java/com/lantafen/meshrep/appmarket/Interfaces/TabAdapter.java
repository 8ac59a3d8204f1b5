/*
 * Supplies a view for each tab position, plus a separator view.
 */
package com.lantafen.meshrep.appmarket.Interfaces;

import android.view.View;

/**
 *        能够自定义TabAdapter need implements
 */
public interface TabAdapter
{
    View getSeparator();
    View getView(int position);
}
