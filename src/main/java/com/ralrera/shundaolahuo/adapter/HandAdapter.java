/*
 * Shows orders as rows, each with its route points, date, vehicle type, status, a send or receive
 * label, a complaint link and action buttons chosen by order and payment status. Data arrives
 * through setData and is read by index on each bind. Click handlers open other screens with the
 * order id. For cancellation, a handler shows a reason popup over the given root view and posts
 * the cancel request. When the server confirms, the row is removed from that same list and the
 * rows are redrawn, so the caller's list is changed by this adapter.
 */
package com.ralrera.shundaolahuo.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.FlexboxLayout;
import com.maning.mndialoglibrary.MProgressDialog;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.ComplainActivity;
import com.ralrera.shundaolahuo.activity.SeeComplainActivity;
import com.ralrera.shundaolahuo.activity.premium.PremiumActivity;
import com.ralrera.shundaolahuo.activity.route.WaitArrivalActivity;
import com.ralrera.shundaolahuo.bean.Order;
import com.ralrera.shundaolahuo.bean.Result;
import com.ralrera.shundaolahuo.util.HttpUtils;
import com.ralrera.shundaolahuo.util.IntentUtils;
import com.ralrera.shundaolahuo.util.LogUtils;
import com.ralrera.shundaolahuo.util.SPUtils;
import com.ralrera.shundaolahuo.util.ToastUtils;
import com.ralrera.shundaolahuo.view.ExpandListView;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;
import java.util.List;

public class HandAdapter extends BaseAdapter{
    private static final String TAG = HandAdapter.class.getSimpleName();

    /**
     * Used to inflate rows, start other screens and show the progress dialog.
     */
    private Activity context;

    /**
     * Shared with the caller and changed here when a cancel succeeds; it stays null until setData
     * is called.
     */
    private List<Order.Data> dataList;

    /**
     * Anchor view over which the cancel-reason popup is centred.
     */
    private View rootView;

    public HandAdapter(Activity context, View rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    public void setData(List<Order.Data> data){
        // This does not notify observers, so a list already showing this adapter redraws only
        // after notifyDataSetChanged.
        this.dataList = data;
    }

    @Override
    public int getCount() {
        // setData must have been called with a non-null list before the ListView asks for the
        // count.
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view==null) {
            view = View.inflate(context, R.layout.item_hand, null);
            viewHolder = new ViewHolder();
            ButterKnife.bind(viewHolder, view);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // A new point adapter is built on each bind, so the nested list always shows this row's
        // points. The nested list is made non-interactive so it does not take focus or touches
        // from the outer row.
        viewHolder.position.setAdapter(new AddressAdapter(i));
        viewHolder.position.setFocusable(false);
        viewHolder.position.setClickable(false);
        viewHolder.position.setPressed(false);
        viewHolder.position.setEnabled(false);
        final Order.Data order = dataList.get(i);
        viewHolder.date.setText(order.userTime);
        viewHolder.type.setText(order.vehicleTypeName);
        viewHolder.status.setText(order.statusName);

        // A receiverType of "1" shows the receiving label; any other value, including null, shows
        // the shipping label.
        if ("1".equals(order.receiverType)) {
            viewHolder.recy.setText("收货");
        }else {
            viewHolder.recy.setText("发货");
        }

        // Order status is checked before payment status, so status 0, 1 or 2 gets only the cancel
        // button whatever payStatus holds. For example, status 3 with payStatus "1" gets details
        // and payment, while status 3 with payStatus "2" gets details only.
        if (order.status==0||order.status==1||order.status==2) {
            addAction0(viewHolder.actionItem, i);
        }else if ("0".equals(order.payStatus) || "1".equals(order.payStatus)){
            addAction1(viewHolder.actionItem, i);
        }else {
            addAction2(viewHolder.actionItem, i);
        }

        // A complaintStatus of "0" offers a new complaint, "1" offers to view the existing one,
        // and "-1" hides the label.
        if ("0".equals(order.complaintStatus)) {
            viewHolder.complainState.setVisibility(View.VISIBLE);
            viewHolder.complainState.setText("一键投诉");
        }else if ("1".equals(order.complaintStatus)) {
            viewHolder.complainState.setVisibility(View.VISIBLE);
            viewHolder.complainState.setText("查看投诉");
        }else if ("-1".equals(order.complaintStatus)) {
            viewHolder.complainState.setVisibility(View.GONE);
        }
        // The handler reads complaintStatus at click time, so a tap does nothing for "-1" or any
        // other value. The order id is read again from dataList by the bound index.
        viewHolder.complainState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("0".equals(order.complaintStatus)) {
                    HashMap<String, Object> extras = new HashMap<>();
                    extras.put("orderId", dataList.get(i).orderId);
                    IntentUtils.startActivity(context, ComplainActivity.class, extras);
                }else if ("1".equals(order.complaintStatus)) {
                    HashMap<String, Object> extras = new HashMap<>();
                    extras.put("orderId", dataList.get(i).orderId);
                    IntentUtils.startActivity(context, SeeComplainActivity.class, extras);
                }
            }
        });

        return view;
    }

    /**
     * 状态为0、1、2的订单：取消订单
     */
    private void addAction0(FlexboxLayout actionItem, final int position) {
        // Recycled rows still hold the buttons from their last bind, so the container is emptied
        // before new ones are added.
        actionItem.removeAllViews();

        for (int i= 0; i < 1; i++) {
            View view = View.inflate(context, R.layout.item_hand_box, null);
            TextView item = view.findViewById(R.id.item);
            // The loop index is stored as the tag so the shared click code can tell which button
            // was pressed; here only index 0 exists.
            item.setTag(i);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index= (int) view.getTag();
                    switch (index) {
                        case 0:
                            showChooseReason(dataList, position);
                            break;
                        default:
                            break;
                    }
                }
            });
            switch (i) {
                case 0:
                    item.setText("取消订单");
                    break;
                default:
                    break;
            }
            actionItem.addView(view);
        }

    }

    /**
     * Builds a full-screen, focusable popup that lists the saved cancel reasons as checkboxes
     * beside a free-text field. On confirm it sends the cancel request for the given row.
     */
    private void showChooseReason(final List<Order.Data> dataList, final int position ) {
        View mView = View.inflate(context, R.layout.item_reason_info, null);
        final PopupWindow window = new PopupWindow(mView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        // A semi-transparent black backdrop covers the screen behind the reason form.
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#A1000000")));
        window.setOutsideTouchable(true);
        window.setTouchable(true);

        final EditText reason = (EditText)mView.findViewById(R.id.reason);
        final LinearLayout itemReason = (LinearLayout)mView.findViewById(R.id.itemReason);
        TextView cancle = (TextView)mView.findViewById(R.id.cancle);
        TextView confirm = (TextView)mView.findViewById(R.id.confirm);
        // Saved reasons are stored as one string split on the pipe character, so "A|B|C" yields
        // three checkboxes. An empty value adds no checkboxes, and that changes how confirm
        // validates the input.
        String cancelReason = (String) SPUtils.get("cancelReason", "");

        if (!TextUtils.isEmpty(cancelReason)) {
            String[] items = cancelReason.split("\\|");
            for (int i = 0; i < items.length; i++) {
                View item = View.inflate(context, R.layout.item_reason_item, null);
                CheckBox cb = (CheckBox) item.findViewById(R.id.cb);
                cb.setText(items[i]);
                itemReason.addView(item);
            }
        }

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before validation, so after the toast for a missing reason the
                // user must open the popup again to retry.
                window.dismiss();
                String sReason = reason.getText().toString().trim();
                // Free text is required only when no reason checkboxes exist. When checkboxes
                // exist, no check is made and the reason may be empty.
                if (itemReason.getChildCount() == 0) {
                    if (TextUtils.isEmpty(sReason)) {
                        ToastUtils.showToast("请输入取消原因");
                        return;
                    }
                }else {
                    for (int i = 0; i < itemReason.getChildCount(); i++) {
                        View item = itemReason.getChildAt(i);
                        CheckBox cb = (CheckBox) item.findViewById(R.id.cb);
                        if (cb.isChecked()) {
                            // Checked labels are appended in order straight after the typed text,
                            // with no separator: typed "late" with "A" and "C" checked gives
                            // "lateAC".
                            sReason += cb.getText().toString();
                        }
                    }
                }

                cancleOrder(dataList, position, sReason );
            }
        });

        // Shown centred over rootView, which must already be attached to a window.
        window.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * 其他状态且payStatus为0或1的订单：订单详情、支付费用
     */
    private void addAction1(FlexboxLayout actionItem, final int position) {
        // Same rebuild pattern as the cancel case, with two buttons tagged 0 and 1.
        actionItem.removeAllViews();

        for (int i= 0; i < 2; i++) {
            View view = View.inflate(context, R.layout.item_hand_box, null);
            TextView item = view.findViewById(R.id.item);
            item.setTag(i);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index= (int) view.getTag();
                    switch (index) {
                        case 0:
                            // The details screen gets the order id and both map ids; the payment
                            // button passes only the order id.
                            HashMap<String, Object> extras = new HashMap<>();
                            extras.put("orderId", dataList.get(position).orderId);
                            extras.put("mapServiceId", dataList.get(position).mapServiceId);
                            extras.put("mapTerminalId", dataList.get(position).mapTerminalId);
                            IntentUtils.startActivity(context, WaitArrivalActivity.class, extras);
                            break;
                        case 1:
                            HashMap<String, Object> extras1 = new HashMap<>();
                            extras1.put("orderId", dataList.get(position).orderId);
                            IntentUtils.startActivity(context, PremiumActivity.class, extras1);
                            break;
                        default:
                            break;
                    }
                }
            });
            switch (i) {
                case 0:
                    item.setText("订单详情");
                    break;
                case 1:
                    item.setText("支付费用");
                    break;
                default:
                    break;
            }
            actionItem.addView(view);
        }
    }

    /**
     * 其他状态且payStatus为其他值的订单：订单详情
     */
    private void addAction2(FlexboxLayout actionItem, final int position) {
        // Only the details button is added here, and it opens the same screen with the same extras
        // as in addAction1.
        actionItem.removeAllViews();

        for (int i= 0; i < 1; i++) {
            View view = View.inflate(context, R.layout.item_hand_box, null);
            TextView item = view.findViewById(R.id.item);
            item.setTag(i);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index= (int) view.getTag();
                    switch (index) {
                        case 0:
                            HashMap<String, Object> extras = new HashMap<>();
                            extras.put("orderId", dataList.get(position).orderId);
                            extras.put("mapServiceId", dataList.get(position).mapServiceId);
                            extras.put("mapTerminalId", dataList.get(position).mapTerminalId);
                            IntentUtils.startActivity(context, WaitArrivalActivity.class, extras);
                            break;
                        default:
                            break;
                    }
                }
            });
            switch (i) {
                case 0:
                    item.setText("订单详情");
                    break;
                default:
                    break;
            }
            actionItem.addView(view);
        }
    }

    /**
     * Posts the cancel request for the order at position. On a success code it removes that order
     * from the given list and refreshes the rows.
     */
    public void cancleOrder(final List<Order.Data> dataList, final int position, String cancelReason) {
        String orderId = dataList.get(position).orderId;

        // Request code 1 is passed with the request and checked in onSucceed and onFailed, so they
        // act only on this request's responses.
        final int what = 1;
        String targetUrl = "http://203.0.113.164/core-business/order/cancle";
        HashMap<String, Object> param = new HashMap<>();
        param.put("orderId", orderId);
        param.put("cancelReason", cancelReason);
        OnResponseListener<String> listener = new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The progress dialog opened here is closed in onFinish only if it is still
                // showing.
                MProgressDialog.showProgress(context, "处理中");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Only HTTP 200 is parsed; any other code shows a failure toast and logs the code.
                if (what==1&&response.responseCode()==200) {
                    try {
                        Result result = JSONObject.parseObject(response.get(), Result.class);
                        // Result code 1 means the order was cancelled, and the entry at position
                        // is removed, so position must still point at the same order when the
                        // reply arrives. Any other code keeps the row and only shows the server's
                        // message.
                        if (result.code==1) {
                            dataList.remove(position);
                            notifyDataSetChanged();
                        }
                        ToastUtils.showToast(result.message);
                    }catch (Exception e) {
                        ToastUtils.showToast("操作失败");
                        LogUtils.e(TAG, e.getMessage());
                    }
                }else {
                    ToastUtils.showToast("操作失败");
                    LogUtils.i(TAG, String.valueOf(response.responseCode()));
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (what==1) {
                    ToastUtils.showToast("操作失败");
                    LogUtils.e(TAG, response.getException().getMessage());
                }
            }

            @Override
            public void onFinish(int what) {
                if (MProgressDialog.isShowing()) {
                    MProgressDialog.dismissProgress();
                }
            }
        };
        HttpUtils.requestPostData(what, targetUrl, param,listener);
    }

    /**
     * ======================================================
     * ======================= ViewHolder ===================
     * ======================================================
     */
    class ViewHolder {
        /**
         * Each field is filled from the row layout by ButterKnife.bind in getView; the holder is
         * kept in the row's tag.
         */
        @BindView(R.id.position)
        ExpandListView position;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.type)
        TextView type;
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.action_item)
        FlexboxLayout actionItem;
        @BindView(R.id.recy)
        TextView recy;
        @BindView(R.id.complain_state)
        TextView complainState;
    }

    /**
     * ==================================================
     * ==================== AddressAdapter ==============
     * ==================================================
     */
    class AddressAdapter extends BaseAdapter {

        /**
         * Points of one order, read from dataList when the adapter is built, so the row index must
         * be valid then. The value may be null, and then the nested list shows no rows.
         */
        private List<Order.Data.PlacePointList> placePointList;

        public AddressAdapter(int position) {
            placePointList = dataList.get(position).placePointList;
        }

        @Override
        public int getCount() {
            return placePointList==null?0:placePointList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (view==null) {
                view = View.inflate(context, R.layout.item_address, null);
                viewHolder = new ViewHolder();
                ButterKnife.bind(viewHolder, view);
                view.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Index 0 hides the upper connector and uses the green dot, the last index hides the
            // lower connector and uses red, and middle points show both lines in green. For three
            // points: point 0 is green with no top line, point 1 is green with both lines, and
            // point 2 is red with no bottom line. A single point takes the first branch and looks
            // like a start point.
            if (i==0) {
                viewHolder.top.setVisibility(View.GONE);
                viewHolder.bottom.setVisibility(View.VISIBLE);
                viewHolder.circle.setImageResource(R.drawable.main_circle_green);
            }else if(i==placePointList.size()-1){
                viewHolder.top.setVisibility(View.VISIBLE);
                viewHolder.bottom.setVisibility(View.GONE);
                viewHolder.circle.setImageResource(R.drawable.main_circle_red);
            }else {
                viewHolder.top.setVisibility(View.VISIBLE);
                viewHolder.bottom.setVisibility(View.VISIBLE);
                viewHolder.circle.setImageResource(R.drawable.main_circle_green);
            }
            Order.Data.PlacePointList placePoint = placePointList.get(i);
            viewHolder.pointName.setText(placePoint.placeName);
            viewHolder.pointAddr.setText(placePoint.address);
            return view;
        }

        /* ==========================================
          * ============= ViewHolder =================
          * ==========================================*/
        class ViewHolder {
            @BindView(R.id.point_name)
            TextView pointName;
            @BindView(R.id.point_addr)
            TextView pointAddr;
            @BindView(R.id.circle)
            ImageView circle;
            @BindView(R.id.top)
            View top;
            @BindView(R.id.bottom)
            View bottom;
        }
    }
}
