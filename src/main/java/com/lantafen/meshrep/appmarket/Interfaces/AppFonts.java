package com.lantafen.meshrep.appmarket.Interfaces;

/**
 * File names of the fonts the app uses; ALKATIP and ALKATIPTORTOM name the same file, so both give
 * the same typeface.
 */
public interface AppFonts {
    //Define the using fonts
    String AWESOME="fontawesome-webfont.ttf";
    String METRIZE="Metrize-Icons.ttf";
    String ALKATIP="ALKATIP Tor Tom.ttf";
    String CHIWER="UKIJChiK.ttf";
    String UKIJTUZTOM="UKIJTuT.ttf";
    String ALKATIPTORTOM="ALKATIP Tor Tom.ttf";
}
