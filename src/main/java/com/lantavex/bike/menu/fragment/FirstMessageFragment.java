/*
 * Shows a paged list of announcements. onLazyLoad fetches the first page, onRefresh resets to page
 * 1, and onLoadMore asks for the next page; all three go through loadNotices. Its callback
 * replaces the list for page 1, appends for later pages, or undoes the page step when a later page
 * is empty. The notices list and pageIndex are the state these paths share, and because the
 * adapter is bound to that same list every change is followed by notifyDataSetChanged. A tap hands
 * the tapped Notice to the detail screen by its position in that list.
 */
package com.lantavex.bike.menu.fragment;

import net.RequestCall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.lantavex.bike.R;
import com.lantavex.bike.api.BikeApi;
import com.lantavex.bike.api.ResultData;
import com.lantavex.bike.menu.activity.NoticeDetailActivity;
import com.lantavex.bike.menu.adapter.NoticeAdapter;
import com.lantavex.bike.menu.model.Notice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Describe: 平台公告, the first page of the message centre. Pages of announcements (array
 * "notices"); a tap opens the announcement in NoticeDetailActivity.
 */
public class FirstMessageFragment extends RecyclerViewFragment {

    /**
     * The adapter renders this same list, so it is changed in place and then notified.
     */
    private List<Notice> notices = new ArrayList<>();
    private NoticeAdapter adapter;
    /**
     * The page last requested, starting at 1; it is read when the request is built, so it must be
     * set before loadNotices is called.
     */
    private int pageIndex = 1;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setDividerDecoration(plainDecorationType, 1);
        // Set up before any data arrives, so an empty reply shows this state instead of a blank
        // list.
        showEmptyState("暂无公告", R.mipmap.empty_order);
    }

    /**
     * Called twice by RecyclerViewFragment, so it makes the adapter once.
     */
    @Override
    protected RecyclerView.Adapter createAdapter() {
        if (adapter == null) {
            adapter = new NoticeAdapter(notices, context);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Bundle bundle = new Bundle();
                    // The position indexes the same list the adapter draws, so it picks the tapped
                    // notice; putSerializable works because Notice is Serializable.
                    bundle.putSerializable("notice", notices.get(position));
                    openActivityWithBundle(NoticeDetailActivity.class, bundle);
                }
            });
        }
        return adapter;
    }

    @Override
    protected void onLazyLoad() {
        // Both callbacks of loadNotices clear this loading state.
        setLoading(true);
        loadNotices();
    }

    @Override
    protected void onVisible() {
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    protected void onRefresh() {
        // Page 1 is the page the callback treats as a replacement, so the old rows are cleared
        // only when the reply arrives and stay on screen until then.
        pageIndex = 1;
        loadNotices();
    }

    @Override
    protected void onLoadMore() {
        // The page number is raised before the request and lowered again if that page is empty.
        pageIndex++;
        loadNotices();
    }

    private void loadNotices() {
        BikeApi.platformAnnouncement(SharedPreferencesUtils.getInt("user_id"), pageIndex, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData resultData) {
                // Runs first, so the indicator stops on every success, including the early return
                // for an empty page.
                setLoading(false);
                JSONObject jsonObject = resultData.getJsonObject();
                // A missing "notices" array counts as an empty page.
                JSONArray array = jsonObject.optJSONArray("notices") == null ? new JSONArray() : jsonObject.optJSONArray("notices");
                List<Notice> page = new Gson().fromJson(array.toString(), new TypeToken<List<Notice>>() {}.getType());
                // An empty page after the first keeps the list; page 1 replaces it.
                if (page.size() <= 0 && pageIndex != 1) {
                    setFooterText("没有更多了");
                    pageIndex--;
                    return;
                }
                if (pageIndex == 1) {
                    notices.clear();
                }
                notices.addAll(page);
                // Needed because the list was changed in place and the adapter holds no copy of
                // it.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RequestCall call, String message) {
                super.onError(call, message);
                setLoading(false);
                // pageIndex keeps the value that was sent.
                setFooterText("获取数据出错");
            }
        });
    }
}
