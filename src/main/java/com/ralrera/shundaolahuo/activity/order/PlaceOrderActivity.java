/*
 * Collects the contact details for an order and submits it. The route, vehicle, fee and
 * requirements arrive in the "data" map of the launching intent. init unpacks that map into fields
 * and fills the views, and click sends each tap to the contact picker, the remark screen, extra
 * services or submit. submitOrder edits the same map from init, replacing object entries with
 * strings and adding contact, time and account values, then posts it. parseData branches on the
 * response code to open the waiting screen or a pay dialog. Remarks come back through EventBus, so
 * the activity stays registered from init until onDestroy.
 */
package com.ralrera.shundaolahuo.activity.order;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.example.weeboos.permissionlib.PermissionRequest;
import com.maning.mndialoglibrary.MProgressDialog;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.ExtractServiceActivity;
import com.ralrera.shundaolahuo.activity.UrlActivity;
import com.ralrera.shundaolahuo.activity.base.BaseActivity;
import com.ralrera.shundaolahuo.activity.base.BaseApplication;
import com.ralrera.shundaolahuo.activity.premium.PremiumActivity;
import com.ralrera.shundaolahuo.activity.route.WaitReceiptActivity;
import com.ralrera.shundaolahuo.bean.Address;
import com.ralrera.shundaolahuo.bean.ArrivePoint;
import com.ralrera.shundaolahuo.bean.IndexInfo;
import com.ralrera.shundaolahuo.bean.MessageEvent;
import com.ralrera.shundaolahuo.bean.SubmitOrder;
import com.ralrera.shundaolahuo.util.DateUtils;
import com.ralrera.shundaolahuo.util.HttpUtils;
import com.ralrera.shundaolahuo.util.IntentUtils;
import com.ralrera.shundaolahuo.util.SPUtils;
import com.ralrera.shundaolahuo.util.SpanTvUtils;
import com.ralrera.shundaolahuo.util.StackTopNameUtils;
import com.ralrera.shundaolahuo.util.ToastUtils;
import com.ralrera.shundaolahuo.view.PayInfoDialog;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaceOrderActivity extends BaseActivity {
    private static final String TAG = PlaceOrderActivity.class.getSimpleName();
    @BindView(R.id.plance_order_explain)
    TextView planceOrderExplain;
    @BindView(R.id.read_state_content)
    TextView readStateContent;
    @BindView(R.id.tel)
    EditText tel;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.distribution_fee)
    TextView tvDistributionFee;
    @BindView(R.id.remark)
    TextView remark;
    @BindView(R.id.read_state)
    CheckBox readState;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.submit)
    TextView submit;
    /**
     * Extras map from the launching intent, kept for the life of the screen because submitOrder
     * edits and posts this same instance.
     */
    private HashMap<String, Object> data;
    private List<String> remarkList;
    /**
     * Ids copied from the specialRequirements entry in init; it stays empty when that entry is
     * null, and submitOrder then sends an empty string.
     */
    private List<String> specialRequirementIdList = new ArrayList<>();
    private String placeList;
    private String startAddr;
    private String endAddr;
    private String serviceVehicleLevelName;
    private String totalFee;
    /**
     * Epoch milliseconds of the default use time, set only when no useTime was passed; submitOrder
     * formats it again so the submitted time matches the one shown.
     */
    private long mill;
    /**
     * Set only by a SAVE_REMARK event, so it is null until the remark screen saves one, and it is
     * put into the request as it stands.
     */
    private String sRemarkDetail;
    /**
     * A null value means no time was chosen earlier in the flow; it decides both the shown text
     * and whether useTimeType is 1 or 2 on submit.
     */
    private String useTime;
    private PayInfoDialog payInfoDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_place_order;
    }

    @Override
    public void init() {
        EventBus.getDefault().register(this);
        // The cast assumes the caller put a HashMap under "data". The startAddr and endAddr
        // entries must be present, because their placeName is read directly.
        data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        remarkList = (List<String>) data.get("remarkList");
        List<IndexInfo.Data.VehicleTypeInfo.SpecialRequirement> specialRequirements = (List<IndexInfo.Data.VehicleTypeInfo.SpecialRequirement>) data.get("specialRequirements");
        if (specialRequirements != null) {
            for (IndexInfo.Data.VehicleTypeInfo.SpecialRequirement specialRequirement : specialRequirements) {
                specialRequirementIdList.add(specialRequirement.id);
            }
        }
        // Only the place names are kept, because submitOrder removes these Address objects from
        // the map before posting.
        Address startAddr = (Address) data.get("startAddr");
        this.startAddr = startAddr.placeName;
        Address endAddr = (Address) data.get("endAddr");
        this.endAddr = endAddr.placeName;
        placeList = (String) data.get("placeList");
        serviceVehicleLevelName = (String) data.get("serviceVehicleLevelName");
        useTime = (String) data.get("useTime");
        String contactName = (String) data.get("contactName");
        name.setText(contactName);
        String contactPhone = (String) data.get("contactPhone");
        tel.setText(contactPhone);
        totalFee = (String) data.get("totalFee");
        tvDistributionFee.setText("配送费:" + totalFee);

        // Tapping the linked part of the explanation opens the page stored in SPUtils under
        // "feeScaleUrl"; when no URL is stored the tap does nothing.
        SpanTvUtils.instance.setSpanTv(planceOrderExplain, R.string.plance_order_explain, 41, 45, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String feeScaleUrl = (String) SPUtils.get("feeScaleUrl", "");
                if (!TextUtils.isEmpty(feeScaleUrl)) {
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("url", feeScaleUrl);
                    data.put("title","收费标准");
                    IntentUtils.startActivity(PlaceOrderActivity.this, UrlActivity.class, data);
                }
            }
        });
        // Same pattern for the terms link, which reads "userAgreementUrl" and opens nothing when
        // it is empty.
        SpanTvUtils.instance.setSpanTv(readStateContent, R.string.plance_order_clause_explain, 7, 15, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userAgreementUrl = (String) SPUtils.get("userAgreementUrl", "");
                if (!TextUtils.isEmpty(userAgreementUrl)) {
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("url", userAgreementUrl);
                    data.put("title","服务条款");
                    IntentUtils.startActivity(PlaceOrderActivity.this, UrlActivity.class, data);
                }
            }
        });

        // With no chosen time the default is now plus 1000 * 60 * 15 = 900000 ms, so a screen
        // opened at 10:00 shows 10:15.
        if (useTime == null) {
            mill = System.currentTimeMillis() + 1000 * 60 * 15;
            date.setText("用车时间:" + DateUtils.format(mill, "yyyy-MM-dd HH:mm"));
        } else {
            date.setText("用车时间:" + useTime);
        }
    }

    /**
     * Each id in the annotation has its own case. The remark screen receives the remarkList kept
     * from init as its preset items.
     */
    @OnClick({R.id.addr_list, R.id.back, R.id.extract_service, R.id.remark, R.id.submit})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.addr_list:
                addrList();
                break;
            case R.id.back:
                back();
                break;
            case R.id.extract_service:
                IntentUtils.startActivity(PlaceOrderActivity.this, ExtractServiceActivity.class);
                break;
            case R.id.remark:
                HashMap<String, Object> data = new HashMap<>();
                data.put("remarkList", remarkList);
                IntentUtils.startActivity(PlaceOrderActivity.this, RemarkActivity.class, data);
                break;
            case R.id.submit:
                submitOrder();
                break;
        }
    }

    /**
     * Requests the listed permissions before opening the system contact picker with request code
     * 3, which onActivityResult matches. A denial or a never-ask choice only shows a toast.
     */
    private void addrList() {
        request.requestPermission(new PermissionRequest.PermissionListener() {
            @Override
            public void permissionGranted() {
                IntentUtils.startActivityForResult(PlaceOrderActivity.this, Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI, 3);
            }

            @Override
            public void permissionDenied(ArrayList<String> arrayList) {
                ToastUtils.showToast("授权失败");
            }

            @Override
            public void permissionNeverAsk(ArrayList<String> arrayList) {
                ToastUtils.showToast("授权失败");
            }
        }, new String[]{Manifest.permission.READ_CONTACTS
                , Manifest.permission.WRITE_CONTACTS
                , Manifest.permission.GET_ACCOUNTS
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE});

    }

    /**
     * The progress dialog is shown before validation, so each early return dismisses it before
     * showing its toast.
     */
    private void submitOrder() {
        MProgressDialog.showProgress(PlaceOrderActivity.this,"提交数据中");
        // Checks run in order: the terms box must be ticked, then name and phone must be non-blank
        // after trimming.
        if (!readState.isChecked()) {
            if (MProgressDialog.isShowing()) {
                MProgressDialog.dismissProgress();
            }
            ToastUtils.showToast("请阅读服务条款");
            return;
        }

        String sName = name.getText().toString().trim();
        String sTel = tel.getText().toString().trim();

        if (TextUtils.isEmpty(sName)) {
            if (MProgressDialog.isShowing()) {
                MProgressDialog.dismissProgress();
            }
            ToastUtils.showToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(sTel)) {
            if (MProgressDialog.isShowing()) {
                MProgressDialog.dismissProgress();
            }
            ToastUtils.showToast("请输入联系电话");
            return;
        }

        // Ids are joined with a trailing comma that is then deleted. For example, ids "3" and "7"
        // build "3,7," and then "3,7".
        if(specialRequirementIdList.isEmpty()){
            data.put("specialRequirementList", "");
        }else{
            StringBuilder sb = new StringBuilder();
            for (String id : specialRequirementIdList) {
                sb.append(id + ",");
            }
            sb.deleteCharAt(sb.length()-1);
            data.put("specialRequirementList",sb.toString());
        }
        // The list and address objects are dropped from the map. Other caller entries, such as
        // placeList and totalFee, are posted as received.
        data.remove("specialRequirements");
        data.remove("remarkList");
        data.remove("startAddr");
        data.remove("endAddr");
        data.put("remark", sRemarkDetail);

        // useTimeType "1" marks the default time rebuilt from mill; "2" marks a time passed in by
        // the caller.
        if (useTime == null) {
            data.put("useTime", DateUtils.format(mill, "yyyy-MM-dd HH:mm"));
            data.put("useTimeType", "1");
        } else {
            data.put("useTime", useTime);
            data.put("useTimeType", "2");
        }
        data.put("insuranceFee", "0");
        data.put("contactName", sName);
        data.put("contactPhone", sTel);
        // The account id and city are read from static BaseApplication fields at submit time, not
        // when the screen opened.
        data.put("userId", BaseApplication.AccountInfo.id);
        data.put("cityName", BaseApplication.currentCity);
        // The request is tagged with what = 1, and both callbacks check that tag. Success also
        // needs HTTP 200; any other code, or a failure, shows the error toast and closes the
        // dialog.
        HttpUtils.requestPostData(1, "http://203.0.113.10/core-business/order/submit", data, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (what == 1 && response.responseCode() == 200) {
                    parseData(response.get());
                } else {
                    showErrorMessageAndDisDialog();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (what == 1) {
                    showErrorMessageAndDisDialog();
                }
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Shared error path. It dismisses the progress dialog only if it is showing, so calling it
     * after the dialog is closed does nothing extra.
     */
    public void showErrorMessageAndDisDialog() {
        ToastUtils.showToast("提交失败");
        if (MProgressDialog.isShowing()) {
            MProgressDialog.dismissProgress();
        }
    }

    /**
     * The dialog is dismissed before parsing so it closes on every outcome. Any exception while
     * parsing or reading response fields falls through to the error toast.
     */
    private void parseData(String response) {
        try {
            if (MProgressDialog.isShowing()) {
                MProgressDialog.dismissProgress();
            }
            SubmitOrder submitOrder = JSONObject.parseObject(response, SubmitOrder.class);
            // The server message is toasted for every code. Codes other than 1 and 2 do nothing
            // more.
            ToastUtils.showToast(submitOrder.message);
            // Code 1 opens WaitReceiptActivity with values kept from init, then finishes so Back
            // does not return to this form. Code 2 shows the pay dialog with amounts taken from
            // the response, and this screen stays open.
            if (submitOrder.code == 1) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("orderId", submitOrder.data.orderId);
                data.put("startAddr", startAddr);
                data.put("endAddr", endAddr);
                data.put("totalPrice", totalFee);
                data.put("placeList", placeList);
                data.put("serviceVehicleLevelName", serviceVehicleLevelName);
                IntentUtils.startActivity(PlaceOrderActivity.this, WaitReceiptActivity.class, data);
                finish();
            }else if(submitOrder.code==2){
                HashMap<String,Object> data = new HashMap<>();
                data.put("orderId", submitOrder.data.orderId);
                data.put("afterContent", submitOrder.data.afterContent);
                data.put("preContent", submitOrder.data.preContent);
                data.put("totalAmount", submitOrder.data.totalAmount);
                data.put("totalDistance", submitOrder.data.totalDistance);
                data.put("totalForPayAmount", submitOrder.data.totalForPayAmount);
                data.put("totalPaidAmount", submitOrder.data.totalPaidAmount);
                data.put("totalTimes", submitOrder.data.totalTimes);
                showPayDialog(data);
            }
        } catch (Exception e) {
            showErrorMessageAndDisDialog();
        }
    }

    /**
     * The dialog is stored in a field so the listener can dismiss it. Pay forwards the same map to
     * PremiumActivity; cancel only dismisses the dialog.
     */
    private void showPayDialog(final HashMap<String, Object> data) {
        payInfoDialog = new PayInfoDialog(PlaceOrderActivity.this);
        payInfoDialog.setData(data);
        payInfoDialog.setClicklistener(new PayInfoDialog.ClickListenerInterface() {
            @Override
            public void cancle() {
                payInfoDialog.dismiss();
            }

            @Override
            public void pay() {
                payInfoDialog.dismiss();
                IntentUtils.startActivity(PlaceOrderActivity.this, PremiumActivity.class, data);
            }
        });
        payInfoDialog.show();
    }

    /**
     * Handles request code 3 from addrList. It reads the display name and _ID of the picked
     * contact row, then queries the phone rows that carry that contact id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String username, usernumber = "";
                ContentResolver contentResolver = getContentResolver();
                Uri contactData = data.getData();
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                cursor.moveToFirst();
                username = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));

                Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{ContactId}, null);
                // Each phone row overwrites both fields, so when a contact has several numbers the
                // last row returned is the one left in tel. With no rows, name and tel keep their
                // earlier text.
                while (phone.moveToNext()) {
                    usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    name.setText(username);
                    tel.setText(usernumber);
                }
                phone.close();
            }
        }
    }

    public void back() {
        finish();
    }

    /**
     * Unregistering mirrors the register call in init. A progress dialog still showing is closed
     * if the screen is destroyed during a request.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (MProgressDialog.isShowing()) {
            MProgressDialog.dismissProgress();
        }
    }

    /**
     * SAVE_REMARK events from RemarkActivity store the text and display it. Arrive- and
     * leave-point alerts are toasted only when this activity is on top of the stack, so an
     * instance lower in the stack stays silent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(MessageEvent messageEvent) {
        if (messageEvent.getType() == MessageEvent.SAVE_REMARK) {
            sRemarkDetail = (String) messageEvent.getData();
            remark.setText("订单备注:" + sRemarkDetail);
        }else if (messageEvent.getType() == MessageEvent.ARRIVE_POINT) {
            Class clazz = StackTopNameUtils.getStackTopActivityClass();
            if (getClass() == clazz) {
                ArrivePoint arrivePoint = (ArrivePoint) messageEvent.getData();
                ToastUtils.showToast(arrivePoint.contentAlert);
            }
        } else if (messageEvent.getType() == MessageEvent.LEAVE_POINT) {
            Class clazz = StackTopNameUtils.getStackTopActivityClass();
            if (getClass() == clazz) {
                ArrivePoint arrivePoint = (ArrivePoint) messageEvent.getData();
                ToastUtils.showToast(arrivePoint.contentAlert);
            }
        }
    }
}
