/*
 * Shows the user's system messages page by page, with no tap action on a row. Loading works as in
 * the announcement list: onLazyLoad, onRefresh and onLoadMore all call loadMessages, and they
 * share pageIndex and the messages list that the adapter draws. Page 1 replaces the list, later
 * pages append to it, and an empty later page is stepped back so that it can be asked for again.
 */
package com.lantavex.bike.menu.fragment;

import net.RequestCall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralalia.xldutils.fragment.RecyclerViewFragment;
import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.lantavex.bike.R;
import com.lantavex.bike.api.BikeApi;
import com.lantavex.bike.api.ResultData;
import com.lantavex.bike.menu.adapter.MessageAdapter;
import com.lantavex.bike.menu.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Describe: 系统消息, the second page of the message centre. Pages of the user's system messages
 * (array "messages").
 */
public class SecondMessageFragment extends RecyclerViewFragment {

    /**
     * The adapter renders this same list, so it is changed in place and then notified.
     */
    private List<Message> messages = new ArrayList<>();
    private MessageAdapter adapter;
    /**
     * The page last requested; loadMessages reads it when it builds the request, and the callback
     * tests it against 1.
     */
    private int pageIndex = 1;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setDividerDecoration(plainDecorationType, 1);
        // Shown while the list is empty, including after an empty first page.
        showEmptyState("暂无消息", R.mipmap.empty_order);
    }

    /**
     * Called twice by RecyclerViewFragment, so it makes the adapter once.
     */
    @Override
    protected RecyclerView.Adapter createAdapter() {
        if (adapter == null) {
            adapter = new MessageAdapter(messages, context);
        }
        return adapter;
    }

    @Override
    protected void onLazyLoad() {
        // Both callbacks of loadMessages turn the loading state off again.
        setLoading(true);
        loadMessages();
    }

    @Override
    protected void onVisible() {
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    protected void onRefresh() {
        // The old rows stay until the reply arrives, because they are cleared only in the
        // callback.
        pageIndex = 1;
        loadMessages();
    }

    @Override
    protected void onLoadMore() {
        // The page number is raised before the request and lowered again if that page is empty.
        pageIndex++;
        loadMessages();
    }

    private void loadMessages() {
        // The user id is read from the preferences key "user_id" on each call.
        BikeApi.systemMessageRecord(SharedPreferencesUtils.getInt("user_id"), pageIndex, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData resultData) {
                setLoading(false);
                JSONObject jsonObject = resultData.getJsonObject();
                // A missing "messages" array counts as an empty page.
                JSONArray array = jsonObject.optJSONArray("messages") == null ? new JSONArray() : jsonObject.optJSONArray("messages");
                List<Message> page = new Gson().fromJson(array.toString(), new TypeToken<List<Message>>() {}.getType());
                // An empty page after the first keeps the list; page 1 replaces it.
                if (page.size() <= 0 && pageIndex != 1) {
                    setFooterText("没有更多了");
                    pageIndex--;
                    return;
                }
                if (pageIndex == 1) {
                    messages.clear();
                }
                messages.addAll(page);
                // Required after each change, since the adapter renders this list directly.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RequestCall call, String message) {
                super.onError(call, message);
                setLoading(false);
                // The page number is not stepped back here.
                setFooterText("获取数据出错");
            }
        });
    }
}
