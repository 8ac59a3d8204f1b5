/*
 * Enum groups for an app's install state and for font choices.
 */
package com.lantafen.meshrep.appmarket.Enums;

public class Enums {
	public enum appStatus {
		NOT_INSTALLED, INSTALLED, UPDATE
	}

	public enum fonts {
		CHIWER, ALKATIP_TOR, ALKATIP_TOR_TOM, AWESOME, UKIJTUZTOM, METRIZE
	}
}
