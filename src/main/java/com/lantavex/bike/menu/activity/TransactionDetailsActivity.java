/*
 * Shows the user's transaction records page by page in a RecyclerActivity, with divider decoration
 * between rows. loadDetails reads user_id, requests pageIndex through
 * BikeApi.getTransactionDetails and merges the result into details, which the adapter holds by
 * reference. loadData restarts at page 1 and loadMoreData moves forward. The callback undoes that
 * move when a later page is empty or the request fails, so the next attempt asks for the same
 * page.
 */
package com.lantavex.bike.menu.activity;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import net.RequestCall;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralalia.xldutils.activitys.RecyclerActivity;
import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.lantavex.bike.R;
import com.lantavex.bike.api.BikeApi;
import com.lantavex.bike.api.ResultData;
import com.lantavex.bike.menu.adapter.TransactionDetailsAdapter;
import com.lantavex.bike.menu.model.TransactionDetailsModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Describe: 交易明细
 */
public class TransactionDetailsActivity extends RecyclerActivity {

    /**
     * Shared with TransactionDetailsAdapter by reference, so it is changed in place rather than
     * reassigned, and each change is followed by notifyDataSetChanged.
     */
    private List<TransactionDetailsModel> details = new ArrayList<>();
    private TransactionDetailsAdapter     adapter;
    private int                           pageIndex = 1;
    private Unbinder unbinder;

    @Override
    protected void initContentViews() {
        super.initContentViews();
        setTitle("交易明细");
        unbinder = ButterKnife.bind(this);
        addDividerDecoration(plainDividerType, 1);
        setEmptyTip("暂无信息", R.mipmap.empty_order);
        // Loads page 1 once at startup, since pageIndex starts at 1.
        loadDetails();
    }

    @Override
    protected RecyclerView.Adapter provideAdapter() {
        adapter = new TransactionDetailsAdapter(details, this);
        return adapter;
    }

    @Override
    protected void loadData() {
        pageIndex = 1;
        loadDetails();
    }

    @Override
    protected void loadMoreData() {
        // The page number is raised before the request and lowered again if that page comes back
        // empty or fails.
        pageIndex++;
        loadDetails();
    }

    private void loadDetails() {
        final int userId = SharedPreferencesUtils.getInt("user_id");
        showLoading();
        BikeApi.getTransactionDetails(userId, pageIndex, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData resultData) {
                JSONObject jsonObject     = resultData.getJsonObject();
                // A response without transactionDetails is treated like an empty page, which the
                // branch below then handles.
                JSONArray  array          = jsonObject.optJSONArray("transactionDetails") == null ? new JSONArray() : jsonObject.optJSONArray("transactionDetails");
                List<TransactionDetailsModel> items = new Gson().fromJson(array.toString(), new TypeToken<List<TransactionDetailsModel>>() {}.getType());
                if (items != null) {
                    if (items.size() <= 0) {
                        // Example: after two full pages, loadMoreData asks for page 3. An empty
                        // answer sets the end-of-list text and restores pageIndex to 2 without
                        // touching details.
                        if (pageIndex != 1) {
                            setLoadMoreText("没有更多了");
                            pageIndex--;
                            return;
                        }
                        setLoadMoreText("暂无明细");
                    }
                    // A first page replaces earlier rows, so a reload through loadData drops old
                    // entries; later pages only append.
                    if (pageIndex == 1) {
                        details.clear();
                    }
                    details.addAll(items);
                    adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFinish() {
                super.onFinish();
                setRefreshing(false);
                dismissLoadingDialog();
            }
            @Override
            public void onError(RequestCall call, String msg) {
                super.onError(call, msg);
                // The list is left as it was; a later page is asked for again next time.
                setLoadMoreText("获取数据出错");
                // Page 1 is never decremented, which keeps the index at 1 or above.
                if (pageIndex != 1) {
                    pageIndex--;
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) unbinder.unbind();
    }

}
