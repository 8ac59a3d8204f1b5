package com.lantafen.meshrep.appmarket.Interfaces;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implemented by pages that want to parse a JSON response
 */
public interface ParseJSON {
    //parse JSONArray
    void returnParseJSON(JSONArray jsonArray);
    //parse JSONObject
    void returnParseJSON(JSONObject jsonObject);
    //Before RequestParse
    void onRequestStart();
    //When Error
    void onError();
    //When Parse JSON  Finish
    void onFinish();
}
