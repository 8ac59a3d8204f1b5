/*
 * Shows app categories in a grid and opens the one tapped. When returnParseJSON gets a non-empty
 * array, MeshrepParseJSONUtil.parseClassPageJSON fills the category list that the adapter was
 * built over, and the adapter is then notified. An empty reply or an error shows a toast when rows
 * already exist, and the empty or error page when none do. A tap reads EXPANDMODEL, CATID and
 * CATNAME from the row to pick and start an activity. When restored from saved state, it
 * relaunches the app instead.
 */
package com.lantafen.meshrep.appmarket.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lantafen.meshrep.appmarket.Activities.ClassPageActivity;
import com.lantafen.meshrep.appmarket.Activities.MediaActivity;
import com.lantafen.meshrep.appmarket.Adapters.ClassGridViewAdapter;
import com.lantafen.meshrep.appmarket.Interfaces.ParseJSON;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Util.MeshrepParseJSONUtil;
import com.lantafen.meshrep.appmarket.Util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassPageFragment extends StateChangeFragment implements
        ParseJSON {
    /**
     * The adapter is built over this same list object and the field is not reassigned in this
     * class, so rows parsed into it show after notifyDataSetChanged.
     */
    private List<Map<String, String>> appCategory = new ArrayList<Map<String, String>>();
    private ClassGridViewAdapter adapter = null;// 分类的GridView适配器
    private static final String TAG = ClassPageFragment.class.getSimpleName();// 输出调试信息
    /**
     * Set in onCreateView and used only in onViewStateRestored to reach the package manager.
     */
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup classPage = (ViewGroup) inflater.inflate(
                R.layout.fragment_class_page, null);
        GridView classGridView = (GridView) classPage
                .findViewById(R.id.fragemnt_class_page_GridView);
        // 初始化状态页面
        initException(classPage);
        // initException must come first: it creates the state that initContentPage and the
        // following getRetryButton call depend on. Without it getRetryButton returns null and the
        // setOnClickListener call throws.
        initContentPage(classGridView);
        // 为Retry button绑定对象
        getRetryButton().setOnClickListener(new RefreshOnClickListener(this));
        // A white selector replaces the grid's default highlight for the tapped cell.
        classGridView.setSelector(new ColorDrawable(Color.WHITE));
        adapter = new ClassGridViewAdapter(getActivity(), appCategory);
        classGridView.setAdapter(adapter);
        classGridView.setOnItemClickListener(new ClassOnClickListener());

        context = getActivity();
        return classPage;
    }

    @Override
    public void onPageRefresh() {
        // No request is sent while no parameters have been set.
        if (getRequestParams() != null) {
            sendRequest(this, getRequestParams());
        }
    }

    @Override
    public void returnParseJSON(JSONArray jsonArray) {
        // Comparing the text with "[]" treats an empty array as no new data.
        if (!"[]".equals(String.valueOf(jsonArray))) {
            MeshrepParseJSONUtil.parseClassPageJSON(getActivity(), jsonArray,
                    appCategory);
            dismissLoadingPage();
            showContentPage();
            adapter.notifyDataSetChanged();
        } else {
            // With categories already shown, an empty reply only shows a toast and keeps the old
            // grid. With none, the empty page replaces the loading and content pages.
            if (adapter.getCount() > 0) {
                ToastUtils.show(
                        getActivity(),
                        getResources().getString(R.string.icon_warning),
                        getResources().getString(R.string.text_empty));
            } else {
                dismissLoadingPage();
                dimissContentPage();
                showEmptyPage();
            }

        }
    }

    @Override
    public void returnParseJSON(JSONObject jsonObject) {

    }

    @Override
    public void onRequestStart() {
        showLoadingPage();
    }

    @Override
    public void onError() {
        // Same split as for empty replies: existing rows stay and a toast appears; otherwise the
        // error page is shown and RETRY_FLAG is set, only in that branch.
        if (appCategory.size()>0){
            ToastUtils.show(
                    getActivity(),
                    getString(R.string.icon_warning),
                    getString(R.string.toast_text_network_error));
        }else {
            dismissLoadingPage();
            showErrorPage();
            RETRY_FLAG = true;
        }
    }

    @Override
    public void onFinish() {

    }

    /**
     * 分类页面的GridView的单击事件
     */
    private class ClassOnClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // EXPANDMODEL must be a numeric string; a missing or non-numeric value throws
            // NumberFormatException. For example "1" opens MediaActivity, while "2" or "0" opens
            // ClassPageActivity.
            int catType = Integer.valueOf(appCategory.get(position).get(
                    "EXPANDMODEL"));

            String catId = appCategory.get(position).get("CATID");
            String catName = appCategory.get(position).get("CATNAME");
            // Both target activities get the same two-element array: the category id first, then
            // its name.
            String[] catInfo = {catId, catName};

            if (catType == 1) {
                Intent intent = MediaActivity.makeIntent(
                        "com.lantafen.meshrep.appmarket.Activities.MediaActivity",
                        catInfo);
                getActivity().startActivity(intent);
            } else {
                Intent intent = ClassPageActivity
                        .makeIntent(
                                "com.lantafen.meshrep.appmarket.Activities.ClassPageActivity",
                                catInfo);
                getActivity().startActivity(intent);
            }
        }

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The stored flag is not read back anywhere in this class.
        outState.putBoolean("out_side", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // A non-null bundle means the fragment is being rebuilt from saved state. Instead of
        // restoring, the app's launch intent is started with CLEAR_TOP and NEW_TASK, and
        // System.exit(0) ends the process, so super is reached only on a fresh start.
        if (savedInstanceState != null){
            Intent intent = context.getApplicationContext().getPackageManager()
                    .getLaunchIntentForPackage("com.lantafen.meshrep.appmarket");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            System.exit(0);
        }
        super.onViewStateRestored(savedInstanceState);
    }
}
