/*
 * Stand-in for ShareSDK's framework (cn.sharesdk.framework), which is not served by any registry
 * here. A platform keeps what it is asked to share in SHARED and sends nothing itself; what a
 * custom platform does with the share is its doShare.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class Platform {

    /** What each platform was asked to share, by platform name, oldest first. Tests read and clear it. */
    public static final Map<String, List<ShareParams>> SHARED = new LinkedHashMap<String, List<ShareParams>>();

    private final Context context;

    public Platform(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract String getName();

    public void share(ShareParams params) {
        synchronized (SHARED) {
            List<ShareParams> list = SHARED.get(getName());
            if (list == null) {
                SHARED.put(getName(), list = new ArrayList<ShareParams>());
            }
            list.add(params);
        }
        doShare(params);
    }

    protected abstract void doShare(ShareParams params);

    /** The fields of one share, by ShareSDK's key names: text, title, url, comment, site, ... */
    public static class ShareParams {
        private final Map<String, Object> params = new HashMap<String, Object>();

        public ShareParams() {
        }

        public ShareParams(Map<String, Object> params) {
            this.params.putAll(params);
        }

        public void set(String key, Object value) {
            params.put(key, value);
        }

        public Object get(String key) {
            return params.get(key);
        }

        public String getText() {
            return (String) params.get("text");
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public String getTitle() {
            return (String) params.get("title");
        }

        public String getUrl() {
            return (String) params.get("url");
        }

        @Override
        public String toString() {
            return params.toString();
        }
    }
}
