/*
 * Pages through screenshot URLs: each page is a new ImageView added to the pager container and
 * passed to the shared ImageLoader, which AppMarketApplication initializes at startup.
 */
package com.lantafen.meshrep.appmarket.Adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One page per screenshot URL, each an ImageView that the image loader fills.
 */
public class ScreenShotAdapter extends PagerAdapter {

    private final Context context;
    private final List<String> urls;

    public ScreenShotAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the page key, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Whitespace around the URL is dropped before loading.
        ImageLoader.getInstance().displayImage(urls.get(position).trim(), imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the ImageView, so removing it from the container frees the page.
        container.removeView((View) object);
    }
}
