/*
 * Adapts a JSON array of feedback objects to list rows. Each row reuses a recycled view when the
 * list offers one, otherwise inflates temp_feedback_feedback_browser, and then fills five text
 * views from the object at that position.
 */
package com.lantafen.meshrep.appmarket.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantafen.meshrep.appmarket.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The getbook list: one row per feedback object, with the fields FeedBackActivity sends in
 * feedbackinfo (CONTENTS, EMAIL, MARK, SYSVERSION) and the store's ADDTIME.
 */
public class FeedBackAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final JSONArray feedbacks;

    public FeedBackAdapter(Context context, JSONArray feedbacks) {
        inflater = LayoutInflater.from(context);
        this.feedbacks = feedbacks;
    }

    @Override
    public int getCount() {
        return feedbacks.length();
    }

    @Override
    public Object getItem(int position) {
        // opt returns null instead of throwing for a position outside the array.
        return feedbacks.opt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.temp_feedback_feedback_browser, parent, false);
        }
        JSONObject feed = feedbacks.optJSONObject(position);
        // An entry that is not a JSON object is shown as an empty one, so the row still appears
        // with every field blank.
        if (feed == null) {
            feed = new JSONObject();
        }
        // optString gives an empty string for a missing key, so an absent field shows as blank
        // text instead of failing.
        setText(convertView, R.id.temp_feed_back_browser_content_UyTextView, feed.optString("CONTENTS"));
        setText(convertView, R.id.temp_feed_back_browser_mail_UyTextView, feed.optString("EMAIL"));
        setText(convertView, R.id.temp_feed_back_browser_phone_type_UyTextView, feed.optString("MARK"));
        setText(convertView, R.id.temp_feed_back_browser_phone_version_UyTextView, feed.optString("SYSVERSION"));
        setText(convertView, R.id.temp_feed_back_browser_time_TextView, feed.optString("ADDTIME"));
        return convertView;
    }

    /**
     * Each id must name a view inside the row layout that can be cast to TextView.
     */
    private static void setText(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }
}
