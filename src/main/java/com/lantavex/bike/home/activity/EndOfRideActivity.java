/*
 * Shows the summary of a ride that has just ended. initContentViews binds the views, inflates the
 * price-detail layout once and starts loadRideSummary. That request fetches the summary for the
 * stored user id, copies the JSON fields into rideInfo and hands it to showRideInfo. rideInfo
 * stays null until the request succeeds, so the title-bar fault button and each branch of onClicks
 * check it first and do nothing before then. The price-detail dialog is built on its first use and
 * then shown again, and it refills the views inside the single inflated dialogView each time.
 */
package com.lantavex.bike.home.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dralalia.xldutils.activitys.TitleBarActivity;
import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.utils.DialogBuilder;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.dralalia.xldutils.utils.ToastUtils;
import com.lantavex.bike.R;
import com.lantavex.bike.api.BikeApi;
import com.lantavex.bike.api.ResultData;
import com.lantavex.bike.dialog.ShareDialog;
import com.lantavex.bike.home.model.CloseAndLockSuccessModel;
import com.lantavex.bike.home.model.EndOfRideModel;
import com.lantavex.bike.menu.activity.DepositActivity;
import com.lantavex.bike.menu.activity.MyTripDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import net.RequestCall;

public class EndOfRideActivity extends TitleBarActivity {

    @BindView(R.id.tv_money_number)
    TextView tv_money_number;
    @BindView(R.id.tv_stroke_money)
    TextView tv_stroke_money;
    @BindView(R.id.tv_details_view)
    TextView tv_details_view;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_wallet_money)
    TextView tv_wallet_money;
    @BindView(R.id.tv_travel_photos)
    TextView tv_travel_photos;
    @BindView(R.id.tv_travel_share)
    TextView tv_travel_share;
    @BindView(R.id.layout_itinerary_details)
    RelativeLayout layout_itinerary_details;

    private String bicycleNumber;

    private static final String TAG = "EndOfRideActivity";

    private Unbinder unbinder;

    /**
     * Filled by parseBicyclePositions, which appends to this list and returns this same instance,
     * so rideInfo ends up holding this field's list rather than a copy.
     */
    List<EndOfRideModel.BicyclePositionsBean> bicyclePositions = new ArrayList<>();

    /**
     * Inflated without a parent so it can be handed to the dialog as its content view;
     * showPriceDetails looks up its child views on every show.
     */
    private View dialogView;
    /**
     * Null until the first price-details click; after that the same builder is shown again instead
     * of a new dialog being built.
     */
    private DialogBuilder dialog;

    /**
     * Assigned only in the success callback of loadRideSummary, so it is null before the response
     * arrives or after a failed request, which is why every click path tests it.
     */
    private EndOfRideModel rideInfo;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_end_of_ride;
    }

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {
        setTitle("骑行结束");//设置title Text
        //设置右键
        setRightButton("故障", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rideInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isOther", true);
                    bundle.putString("number", rideInfo.getBicycleNumber());
                    jumpTo(FaultFindingActivity.class, bundle);
                }
            }
        });

        // Views must be bound before the response arrives, because showRideInfo writes straight
        // into the bound TextViews; the returned Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);
        dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_end_of_ride, null);
        loadRideSummary();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard covers an activity destroyed before initContentViews reached the bind call.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Shows the loading indicator and requests the summary for the user id kept in shared
     * preferences. On success it builds rideInfo and renders it, and on error it toasts the server
     * message. The indicator is dismissed in onFinish rather than in the success or error branch.
     */
    private void loadRideSummary() {

        showLoading();
        BikeApi.endOfRide(SharedPreferencesUtils.getInt("user_id"), new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onSuccess(ResultData result) {
                // After onDestroy the binding has set the view fields to null, so a late response
                // would fail when it writes to them; the destroyed flag stops that here.
                if (destroyed) return;

                Log.d(TAG, "onResponse: -------->" + result.toString());

                JSONObject json = result.getJsonObject();

                // Any key that is missing falls back to the opt defaults: 0, false, an empty
                // string, or NaN for optDouble; a missing or null balance counts as "0".
                rideInfo = new EndOfRideModel();
                rideInfo.setCyclingDistanceLong(json.optLong("cyclingDistanceLong"));  //骑行距离
                rideInfo.setEconomizeCarbonEmission(json.optInt("economizeCarbonEmission")); //低碳
                rideInfo.setConsumeCalorie(json.optInt("consumeCalorie")); //消耗卡路里
                rideInfo.setBalance(json.isNull("balance") ? "0" : json.optString("balance"));    //余额
                rideInfo.setRidingTime(json.optLong("ridingTime"));  //骑行时间
                rideInfo.setPrice(json.optString("price")); //总费用
                rideInfo.setPayPrice(json.optString("payPrice"));//实际支付费用
                rideInfo.setM1(json.optInt("m1"));
                rideInfo.setM2(json.optInt("m2"));
                rideInfo.setM3(json.optInt("m3"));
                rideInfo.setN1(json.optString("n1"));
                rideInfo.setN2(json.optString("n2"));
                rideInfo.setN3(json.optString("n3"));
                rideInfo.setN4(json.optString("n4"));
                rideInfo.setId(json.optInt("id"));
                rideInfo.setNickName(json.optString("nickName"));
                rideInfo.setHeadPortraitUrl(json.optString("headPortraitUrl"));
                rideInfo.setRideTicketsInfo(json.optString("rideTicketsInfo"));
                rideInfo.setBicycleNumber(json.optString("bicycleNumber"));

                rideInfo.setRideTickets(json.optBoolean("rideTickets"));//是否可以使用骑行卷
                rideInfo.setRideTicketsPrice(json.optDouble("rideTicketsPrice"));//可以使用的骑行卷面值

                // optJSONArray gives null for a missing key or a value that is not an array;
                // substituting an empty array yields an empty position list instead of a null.
                JSONArray array = json.optJSONArray("bicyclePositions") == null ? new JSONArray() : json.optJSONArray("bicyclePositions");
                rideInfo.setBicyclePositions(parseBicyclePositions(array));

                showRideInfo(rideInfo);
            }

            @Override
            public void onError(RequestCall e, String message) {
                super.onError(e, message);
                ToastUtils.with(EndOfRideActivity.this).show(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();

            }
        });
    }

    /**
     * Also stores the bike number in the field. The balance text doubles as a recharge link when
     * the balance is not positive.
     */
    private void showRideInfo(EndOfRideModel rideInfo) {

        bicycleNumber = rideInfo.getBicycleNumber();

        // Example: price "5", rideTickets true and rideTicketsPrice 2.0 give
        // "行程总费用5元\n可使用2.0元骑行券"; the double is concatenated, so it prints with a decimal part.
        tv_stroke_money.setText(String.format(Locale.CHINA, "行程总费用%s元\n%s", rideInfo.getPrice(), rideInfo.isRideTickets() ? "可使用" + rideInfo.getRideTicketsPrice() + "元骑行券" : "无可使用骑行劵"));
        tv_money_number.setText(String.format(Locale.CHINA, "%s元", rideInfo.getPayPrice()));
        tv_time.setText(String.format(Locale.CHINA, "%s分", rideInfo.getRidingTime()));
        // The balance was set to "0" when the key was null, which lands in the else branch. A
        // value like "12.5" prints as "12.5元", and the click listener is attached only in the
        // insufficient case.
        if (Double.parseDouble(rideInfo.getBalance()) > 0) {
            tv_wallet_money.setText(String.format(Locale.CHINA, "%s元", rideInfo.getBalance()));
        } else {
            tv_wallet_money.setText("余额不足，请充值");
            tv_wallet_money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //充值
                    jumpTo(DepositActivity.class);
                }
            });
        }
    }

    /**
     * Builds one bean per array element from its latitude and longitude; a missing coordinate
     * becomes NaN through optDouble.
     */
    private List<EndOfRideModel.BicyclePositionsBean> parseBicyclePositions(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject data = array.optJSONObject(i);
            EndOfRideModel.BicyclePositionsBean bicyclePositionsBean = new EndOfRideModel.BicyclePositionsBean();
            bicyclePositionsBean.setLatitude(data.optDouble("latitude"));
            bicyclePositionsBean.setLongitude(data.optDouble("longitude"));
            this.bicyclePositions.add(bicyclePositionsBean);
        }
        return this.bicyclePositions;
    }

    /**
     * Wired through the generated binding, which forwards all four views here. Each branch acts
     * only once rideInfo has loaded.
     */
    @OnClick({R.id.tv_details_view, R.id.tv_travel_photos, R.id.tv_travel_share, R.id.layout_itinerary_details})
    void onClicks(View view) {
        switch (view.getId()) {
            case R.id.layout_itinerary_details:
                //行程详情
                if (rideInfo != null) {
                    Bundle bundle = new Bundle();
                    // The detail screen receives the ride's id under the key "orderId".
                    bundle.putInt("orderId", rideInfo.getId());
                    jumpTo(MyTripDetailActivity.class, bundle);
                }

                break;
            case R.id.tv_travel_photos:
                //骑行照片
                if (rideInfo != null) {
                    Bundle bundle = new Bundle();
                    // The bike number is passed under the key "orderNumber".
                    bundle.putString("orderNumber", rideInfo.getBicycleNumber());
                    jumpTo(TravelPhotosActivity.class, bundle);
                }

                break;
            case R.id.tv_travel_share:
                //骑行分享
                int userId = SharedPreferencesUtils.getInt("user_id");
                if (rideInfo != null) {
                    new ShareDialog(this, this, "http://bikeshare.example/bike/resource/share/cycling.html?userId="+userId+"&orderId="+rideInfo.getId()).show();
                }
                break;
            case R.id.tv_details_view:
                //价格详情
                if (rideInfo != null) {
                    showPriceDetails();
                }
                break;
        }
    }

    //价格详情dialog
    private void showPriceDetails() {
        // setContentView receives the single dialogView, so the later lookups below find the views
        // that are actually on screen.
        if (dialog == null) {
            dialog = new DialogBuilder(this)
                    .setGravity(Gravity.CENTER)
                    .setFullWidth()
                    .setAnimation(R.anim.dialog_translate_in)
                    .setContentView(dialogView)
                    .show();
        } else {
            dialog.show();
        }

        TextView tv_trip_time = dialogView.findViewById(R.id.tv_trip_time);
        TextView tv_trip_price_num = dialogView.findViewById(R.id.tv_trip_price_num);
        TextView tv_base_price_illustration = dialogView.findViewById(R.id.tv_base_price_illustration);
        TextView tv_base_price_num = dialogView.findViewById(R.id.tv_base_price_num);
        TextView tv_float_price_num = dialogView.findViewById(R.id.tv_float_price_num);
        TextView tv_illustrate = dialogView.findViewById(R.id.tv_illustrate);
        ImageView iv_float_price = dialogView.findViewById(R.id.iv_float_price);
        /*
         * N1  起步费用
         * M1  信用门限
         * N2  起步时长(分钟)
         * N3  起步费用(元)
         * M2  浮动费用时间单元
         * M3  浮动费用金额
         * N4  浮动费用
         * */
        tv_base_price_num.setText(rideInfo.getN1() + "元");
        tv_float_price_num.setText(rideInfo.getN4() + "元");
        tv_base_price_illustration.setText(String.format(Locale.CHINA, "%s分钟%s元", rideInfo.getN2(), rideInfo.getN3()));
        tv_trip_price_num.setText(rideInfo.getPrice() + "元");
        // ridingTime is a long, which %d formats directly, for example 23 gives "共骑行23分钟".
        tv_trip_time.setText(String.format(Locale.CHINA, "共骑行%d分钟", rideInfo.getRidingTime()));

        // Example: m1 60, m3 1 and m2 15 give "注:绿行信用分低于60,收起1元/15分钟浮动费用,详情见用户指南"; note the
        // argument order M1, M3, M2.
        tv_illustrate.setText(String.format(Locale.CHINA, "注:绿行信用分低于%d,收起%d元/%d分钟浮动费用,详情见用户指南", rideInfo.getM1(), rideInfo.getM3(), rideInfo.getM2()));
    }

    /**
     * Copies price, title, status and effectiveDate from a ticket JSON object; missing keys fall
     * back to NaN or an empty string.
     */
    private CloseAndLockSuccessModel.RideTicketsInfoBean parseRideTicketsInfo(JSONObject ticketsObj) {

        CloseAndLockSuccessModel.RideTicketsInfoBean mRideTicketsInfoBean = new CloseAndLockSuccessModel.RideTicketsInfoBean();
        mRideTicketsInfoBean.setPrice(ticketsObj.optDouble("price"));
        mRideTicketsInfoBean.setTitle(ticketsObj.optString("title"));
        mRideTicketsInfoBean.setStatus(ticketsObj.optString("status"));
        mRideTicketsInfoBean.setEffectiveDate(ticketsObj.optString("effectiveDate"));
        return mRideTicketsInfoBean;
    }
}
