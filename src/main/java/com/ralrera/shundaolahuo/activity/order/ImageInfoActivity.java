/*
 * Shows the photos of one order: init() reads the order id from the "data" map extra, sets the
 * title from getPageTitle() and posts the id to the image endpoint. A 200 reply is parsed into
 * Image, and getImages() picks which list of that reply to show, so a subclass can change the
 * title and the list without touching the request or layout code. Each image becomes a full-width
 * ImageView added to imageList, and the empty hint is shown instead when the list is null or
 * empty. A progress dialog covers the request from onStart to onFinish.
 */
package com.ralrera.shundaolahuo.activity.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.maning.mndialoglibrary.MProgressDialog;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.base.BaseActivity;
import com.ralrera.shundaolahuo.bean.Image;
import com.ralrera.shundaolahuo.util.HttpUtils;
import com.ralrera.shundaolahuo.util.ImageUtils;
import com.ralrera.shundaolahuo.util.ToastUtils;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 货物照片。回单照片(ManifestImageInfoActivity)继承本页面,只换标题和图片列表
 */
public class ImageInfoActivity extends BaseActivity {
    @BindView(R.id.imageTitle)
    TextView imageTitle;
    @BindView(R.id.imageList)
    LinearLayout imageList;
    @BindView(R.id.empty)
    TextView empty;

    /**
     * Set once in init() and sent as the only request parameter.
     */
    private String orderId;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_image_info;
    }

    @Override
    public void init() {
        // Expects the launching intent to carry a serializable HashMap under "data" with a String
        // "orderId".
        HashMap<String, Object> data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        orderId = (String) data.get("orderId");
        imageTitle.setText(getPageTitle());
        findData();
    }

    /**
     * 页面标题
     */
    protected String getPageTitle() {
        return "货物照片";
    }

    /**
     * 要显示的图片:货物照片
     */
    protected List<Image.Data.ImageInfo> getImages(Image.Data data) {
        // Returning null or an empty list makes parseData show the empty hint instead of images.
        return data.thingsImage;
    }

    private void findData() {
        Map<String, Object> param = new HashMap<>();
        param.put("orderId", orderId);
        HttpUtils.requestPostData(1, "http://203.0.113.10/core-business/find/order/image", param, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                MProgressDialog.showProgress(ImageInfoActivity.this, "获取数据中");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // what is the request id 1 passed above; any other id or a non-200 code counts as
                // a failure.
                if (what == 1 && response.responseCode() == 200) {
                    parseData(response.get());
                } else {
                    ToastUtils.showToast(R.string.get_data_fail);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (what == 1) {
                    ToastUtils.showToast(R.string.get_data_fail);
                }
            }

            @Override
            public void onFinish(int what) {
                // onFinish runs after both success and failure, so the dialog is closed on either
                // path.
                if (MProgressDialog.isShowing()) {
                    MProgressDialog.dismissProgress();
                }
            }
        });
    }

    private void parseData(String json) {
        try {
            Image image = JSONObject.parseObject(json, Image.class);
            if (image.code == 1) {
                // Old image views are removed before the new state is chosen, so a repeated load
                // never stacks images.
                imageList.removeAllViews();
                List<Image.Data.ImageInfo> images = image.data == null ? null : getImages(image.data);
                if (images == null || images.isEmpty()) {
                    empty.setVisibility(View.VISIBLE);
                    return;
                }
                empty.setVisibility(View.GONE);
                // Sizes are converted from dp to pixels: at density 2.0 each image is 440 px tall
                // with a 20 px top margin.
                int height = (int) (220 * getResources().getDisplayMetrics().density);
                int margin = (int) (10 * getResources().getDisplayMetrics().density);
                for (Image.Data.ImageInfo imageInfo : images) {
                    ImageView imageView = new ImageView(this);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setBackgroundResource(R.color.color_ff);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, height);
                    params.topMargin = margin;
                    imageList.addView(imageView, params);
                    ImageUtils.loadImage(imageView, imageInfo.httpImagePath);
                }
            } else {
                ToastUtils.showToast(image.message);
            }
        } catch (Exception e) {
            ToastUtils.showToast(R.string.system_error);
        }
    }

    @OnClick(R.id.back)
    public void click() {
        finish();
    }
}
