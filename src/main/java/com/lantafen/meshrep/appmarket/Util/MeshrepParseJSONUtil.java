/*
 * Turns JSON arrays and objects from market responses into lists of string maps, or LinkItem
 * objects, that the caller supplies and each method appends to without clearing. Each parser
 * copies a fixed set of upper-case keys from every element with getString, so a missing required
 * key throws JSONException, while DOWNLOADURL is copied only when present except in
 * parseMediaJSON. On a JSONException the methods delete the file at CacheContants.ABS_DATA_PATH,
 * usually show a parsing-error toast through ToastUtils and log the message. Nothing is rethrown,
 * so callers see a failure only through those side effects and a shorter list.
 */
package com.lantafen.meshrep.appmarket.Util;

import android.content.Context;
import android.util.Log;

import com.lantafen.meshrep.appmarket.CacheUtil.CacheContants;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.ValueHolder.LinkItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeshrepParseJSONUtil {

    /**
     * Log tag, used only when a caught JSONException carries a non-null message.
     */
    private static final String TAG = MeshrepParseJSONUtil.class.getSimpleName();

    /**
     * Appends one map per array element, in array order, with PRICE, ICON, AUTHOR, VERSIONCODE,
     * APPSIZE, STARNUM, ID, APPID, APPNAME and optionally DOWNLOADURL. Parsing stops at the first
     * bad element. For example, with three elements where the second lacks STARNUM, only the first
     * map is added, because the half-built second map is dropped before list.add and the third is
     * never read.
     */
    public static void parseSearchJSON(Context context, List<Map<String, String>> list, JSONArray array) {
        int i = 0;
        try {
            while (i < array.length()) {
                JSONObject object = array.getJSONObject(i);
                Map<String, String> app = new HashMap<>();
                // The has() guard makes DOWNLOADURL optional. Every other key must be present, or
                // getString throws and ends the whole loop.
                if  (object.has("DOWNLOADURL")) {
                    app.put ("DOWNLOADURL", object.getString("DOWNLOADURL"));
                }
                app.put("PRICE", object.getString("PRICE"));
                app.put("ICON", object.getString("ICON"));
                app.put("AUTHOR", object.getString("AUTHOR"));
                app.put("VERSIONCODE", object.getString("VERSIONCODE"));
                app.put("APPSIZE", object.getString("APPSIZE"));
                app.put("STARNUM", object.getString("STARNUM"));
                app.put("ID", object.getString("ID"));
                app.put("APPID", object.getString("APPID"));
                app.put("APPNAME", object.getString("APPNAME"));
                // The map is added only after every required key has been read, so a failing
                // element never leaves a partial entry in list.
                list.add(app);
                i++;
            }
        } catch (JSONException e) {
            FileUtils.deleteFile(CacheContants.ABS_DATA_PATH);
            ToastUtils.show(context, context.getString(R.string.icon_warning), context.getString(R.string.toast_text_parsing_error));
            if (e.getMessage() != null) {
                Log.e(TAG, e.getMessage());
            }
            e.printStackTrace();
        }
    }

    /**
     * Parses one app-detail object. The top-level fields go into a single map appended to alllist.
     * The INFORMATION text is parsed again as an object, and each of its keys becomes a separate
     * one-entry map appended to list, in the order keys() returns them. For example, INFORMATION
     * {"a":"1","b":"2"} adds {a=1} and {b=2}.
     */
    public static void parseAppContentJSON(Context context, List<Map<String, String>> alllist, List<Map<String, String>> list, JSONObject object){
        try {
            Map<String, String> app = new HashMap<>();
            app.put("ID", object.getString("ID"));
            app.put("APPID", object.getString("APPID"));
            app.put("VERSIONCODE", object.getString("VERSIONCODE"));
            app.put("PRICE", object.getString("PRICE"));
            app.put("USERNAME", object.getString("USERNAME"));
            app.put("APPID", object.getString("APPID"));
            app.put("APPNAME", object.getString("APPNAME"));
            app.put("ICON", object.getString("ICON"));
            app.put("STARNUM", object.getString("STARNUM"));
            app.put("PRICE", object.getString("PRICE"));
            if (object.has("DOWNLOADURL")){
                app.put("DOWNLOADURL", object.getString("DOWNLOADURL"));
            }
            app.put("SCREENSHOTS", object.getString("SCREENSHOTS"));
            app.put("CONTENTS", object.getString("CONTENTS"));

            // If INFORMATION is not valid JSON object text, the constructor throws here, before
            // alllist.add, so neither list changes.
            JSONObject infoObject = new JSONObject(object.getString("INFORMATION"));
            Iterator<String> it  = infoObject.keys();
            // The app map is added before the INFORMATION entries are copied, so an exception
            // inside the loop would leave the app map in alllist while list holds only some of the
            // entries.
            alllist.add(app);
            while(it.hasNext()){
                Map<String, String> appInf = new HashMap<>();
                String key = it.next();
                String value = infoObject.getString(key);
                appInf.put(key, value);
                list.add(appInf);
            }
        } catch (JSONException e) {
            FileUtils.deleteFile(CacheContants.ABS_DATA_PATH);
            if (e.getMessage() != null) {
                FileUtils.deleteFile(CacheContants.ABS_DATA_PATH);
                ToastUtils.show(context, context.getString(R.string.icon_warning), context.getString(R.string.toast_text_parsing_error));
                if (e.getMessage() != null) {
                    Log.e(TAG, e.getMessage());
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Same element shape and stop-at-first-error behaviour as parseSearchJSON. Only the order of
     * the puts differs, and a HashMap does not keep that order anyway.
     */
    public static void ParsePublicJSON(Context context, List<Map<String, String>> list, JSONArray array) {

        int i = 0;
        try {
            while (i < array.length()) {
                JSONObject object = array.getJSONObject(i);
                Map<String, String> app = new HashMap<>();
                if  (object.has("DOWNLOADURL")) {
                    app.put ("DOWNLOADURL", object.getString("DOWNLOADURL"));
                }
                app.put("PRICE", object.getString("PRICE"));
                app.put("ICON", object.getString("ICON"));
                app.put("VERSIONCODE", object.getString("VERSIONCODE"));
                app.put("AUTHOR", object.getString("AUTHOR"));
                app.put("APPSIZE", object.getString("APPSIZE"));
                app.put("STARNUM", object.getString("STARNUM"));
                app.put("ID", object.getString("ID"));
                app.put("APPID", object.getString("APPID"));
                app.put("APPNAME", object.getString("APPNAME"));
                list.add(app);
                i++;
            }
        } catch (JSONException e) {
            FileUtils.deleteFile(CacheContants.ABS_DATA_PATH);
            ToastUtils.show(context, context.getString(R.string.icon_warning), context.getString(R.string.toast_text_parsing_error));
            if (e.getMessage() != null) {
                FileUtils.deleteFile(CacheContants.ABS_DATA_PATH);
                ToastUtils.show(context, context.getString(R.string.icon_warning), context.getString(R.string.toast_text_parsing_error));
                if (e.getMessage() != null) {
                    Log.e(TAG, e.getMessage());
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Like ParsePublicJSON, but it reads VERSION instead of AUTHOR and skips any array element
     * that is a String. Such entries therefore neither become maps nor end the loop.
     */
    public static void ParseUpdateJSON(Context context, List<Map<String, String>> list, JSONArray array) {
        int i = 0;
        try {
            while (i < array.length()) {
                // array.get(i) returns the raw element. String entries are passed over, but any
                // other non-object value, such as a number, still reaches getJSONObject and
                // throws.
                if (!(array.get(i) instanceof String)) {
                    JSONObject object = array.getJSONObject(i);
                    Map<String, String> app = new HashMap<>();
                    if  (object.has("DOWNLOADURL")) {
                        app.put ("DOWNLOADURL", object.getString("DOWNLOADURL"));
                    }
                    app.put("PRICE", object.getString("PRICE"));
                    app.put("ICON", object.getString("ICON"));
                    app.put("VERSIONCODE", object.getString("VERSIONCODE"));
                    app.put("VERSION", object.getString("VERSION"));
                    app.put("APPSIZE", object.getString("APPSIZE"));
                    app.put("STARNUM", object.getString("STARNUM"));
                    app.put("APPID", object.getString("APPID"));
                    app.put("ID", object.getString("ID"));
                    app.put("APPID", object.getString("APPID"));
                    app.put("APPNAME", object.getString("APPNAME"));
                    list.add(app);
                }
                // The increment sits outside the if, so skipped String elements still advance the
                // index and the loop terminates.
                i++;
            }
        } catch (JSONException e) {
            FileUtils.deleteFile(CacheContants.ABS_DATA_PATH);
            ToastUtils.show(context, context.getString(R.string.icon_warning), context.getString(R.string.toast_text_parsing_error));
            if (e.getMessage() != null) {
                FileUtils.deleteFile(CacheContants.ABS_DATA_PATH);
                ToastUtils.show(context, context.getString(R.string.icon_warning), context.getString(R.string.toast_text_parsing_error));
                if (e.getMessage() != null) {
                    Log.e(TAG, e.getMessage());
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds media entries in which all six keys are required, DOWNLOADURL included. The first
     * element missing any of them stops the loop, and earlier entries are kept.
     */
    public static void parseMediaJSON(Context context, List<Map<String, String>> list, JSONArray array){
        int i = 0;
        try {
            while (i< array.length()) {
                Map<String, String> multi = new HashMap<>();
                // Each field fetches the element again with getJSONObject(i), so a non-object
                // element throws on this first fetch.
                multi.put("ID", array.getJSONObject(i).getString("ID"));
                multi.put("MEDIAAVATAR", array.getJSONObject(i).getString("MEDIAAVATAR"));
                multi.put("MEDIATITLE", array.getJSONObject(i).getString("MEDIATITLE"));
                multi.put("MEDIASIZE", array.getJSONObject(i).getString("MEDIASIZE"));
                multi.put("MEDIADESCRIPTION", array.getJSONObject(i).getString("MEDIADESCRIPTION"));
                multi.put("DOWNLOADURL", array.getJSONObject(i).getString("DOWNLOADURL"));
                list.add(multi);
                i++;
            }
        } catch (JSONException e) {
            FileUtils.deleteFile(CacheContants.ABS_DATA_PATH);
            ToastUtils.show(context, context.getString(R.string.icon_warning), context.getString(R.string.toast_text_parsing_error));
            if (e.getMessage() != null) {
                Log.e(TAG, e.getMessage());
            }
            e.printStackTrace();
        }
    }

    /**
     * Copies URL, ALT, ADDNAME and ADLINK from each element. The single outer catch means one
     * missing key abandons all remaining elements.
     */
    public static void parseAdJSON(Context context, List<Map<String, String>> list, JSONArray array){
        int i;
        try {
            for (i = 0; i<array.length(); i++){
                Map<String, String> fetched = new HashMap<>();
                JSONObject object = array.getJSONObject(i);
                fetched.put("URL", object.getString("URL"));
                fetched.put("ALT", object.getString("ALT"));
                fetched.put("ADDNAME", object.getString("ADDNAME"));
                fetched.put("ADLINK", object.getString("ADLINK"));
                list.add(fetched);
            }
        } catch (JSONException e) {
            FileUtils.deleteFile(CacheContants.ABS_DATA_PATH);
            ToastUtils.show(context, context.getString(R.string.icon_warning), context.getString(R.string.toast_text_parsing_error));
            if (e.getMessage() != null) {
                Log.e(TAG, e.getMessage());
            }
            e.printStackTrace();
        }
    }

    /**
     * Same as parseSearchJSON plus a required RANK key. RANK is stored as a string, and list order
     * follows the array, not the rank value.
     */
    public static void parseTopInAppPurchseJSON(Context context, List<Map<String, String>> list, JSONArray array) {
        int i = 0;
        try {
            while (i < array.length()) {
                JSONObject object = array.getJSONObject(i);
                Map<String, String> app = new HashMap<>();
                if  (object.has("DOWNLOADURL")) {
                    app.put ("DOWNLOADURL", object.getString("DOWNLOADURL"));
                }
                app.put("PRICE", object.getString("PRICE"));
                app.put("ICON", object.getString("ICON"));
                app.put("VERSIONCODE", object.getString("VERSIONCODE"));
                app.put("APPSIZE", object.getString("APPSIZE"));
                app.put("AUTHOR", object.getString("AUTHOR"));
                app.put("STARNUM", object.getString("STARNUM"));
                app.put("ID", object.getString("ID"));
                app.put("APPID", object.getString("APPID"));
                app.put("APPNAME", object.getString("APPNAME"));
                app.put("RANK", object.getString("RANK"));
                list.add(app);
                i++;
            }
        } catch (JSONException e) {
            FileUtils.deleteFile(CacheContants.ABS_DATA_PATH);
            ToastUtils.show(context, context.getString(R.string.icon_warning), context.getString(R.string.toast_text_parsing_error));
            if (e.getMessage() != null) {
                Log.e(TAG, e.getMessage());
            }
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other parsers, the try sits inside the loop, so a bad category is skipped and
     * later ones still parse. The error handling then runs once per bad element. For example, two
     * bad elements out of five give three maps, two file deletions and two toasts. Note that the
     * array comes before the list in the parameters.
     */
    public static void parseClassPageJSON(Context context, JSONArray array, List<Map<String, String>> alllist){
        for (int i=0; i<array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                Map<String, String> appCat = new HashMap<>();
                appCat.put("CATID", object.getString("CATID"));
                appCat.put("CATNAME", object.getString("CATNAME"));
                appCat.put("BG", object.getString("BG"));
                appCat.put("ICON", object.getString("ICON"));
                appCat.put("EXPANDMODEL", object.getString("EXPANDMODEL"));
                alllist.add(appCat);
            } catch (JSONException e) {
                FileUtils.deleteFile(CacheContants.ABS_DATA_PATH);
                ToastUtils.show(context, context.getString(R.string.icon_warning), context.getString(R.string.toast_text_parsing_error));
                if (e.getMessage() != null) {
                    Log.e(TAG, e.getMessage());
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Flattens a two-level structure. Each group's DATA array yields one LinkItem per link, built
     * from the link's BNNAME and BNURL plus the group's BNNAME. A null array adds nothing and
     * triggers no error handling. For groups [{BNNAME:A,DATA:[x,y]},{BNNAME:B,DATA:[z]}], three
     * items are appended: x and y carry A, and z carries B.
     */
    public static void parseLinksJSON(Context context, List<LinkItem> list, JSONArray array){
        if (array != null) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject group = array.getJSONObject(i);
                    String catName = group.getString("BNNAME");
                    JSONArray links = group.getJSONArray("DATA");
                    for (int j = 0; j < links.length(); j++) {
                        JSONObject linkObject = links.getJSONObject(j);
                        LinkItem item = new LinkItem(linkObject.getString("BNNAME"), linkObject.getString("BNURL"), catName);
                        list.add(item);
                    }
                }
            } catch (JSONException e) {
                FileUtils.deleteFile(CacheContants.ABS_DATA_PATH);
                ToastUtils.show(context, context.getString(R.string.icon_warning), context.getString(R.string.toast_text_parsing_error));
                if (e.getMessage() != null) {
                    Log.e(TAG, e.getMessage());
                }
                e.printStackTrace();
            }
        }
    }

}
