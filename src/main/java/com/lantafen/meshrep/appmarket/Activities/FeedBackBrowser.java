/*
 * Lists stored feedback. onCreate posts a getbook list request, and the inner ParseFeedBackInfo
 * receiver binds the returned JSON array to a FeedBackAdapter. No loading or error state is shown,
 * so a null array or a failed request leaves the list empty.
 */
package com.lantafen.meshrep.appmarket.Activities;

import android.app.ListActivity;
import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.lantafen.meshrep.appmarket.Adapters.FeedBackAdapter;
import com.lantafen.meshrep.appmarket.Interfaces.ParseJSON;
import com.lantafen.meshrep.appmarket.ParseJSON.MeshrepAppStoreJSONHandler;
import com.lantafen.meshrep.appmarket.ParseJSON.LantafenHttpHelper;
import com.lantafen.meshrep.appmarket.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedBackBrowser extends ListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_feed_back_browser);

        RequestParams params = new RequestParams();
        params.put("m", "json");
        params.put("a", "getbook");
        params.put("c", "list");
        LantafenHttpHelper.post("http://appmarket.example/api.php",
                params, new MeshrepAppStoreJSONHandler(new ParseFeedBackInfo()));
    }

    /**
     * An inner (non-static) class, so the callback can call setListAdapter on this activity with
     * FeedBackBrowser.this as the adapter's context.
     */
    private class ParseFeedBackInfo implements ParseJSON {
        @Override
        public void returnParseJSON(JSONArray jsonArray) {
            if (jsonArray != null) {
                FeedBackAdapter feedAdapter = new FeedBackAdapter(FeedBackBrowser.this, jsonArray);
                setListAdapter(feedAdapter);
            }
        }

        @Override
        public void returnParseJSON(JSONObject jsonObject) {
        }

        @Override
        public void onRequestStart() {
        }

        @Override
        public void onError() {
        }

        @Override
        public void onFinish() {
        }

    }
}
