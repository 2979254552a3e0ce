/*
 * Collects a foreign user's name, ID number, nationality and two photos, then submits them as a
 * real-name authentication request. Tapping either photo area opens a photo picker for a result,
 * and onActivityResult stores the returned path and shows a preview. The throttled submit button
 * checks all five inputs in order, then uploadCertificates starts compressing both photos. When
 * the second compression succeeds, the shared counter reaches 2 and one request carries both
 * files. A successful request saves status 2 and finishes the host activity with RESULT_OK.
 */
package com.lantavex.bike.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dralalia.xldutils.activitys.SelectPhotoDialog;
import com.dralalia.xldutils.fragment.BaseFragment;
import com.dralalia.xldutils.http.HttpUtils;
import com.dralalia.xldutils.utils.ImageCompressUtils;
import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.dralalia.xldutils.utils.ToastUtils;
import com.dralalia.xldutils.utils.listener.OnCompressListener;
import com.lantavex.bike.R;
import com.lantavex.bike.api.BikeApi;
import com.lantavex.bike.api.ResultData;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ForeignCertificationFragment extends BaseFragment {

    private static final String TAG = "CertificationFragment";
    /**
     * Request codes passed to the photo picker. onActivityResult matches them to decide which path
     * and preview an answer fills, so the two must stay distinct.
     */
    private static final int REQUEST_HAND_CERTIFICATE = 6;
    private static final int REQUEST_DOCUMENT = 7;
    private View rootView;
    private Unbinder unbinder;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_certificate)
    EditText et_certificate;
    @BindView(R.id.iv_document)
    ImageView iv_document;
    @BindView(R.id.iv_hand_certificate)
    ImageView iv_hand_certificate;
    @BindView(R.id.et_nationality)
    EditText et_nationality;

    @BindView(R.id.layout_hand_certificate)
    RelativeLayout layout_hand_certificate;
    @BindView(R.id.layout_positive_document)
    RelativeLayout layout_positive_document;

    @BindView(R.id.bt_get)
    Button bt_get;
    /**
     * Set only from picker results. Submit refuses to go on while either one is null or empty.
     */
    private String handCertificatePath;
    private String documentPath;
    /**
     * Static, so the most recent newInstance call sets the listener for every instance of this
     * class. This class never reads it; onDestroy releases it.
     */
    private static AuthStatusListener listener;
    /**
     * Compressed photos by slot: 0 holds the hand-held photo and 1 the document front, matching
     * the order in which uploadCertificates builds its path list.
     */
    private File[] imageFiles = new File[2];
    /**
     * Counts successful compressions for the current submit. It is reset to 0 when a submit starts
     * and compared against 2 to trigger the request.
     */
    private int compressedCount = 0;

    /**
     * Creates the fragment without arguments and stores the given listener in the shared static
     * field.
     */
    public static Fragment newInstance(AuthStatusListener listener) {
        ForeignCertificationFragment fragment = new ForeignCertificationFragment();
        ForeignCertificationFragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and bound once per instance. A later onCreateView returns the
        // same cached view and keeps the same binder.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_foreign_certification, null, false);
            unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so Butter Knife has already filled in bt_get.
        bindSubmitButton();
    }

    /**
     * Both layouts open the same picker. Only the request code differs, and it routes the result
     * to the right path field.
     */
    @OnClick({R.id.layout_hand_certificate, R.id.layout_positive_document})
    void onClicks(View v) {
        switch (v.getId()) {
            case R.id.layout_hand_certificate:
                openActivityForResult(SelectPhotoDialog.class, REQUEST_HAND_CERTIFICATE);
                break;
            case R.id.layout_positive_document:
                openActivityForResult(SelectPhotoDialog.class, REQUEST_DOCUMENT);
                break;
            default:
                break;
        }
    }

    private void bindSubmitButton() {
        // throttleFirst passes the first click and drops any others within the next 2 seconds. For
        // taps at 0 s, 1 s and 2.5 s, only the first and third run validation.
        com.jakewharton.rxbinding.view.RxView.clicks(bt_get)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new rx.functions.Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Checks run in a fixed order and stop at the first failure, so one click
                        // shows at most one toast. The photo checks look at the stored paths, not
                        // at the previews.
                        if (TextUtils.isEmpty(et_name.getText().toString())) {
                            ToastUtils.with(getActivity())
                                    .show("请输入名字（Name）");
                        } else if (TextUtils.isEmpty(et_certificate.getText().toString())) {
                            ToastUtils.with(getActivity())
                                    .show("请输入证件号（ID Card）");
                        } else if (TextUtils.isEmpty(et_nationality.getText().toString())) {
                            ToastUtils.with(getActivity())
                                    .show("请输入国籍（Nationality）");
                        } else if (TextUtils.isEmpty(handCertificatePath)) {
                            ToastUtils.with(getActivity())
                                    .show("请选择身份证照片");
                        } else if (TextUtils.isEmpty(documentPath)) {
                            ToastUtils.with(getActivity())
                                    .show("请选择身份证正面照片");
                        } else {
                            uploadCertificates();
                        }
                    }
                });
    }

    private void uploadCertificates() {
        showProgress();

        List<String> paths = new ArrayList<>();
        paths.add(handCertificatePath);
        paths.add(documentPath);

        // Reset before starting, so an earlier submit where one compression failed cannot count
        // toward this one.
        compressedCount = 0;

        // Index i is the slot in imageFiles where the compressed result lands.
        for (int i = 0; i < paths.size(); i++) {
            uploadImage(paths.get(i), i);
        }
    }

    private void uploadImage(final String path, final int index) {
        ImageCompressUtils.compress(getActivity(), new File(path), new OnCompressListener() {
            @Override
            public void onSuccess(File compressed) {
                // Stored by index rather than appended, so the two files keep their order
                // whichever compression finishes first.
                imageFiles[index] = compressed;

                compressedCount++;
                // Only the second success sends the request. For example, the hand photo succeeds
                // (count 1), then the document succeeds (count 2), and the request goes out once.
                if (compressedCount == 2) {
                    // Both files are sent under the same form key.
                    String[] fileKeys = new String[]{"file", "file"};

                    // The user id comes from saved preferences. The text fields are read now, when
                    // compression finishes, not when submit was clicked.
                    BikeApi.realNameAuthentication(SharedPreferencesUtils.getInt("user_id"), et_name.getText().toString(),
                            et_certificate.getText().toString(), et_nationality.getText().toString(), imageFiles,
                            fileKeys, new HttpUtils.ResultCallback<ResultData>() {
                                @Override
                                public void onSuccess(ResultData resultData) {
                                    // Saved before the activity check, so the new status is stored
                                    // even if the fragment has already left its activity.
                                    SharedPreferencesUtils.save("user_real_name_auth_status", 2);
                                    // Setting the result and finishing need the host activity.
                                    // When the fragment is detached, the callback stops after
                                    // saving.
                                    if (getActivity() == null) return;
                                    Intent intent = new Intent();
                                    getActivity().setResult(Activity.RESULT_OK, intent);
                                    getActivity().finish();
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // Hides the progress that uploadCertificates showed, once the
                                    // request finishes.
                                    hideProgress();
                                }

                                @Override
                                public void onError(net.RequestCall call, String error) {
                                    super.onError(call, error);
                                    if (getActivity() != null)
                                        ToastUtils.with(getActivity()).show(error + "");
                                }
                            });
                }
            }

            @Override
            public void onStart() {

            }

            // A failed compression does not raise the count. If either image fails, the count
            // stays below 2 and no request is sent for that submit; the progress is hidden and the
            // failure shown.
            @Override
            public void onError(Throwable e) {
                hideProgress();
                ToastUtils.with(getActivity()).show("压缩图片失败");
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();

        //通过反射将 mChildFragmentManager 置空
        try {
            // Clears the support Fragment's private mChildFragmentManager field by reflection
            // after detach. If the field is absent or cannot be written, the checked exception is
            // rethrown as a RuntimeException.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK answers are handled. A cancelled picker leaves the earlier path and
        // preview unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUEST_HAND_CERTIFICATE:
                        // The path is stored even when it is empty, which makes submit validation
                        // reject it. The old preview stays, because Glide is skipped in that case.
                        handCertificatePath = data.getStringExtra("path");
                        if (!TextUtils.isEmpty(handCertificatePath)) {
                            com.bumptech.glide.Glide.with(getActivity())
                                    .load(new File(handCertificatePath))
                                    .asBitmap()
                                    .into(iv_hand_certificate);
                        }
                        break;
                    case REQUEST_DOCUMENT:
                        documentPath = data.getStringExtra("path");
                        if (!TextUtils.isEmpty(documentPath)) {
                            com.bumptech.glide.Glide.with(getActivity())
                                    .load(new File(documentPath))
                                    .asBitmap()
                                    .into(iv_document);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        // Unbinding here nulls the bound view fields and removes the click listeners. Clearing the
        // static listener also drops one set by a newer instance.
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
        listener = null;
    }
}
