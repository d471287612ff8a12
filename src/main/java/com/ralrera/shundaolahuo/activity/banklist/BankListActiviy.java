/*
 * Lists the user's bound bank cards and lets the user add, remove or pick one. Every onResume
 * posts the user id to the card-list endpoint and replaces the contents of dataList, the list
 * given to the adapter in init, so a card added on AddBankCardActivity appears on return. A long
 * press asks for confirmation and posts an unbind request, removing the row locally when the
 * reply's code is 1. When the screen is opened with isClick "1", tapping a card posts it on
 * EventBus as SET_BANK_INFO and closes the screen; otherwise taps do nothing.
 */
package com.ralrera.shundaolahuo.activity.banklist;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.alibaba.fastjson.JSONObject;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.addbankcard.AddBankCardActivity;
import com.ralrera.shundaolahuo.activity.base.BaseActivity;
import com.ralrera.shundaolahuo.activity.base.BaseApplication;
import com.ralrera.shundaolahuo.adapter.CardListAdapter;
import com.ralrera.shundaolahuo.bean.ArrivePoint;
import com.ralrera.shundaolahuo.bean.Card;
import com.ralrera.shundaolahuo.bean.MessageEvent;
import com.ralrera.shundaolahuo.bean.Result;
import com.ralrera.shundaolahuo.util.HttpUtils;
import com.ralrera.shundaolahuo.util.IntentUtils;
import com.ralrera.shundaolahuo.util.StackTopNameUtils;
import com.ralrera.shundaolahuo.util.ToastUtils;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BankListActiviy extends BaseActivity {

    @BindView(R.id.card_list)
    ListView cardList;

    /**
     * The isClick value from the launching intent's data map; only "1" turns on card selection.
     */
    private String isClick;
    /**
     * Backing rows for the adapter; loads clear and refill this same list rather than reassigning
     * it, then notify the adapter.
     */
    private List<Card.Data> dataList;
    private CardListAdapter cardListAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_bank_list;
    }

    @Override
    public void init() {
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // The launcher must pass a HashMap extra named data; if it is absent, getSerializableExtra
        // returns null and reading isClick throws.
        HashMap data = (HashMap) intent.getSerializableExtra("data");
        isClick = (String) data.get("isClick");

        dataList = new ArrayList<>();

        cardListAdapter = new CardListAdapter(this);
        cardListAdapter.setData(dataList);
        cardList.setAdapter(cardListAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        findData();
    }

    private void findData() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("userId", BaseApplication.AccountInfo.id);
        // Request id 1 comes back to each callback as what.
        HttpUtils.requestPostData(1, "http://203.0.113.10/core-business/find/bank/card/list", data, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (what == 1 && response.responseCode() == 200) {
                    try {
                        String data = response.get();
                        if (TextUtils.isEmpty(data)) {
                            ToastUtils.showToast("没有数据");
                        } else {
                            Card card = JSONObject.parseObject(data, Card.class);
                            // A null body or an empty card list clears the rows, so cards from an
                            // earlier load do not stay on screen.
                            if (card == null || card.data == null || card.data.isEmpty()) {
                                ToastUtils.showToast("没有数据");
                                dataList.clear();
                                cardListAdapter.notifyDataSetChanged();
                            } else {
                                dataList.clear();
                                dataList.addAll(card.data);
                                cardListAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure only shows the toast and leaves the current rows as they
                        // are.
                        ToastUtils.showToast("没有数据");
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (what == 1) {
                    ToastUtils.showToast("绑定失败");
                }
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    @OnClick({R.id.back, R.id.add_card})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                back();
                break;
            case R.id.add_card:
                addCard();
                break;
        }
    }

    private void addCard() {
        IntentUtils.startActivity(this, AddBankCardActivity.class);
    }

    private void back() {
        finish();
    }

    /**
     * Confirm sits on the negative button and cancel on the neutral one. The captured position is
     * used both to pick the card and, on success, to remove that row.
     */
    @OnItemLongClick(R.id.card_list)
    public boolean onItemLongClick(int position) {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("确定解绑银行卡吗?").setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The card is read when the user confirms, not when the dialog opens.
                Card.Data data = dataList.get(position);
                HashMap<String, Object> param = new HashMap<>();
                param.put("cardId", data.id);
                param.put("userId", BaseApplication.AccountInfo.id);
                HttpUtils.requestPostData(1, "http://203.0.113.10/core-business/unbind/bank/card", param, new OnResponseListener<String>() {
                    @Override
                    public void onStart(int what) {
                    }

                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        if (what == 1 && response.responseCode() == 200) {
                            try {
                                String data = response.get();
                                if (TextUtils.isEmpty(data)) {
                                    ToastUtils.showToast("解绑失败");
                                } else {
                                    Result result = JSONObject.parseObject(data, Result.class);
                                    ToastUtils.showToast(result.message);
                                    // Only code 1 removes the row; the server's message is shown
                                    // either way.
                                    if (result.code == 1) {
                                        dataList.remove(position);
                                        cardListAdapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (Exception e) {
                                ToastUtils.showToast("解绑失败");
                            }
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        if (what == 1) {
                            ToastUtils.showToast("解绑失败");
                        }
                    }

                    @Override
                    public void onFinish(int what) {
                    }
                });
            }
        }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
        // Returning true consumes the long press, so the ListView does not also fire the item
        // click.
        return true;
    }

    /**
     * 点击条目：选择模式下把所选银行卡发回并关闭页面
     */
    @OnItemClick(R.id.card_list)
    public void onItemClick(int position) {
        // Outside selection mode a tap does nothing.
        if ("1".equals(isClick)) {
            // The chosen Card.Data travels as the event's data under type SET_BANK_INFO.
            EventBus.getDefault().post(new MessageEvent(MessageEvent.SET_BANK_INFO, dataList.get(position)));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in init.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 在主线程中执行
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDialogMessage(MessageEvent messageEvent) {
        // Only the activity on top of the stack shows the alert.
        Class clazz = StackTopNameUtils.getStackTopActivityClass();
        if (this.getClass() != clazz) {
            return;
        }
        // Other event types, such as the SET_BANK_INFO event posted by onItemClick, carry
        // different data, so they are dropped before the ArrivePoint cast.
        if (messageEvent.getType() != MessageEvent.ARRIVE_POINT && messageEvent.getType() != MessageEvent.LEAVE_POINT) return;
        ArrivePoint data = (ArrivePoint) messageEvent.getData();
        if (messageEvent.getType() == MessageEvent.ARRIVE_POINT) {
            ToastUtils.showToast(data.contentAlert);
        } else if (messageEvent.getType() == MessageEvent.LEAVE_POINT) {
            ToastUtils.showToast(data.contentAlert);
        }
    }
}
