package com.lantafen.meshrep.appmarket.ValueHolder;

/**
 * Lets one list mix entry rows and separator rows; implementers report which.
 */
public interface Item {
	 
    /**
     * 
     * @return
     * true if it is separator,otherwise false
     */
    public boolean isSection();
 
}
