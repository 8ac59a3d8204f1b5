/*
 * Base class for the app's fragments. It holds shared request parameters and a cache directory,
 * reads cached JSON from external or internal storage, and drives a ProgressState that switches
 * between loading, error, empty, search and content pages. A subclass has to call one of the
 * initException methods first. Without a state, the initContentPage and initSearchPage methods
 * only log an error, the show and dismiss methods do nothing, and getRetryButton returns null.
 * onResume and onPause also report the fragment to StatService.
 */
package com.lantafen.meshrep.appmarket.Fragments;

import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantafen.meshrep.appmarket.CacheUtil.CacheContants;
import com.lantafen.meshrep.appmarket.CacheUtil.ExternalFileCache;
import com.lantafen.meshrep.appmarket.CacheUtil.InternalFileCache;
import com.lantafen.meshrep.appmarket.ProgressState.ProgressState;
import com.lantafen.meshrep.appmarket.R;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFragment extends Fragment {

    /**
     * Each subclass supplies its own reload; ClassPageFragment resends its request when parameters
     * are set, and ClassPageMainFragment leaves it empty.
     */
    public abstract void onPageRefresh();// Fragment页面刷新

    public boolean refreshed = false; // 刷新标志位
    /**
     * Null until setRequestParams is called; ClassPageFragment checks for null before sending,
     * ClassPageMainFragment passes it on as is.
     */
    private RequestParams requestParams = null;// 基础的请求参数
    /**
     * Only stored and returned here; the two cache readers below take their own file name argument
     * instead of this directory.
     */
    private String cacheDir = null;// 缓存路径
    private static final String TAG = BaseFragment.class.getSimpleName();
    /**
     * Null until initException runs; every page method checks it before use, so calling them early
     * is silently ignored or only logged.
     */
    private ProgressState state = null;// 状态页面

    /**
     * 返回基础的请求参数
     *
     * @return
     */
    public RequestParams getRequestParams() {
        return requestParams;
    }

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * 设置请求参数
     *
     * @param requestParams
     */
    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    /**
     * 获得缓存路径
     *
     * @return
     */
    public String getCacheDir() {
        return cacheDir;
    }

    /**
     * 设置缓存目录（相对目录）
     *
     * @param cacheDir
     */
    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * 根据路径取JSONArray类型的文件缓存数据
     *
     * @return
     */
    public JSONArray getJSONArrayCache(String cacheFileDir) {

        // Chooses storage by the mount state at each call: the external cache under
        // MAIN_PATH/DATA_PATH when mounted, the internal files of the activity otherwise. Returns
        // null when the file does not exist, its text is null, or the text is not a valid JSON
        // array. A parse error is printed, not thrown.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            ExternalFileCache externalFileCache = new ExternalFileCache(
                    CacheContants.MAIN_PATH + File.separator
                            + CacheContants.DATA_PATH);
            if (externalFileCache.isExist(cacheFileDir)) {
                // SD卡上有缓存时删除内部存储中的同名文件
                if (BaseFragment.this.getActivity()
                        .getFileStreamPath(cacheFileDir).exists()) {
                    // getFileStreamPath resolves the name inside the app's internal files
                    // directory, so after this the external copy is the only one. getActivity()
                    // must be non-null here, so this is only usable while the fragment is
                    // attached.
                    BaseFragment.this.getActivity()
                            .getFileStreamPath(cacheFileDir).delete();

                }
                if (externalFileCache.get(File.separator + cacheFileDir) != null) {
                    try {
                        return new JSONArray(
                                externalFileCache.get(cacheFileDir));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {

            // Without mounted external storage the same name is looked up in internal storage
            // only, and the text is read once for the null check and again to parse.
            InternalFileCache internalFileCache = new InternalFileCache(
                    BaseFragment.this.getActivity());
            if (internalFileCache.isExist(cacheFileDir)) {
                if (internalFileCache.get(cacheFileDir) != null) {
                    try {
                        return new JSONArray(
                                internalFileCache.get(cacheFileDir));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        // Reached on every miss or parse failure, so callers must handle null.
        return null;
    }

    /**
     * 根据路径取JSONObject类型的文件缓存数据
     *
     * @return
     */
    public JSONObject getJSONObjectCache(String cacheFileDir) {

        // Same storage choice, deletion of the internal copy and null rules as getJSONArrayCache,
        // but the text must parse as a JSON object. A file holding an array gives a printed
        // JSONException and null.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ExternalFileCache externalFileCache = new ExternalFileCache(
                    CacheContants.MAIN_PATH + File.separator
                            + CacheContants.DATA_PATH);

            if (externalFileCache.isExist(cacheFileDir)) {
                if (BaseFragment.this.getActivity()
                        .getFileStreamPath(cacheFileDir).exists()) {
                    BaseFragment.this.getActivity()
                            .getFileStreamPath(cacheFileDir).delete();
                }
                if (externalFileCache.get(File.separator + cacheFileDir) != null) {
                    try {
                        return new JSONObject(
                                externalFileCache.get(cacheFileDir));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        } else {

            InternalFileCache internalFileCache = new InternalFileCache(
                    BaseFragment.this.getActivity());
            if (internalFileCache.isExist(cacheFileDir)) {
                if (internalFileCache.get(cacheFileDir) != null) {
                    try {
                        return new JSONObject(
                                internalFileCache.get(cacheFileDir));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return null;
    }

    /**
     * 初始化状态页面 需要传入整个包层的布局
     */
    public void initException(ViewGroup mainView) {
        // Replaces any earlier state with one built on the given layout, then registers the
        // loading, error and empty pages by the fixed ids layout_loading, layout_error and
        // layout_empty.
        state = new ProgressState(mainView);
        state.initLoadingPage(R.id.layout_loading);
        state.initErrorPage(R.id.layout_error);
        state.initEmptyPage(R.id.layout_empty);
    }

    /**
     * 初始化状态页面 状态页面一定要包含加载页面，错误页面，空数据页面
     */
    public void initException(int viewId) {
        // Same as the ViewGroup version, but hands ProgressState a view id together with the
        // current activity, so the fragment has to be attached when this runs.
        state = new ProgressState(viewId, getActivity());
        state.initLoadingPage(R.id.layout_loading);
        state.initErrorPage(R.id.layout_error);
        state.initEmptyPage(R.id.layout_empty);
    }

    /**
     * 获得ProgressState对象
     *
     * @return
     */
    public ProgressState getState() {
        return state;
    }

    /**
     * 把内容页面绑定到ProgressState对象上
     */
    public void initContentPage(int viewId) {
        // Order matters: without a prior initException call the content page is not bound, and the
        // only trace is this log line.
        if (state != null) {
            state.initContentPage(viewId);
        } else {
            Log.e(TAG,
                    "state is not initialized please initialize the ProgressState object first");
        }
    }

    /**
     * 重载的方法把内容页面View对象绑定到ProgressState对象上
     */

    public void initContentPage(View view) {
        if (state != null) {
            state.initContentPage(view);
        } else {
            Log.e(TAG,
                    "state is not initialized please initialize the ProgressState object first");
        }
    }

    /**
     * 把搜索页面View对象绑定到ProgressState对象上
     *
     * @param view
     */
    public void initSearchPage(View view) {
        // Same rule as initContentPage: the search page is bound only after initException.
        if (state != null) {
            state.initSearchPage(view);
        } else {
            Log.e(TAG,
                    "state is not initialized please initialize the ProgressState object first");
        }
    }

    /**
     * 把搜索页面绑定到ProgressState对象上
     *
     * @param viewId
     */
    public void initSearchPage(int viewId) {
        if (state != null) {
            state.initSearchPage(viewId);
        } else {
            Log.e(TAG,
                    "state is not initialized please initialize the ProgressState object first");
        }
    }

    /**
     * 显示内容页面
     */
    public void showContentPage() {
        if (state != null) {
            state.showContentPage();
        }
    }

    /**
     * 显示搜索页面
     */
    public void showSearchPage() {
        if (state != null) {
            state.showSearchPage();
        }
    }

    /**
     * 显示错误页面
     */
    public void showErrorPage() {
        if (state != null) {
            state.showErrorPage();
            // Besides switching pages, prints a trace line to standard output.
            System.out.println("BaseFragment.showErrorPage()");
        }
    }

    /**
     * 显示加载页面
     */
    public void showLoadingPage() {
        if (state != null) {
            state.showLoadingPage();
        }
    }

    /**
     * 显示空页面
     */
    public void showEmptyPage() {
        if (state != null) {
            state.showEmptyPage();
        }
    }

    /**
     * 隐藏空页面
     */
    public void dimissEmptyPage() {
        if (state != null) {
            state.dismissEmptyPage();
        }
    }

    /**
     * 隐藏内容页面
     */
    public void dimissContentPage() {
        if (state != null) {
            state.dismissContentPage();
        }
    }

    /**
     * 隐藏搜索页面
     */
    public void dismissSearchPage() {
        if (state != null) {
            state.dismissSearchPage();
        }
    }

    /**
     * 隐藏加载页面
     */
    public void dismissLoadingPage() {
        if (state != null) {
            state.dismissLoadingPage();
        }
    }

    /**
     * 隐藏错误页面
     */
    public void dimissErrorPage() {
        if (state != null) {
            state.dismissErrorPage();
        }
    }

    /**
     * 返回错误页面上的重新连接按钮
     *
     * @return
     */
    public View getRetryButton() {
        // Looks up the retry button by the fixed id temp_btn_retry_UyTextView inside the error
        // page. Callers that chain setOnClickListener on the result need initException first, or
        // they get a NullPointerException.
        if (state != null) {
            return state.getErrorPage()
                    .findViewById(R.id.temp_btn_retry_UyTextView);
        } else
            return null;
    }

    /**
     * 返回错误页面上的重新连接按钮
     *
     * @return
     */
    public View getRetryButton(int viewId) {
        // Same lookup with a caller-chosen id, for error layouts whose retry view has another id.
        if (state != null) {
            return state.getErrorPage().findViewById(viewId);
        } else
            return null;
    }

    @Override
    public void onResume() {
        // StatService is told before the superclass runs, here and in onPause, so each resume
        // report has a matching pause report.
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        StatService.onPause(this);
        super.onPause();
    }
}
