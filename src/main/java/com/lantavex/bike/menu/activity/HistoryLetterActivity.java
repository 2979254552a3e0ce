/*
 * Shows a paged list of credit records fetched from the server for the stored user_id, picking the
 * record kind from the "type" intent extra. initContentViews reads the type, sets the title and
 * empty tip for types 0 and 2, and loads page 1. loadData resets to page 1 and loadMoreData
 * advances one page; both go through loadHistory. loadHistory parses the "creditRecords" array
 * with Gson into historyRecords, the list the adapter also holds. pageIndex is rolled back when a
 * later page comes back empty or fails.
 */
package com.lantavex.bike.menu.activity;

import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralalia.xldutils.activitys.RecyclerActivity;
import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.lantavex.bike.R;
import com.lantavex.bike.api.BikeApi;
import com.lantavex.bike.api.ResultData;
import com.lantavex.bike.menu.adapter.HistoryLetterAdapter;
import com.lantavex.bike.menu.model.HistoryLetter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryLetterActivity extends RecyclerActivity {

    /**
     * The adapter holds this same list, so it is cleared and refilled in place, and the adapter
     * sees the change after notifyDataSetChanged.
     */
    private List<HistoryLetter> historyRecords = new ArrayList<>();
    private HistoryLetterAdapter adapter;
    /**
     * 1-based page number sent to the server; page 1 means a fresh load that replaces the whole
     * list.
     */
    private int pageIndex = 1; //默认为 1
    private int type;

    @Override
    protected void initContentViews() {
        super.initContentViews();
        // Any type other than 0 or 2 leaves the title and empty tip unset.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            setTitle("我的示例信用");
            setEmptyTip("暂无信用记录", R.mipmap.empty_negative_record);
        } else if (type == 2) {
            setTitle("负面记录");
            setEmptyTip("暂无负面记录", R.mipmap.empty_negative_record);
        }
        loadHistory(type);

    }

    @Override
    protected RecyclerView.Adapter provideAdapter() {
        adapter = new HistoryLetterAdapter(historyRecords, this);
        addDividerDecoration(plainDividerType, 1);
        return adapter;
    }

    private void loadHistory(int type) {
        int uid = SharedPreferencesUtils.getInt("user_id");
        showLoading();
        BikeApi.creditRecord(uid, type, pageIndex, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData data) {
                JSONObject jsonObject = data.getJsonObject();
                JSONArray json_list;
                // A missing or non-array "creditRecords" becomes an empty array, so Gson parses
                // "[]" to an empty list instead of failing.
                if (jsonObject.optJSONArray("creditRecords") == null) {
                    json_list = new JSONArray();
                } else {
                    json_list = jsonObject.optJSONArray("creditRecords");
                }
                Gson gson = new Gson();
                List<HistoryLetter> letters = gson.fromJson(json_list.toString(), new TypeToken<List<HistoryLetter>>() {
                }.getType());
                if (letters != null) {
                    // Empty result on page 3: the no-more text is shown, pageIndex drops back to 2
                    // and the list is left alone, so the next load-more asks for page 3 again. On
                    // page 1 the code falls through, and the list is still cleared below.
                    if (letters.size() <= 0) {
                        if (pageIndex != 1) { //因为如果是第一页的话，是刷新
                            setLoadMoreText("没有更多了");
                            pageIndex--;
                            return;
                        } else {
                            setLoadMoreText("暂无记录");
                        }
                    }
                    if (pageIndex == 1) {
                        historyRecords.clear();
                    }
                    historyRecords.addAll(letters);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and error, so the refresh spinner and loading dialog
                // always stop.
                setRefreshing(false);
                dismissLoadingDialog();
            }

            @Override
            public void onError(net.RequestCall call, String message) {
                super.onError(call, message);
                setLoadMoreText("获取数据出错");
                // Undoes the increment made in loadMoreData so a retry requests the same page.
                if (pageIndex != 1) {
                    pageIndex--;
                }
            }
        });
    }

    @Override
    protected void loadData() {

        // A refresh restarts from page 1, which clears the old records once the reply arrives.
        this.pageIndex = 1;
        loadHistory(type);
    }

    @Override
    protected void loadMoreData() {
        // Incremented before the request; an empty result or an error undoes this.
        this.pageIndex += 1;
        loadHistory(type);
    }


}
