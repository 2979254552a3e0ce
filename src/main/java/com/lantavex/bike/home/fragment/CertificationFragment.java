/*
 * Collects a name and ID number, sends them for real-name authentication, and saves the returned
 * profile locally. The fragment talks to its host only through a static AuthStatusListener.
 * newInstance sets it, onClicks reports "3" when the user picks foreign certification, the request
 * callback reports "4" on success, and onDestroy clears it. Because the listener is static, the
 * instance created last decides who gets notified. On success the JSON reply goes through a
 * MobileAuthenticationModel and is written field by field into SharedPreferences, which other
 * screens read under the same keys.
 */
package com.lantavex.bike.home.fragment;

import net.RequestCall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dralalia.xldutils.fragment.BaseFragment;
import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.dralalia.xldutils.utils.ToastUtils;
import com.lantavex.bike.R;
import com.lantavex.bike.api.BikeApi;
import com.lantavex.bike.api.ResultData;
import com.lantavex.bike.home.model.MobileAuthenticationModel;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * 身份认证
 */

public class CertificationFragment extends BaseFragment {
    private static final String TAG = "CertificationFragment";
    private View rootView;
    /**
     * Static, so one listener is shared by every instance of this fragment; a second newInstance
     * call replaces the first one's listener.
     */
    private static AuthStatusListener listener;

    /**
     * 姓名
     */
    @BindView(R.id.et_name)
    EditText et_name;

    /**
     * 证件号码
     */
    @BindView(R.id.et_card_number)
    EditText et_card_number;

    /**
     * 提交认证信息
     */
    @BindView(R.id.bt_get)
    Button bt_get;

    /**
     * 去外籍认证
     */
    @BindView(R.id.tv_go_forreign_certification)
    TextView tv_go_forreign_certification;

    /**
     * No arguments Bundle is set; the listener is the only input and lives in the static field.
     */
    public static Fragment newInstance(AuthStatusListener listener) {
        CertificationFragment certificationFragment = new CertificationFragment();
        CertificationFragment.listener = listener;
        return certificationFragment;
    }


    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and bound only once per instance and reused on later onCreateView
        // calls, so ButterKnife never binds the same fields twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_certification, null, false);
            unbinder = ButterKnife.bind(this, rootView);

        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {

    }


    /**
     * Both views reach this method through the debounced listeners that
     * CertificationFragment_ViewBinding installs.
     */
    @OnClick({R.id.bt_get, R.id.tv_go_forreign_certification})
    void onClicks(View view) {
        switch (view.getId()) {
            case R.id.bt_get:
                //如果姓名为空
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    ToastUtils.with(getActivity()).show("请输入名字");
                    return;
                }

                //证件号码为空
                if (TextUtils.isEmpty(et_card_number.getText().toString())) {
                    ToastUtils.with(getActivity()).show("请输入身份证号码");
                    return;
                }

                requestCertification();
                break;
            case R.id.tv_go_forreign_certification:
                if (listener != null) {
                    // "3" asks the host to switch to foreign certification; this fragment sends no
                    // request.
                    listener.onStatusChanged("3");
                }
                break;
        }
    }

    /**
     * 请求认证
     */
    private void requestCertification() {

        showProgress();
        // The stored user_id is sent with the raw, untrimmed text of both fields.
        BikeApi.chinaRealNameAuthentication(SharedPreferencesUtils.getInt("user_id"), et_name.getText().toString()
                , et_card_number.getText().toString(), new HttpUtils.ResultCallback<ResultData>() {
                    @Override
                    public void onSuccess(ResultData resultData) {
                        Log.d(TAG, "onResponse: ------->" + resultData.toString());

                        // The opt* getters never throw on a missing key: optInt gives 0, optString
                        // gives an empty string and optDouble gives NaN, so a short reply still
                        // saves defaults such as a balance of 0.
                        JSONObject jsonObject = resultData.getJsonObject();
                        MobileAuthenticationModel mobileAuthenticationModel = new MobileAuthenticationModel();
                        mobileAuthenticationModel.setBalance(jsonObject.optInt("balance"));
                        mobileAuthenticationModel.setBicycleCount(jsonObject.optInt("bicycleCount"));
                        mobileAuthenticationModel.setCreditScore(jsonObject.optInt("creditScore"));
                        mobileAuthenticationModel.setCumuCycCount(jsonObject.optDouble("cumuCycCount"));
                        mobileAuthenticationModel.setUserId(jsonObject.optInt("userId"));
                        mobileAuthenticationModel.setRole(jsonObject.optInt("role"));
                        mobileAuthenticationModel.setDepositStatus(jsonObject.optInt("depositStatus"));
                        mobileAuthenticationModel.setUserStatus(jsonObject.optInt("userStatus"));
                        mobileAuthenticationModel.setRealNameAuthStatus(jsonObject.optInt("realNameAuthStatus"));
                        mobileAuthenticationModel.setHeadPortraitUrl(jsonObject.optString("headPortraitUrl"));
                        mobileAuthenticationModel.setPhone(jsonObject.optString("phone"));
                        mobileAuthenticationModel.setNickName(jsonObject.optString("nickName"));
                        mobileAuthenticationModel.setName(jsonObject.optString("name"));

                        SharedPreferencesUtils.put("user_id", mobileAuthenticationModel.getUserId());
                        SharedPreferencesUtils.put("user_phone", mobileAuthenticationModel.getPhone());
                        SharedPreferencesUtils.put("user_nickname", mobileAuthenticationModel.getNickName());
                        SharedPreferencesUtils.put("user_name", mobileAuthenticationModel.getName());
                        SharedPreferencesUtils.put("user_states", mobileAuthenticationModel.getUserStatus());
                        // Written as the constant 2 instead of the depositStatus value parsed
                        // above, so the reply's deposit status is never stored here.
                        SharedPreferencesUtils.put("user_deposit_status", 2);
                        SharedPreferencesUtils.put("user_real_name_auth_status", mobileAuthenticationModel.getRealNameAuthStatus());
                        // Stored as a string, for example a balance of 0 becomes "0"; the cycling
                        // count is stored the same way, while the other values keep their numeric
                        // types.
                        SharedPreferencesUtils.put("user_money", mobileAuthenticationModel.getBalance() + "");
                        SharedPreferencesUtils.put("user_bicycle_count", mobileAuthenticationModel.getBicycleCount());
                        SharedPreferencesUtils.put("user_cumucyc_count", mobileAuthenticationModel.getCumuCycCount() + "");
                        SharedPreferencesUtils.put("user_credit_score", mobileAuthenticationModel.getCreditScore());
                        // Carbon emission, calorie and distance are never set from the reply, so
                        // these keys get whatever the model returns for fields left unset.
                        SharedPreferencesUtils.put("user_economize_carbon_emission", mobileAuthenticationModel.getEconomizeCarbonEmission());
                        SharedPreferencesUtils.put("user_consumecalorie", mobileAuthenticationModel.getConsumeCalorie());
                        SharedPreferencesUtils.put("user_cycling_distancelong", mobileAuthenticationModel.getCyclingDistanceLong());
                        SharedPreferencesUtils.put("user_role", mobileAuthenticationModel.getRole());

                        ToastUtils.with(getActivity()).show("认证成功");

                        // "4" reports a successful authentication to whoever registered through
                        // newInstance.
                        if (listener != null) {
                            listener.onStatusChanged("4");
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Hides the progress shown at the start of requestCertification, on the
                        // success and the error path alike.
                        hideProgress();
                    }

                    @Override
                    public void onError(RequestCall e, String errorMsg) {
                        super.onError(e, errorMsg);
                        // The reply can arrive after the fragment has left its activity; the toast
                        // is skipped then, since there is no context to show it in.
                        if (getActivity() != null){
                            ToastUtils.with(getActivity()).show(errorMsg+"");
                        }
                    }
                });
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Uses reflection to set the support Fragment's private mChildFragmentManager to null on
        // every detach. If the field cannot be found or written, the error is rethrown unchecked
        // and detaching fails.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields and removes the click listeners set by the binding
        // class; unbinder is null only if no view was ever created.
        if (unbinder != null)
            unbinder.unbind();
        // Clears the shared static listener, so any callback that arrives later reaches no host.
        listener = null;

    }

}
