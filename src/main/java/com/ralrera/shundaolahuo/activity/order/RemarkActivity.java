/*
 * Lets the user build an order remark from preset phrases and free text, then sends it back to the
 * order screen as a SAVE_REMARK event. init fills a flexbox with one tappable item for each entry
 * of the remarkList passed in the intent. Tapping an item appends its text to the edit box. Save
 * posts the trimmed text on EventBus and finishes; blank text is refused with a toast.
 */
package com.ralrera.shundaolahuo.activity.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.base.BaseActivity;
import com.ralrera.shundaolahuo.bean.ArrivePoint;
import com.ralrera.shundaolahuo.bean.MessageEvent;
import com.ralrera.shundaolahuo.util.StackTopNameUtils;
import com.ralrera.shundaolahuo.util.ToastUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemarkActivity extends BaseActivity {
    @BindView(R.id.remark_item)
    FlexboxLayout remarkItem;
    @BindView(R.id.remark_detail)
    EditText remarkDetail;
    private HashMap<String, Object> data;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_remark;
    }

    @Override
    public void init() {
        EventBus.getDefault().register(this);
        data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        // Requires a non-null remarkList entry, which PlaceOrderActivity passes from its own
        // extras.
        List<String> remarkList = (List<String>) data.get("remarkList");
        // Clears the container before adding items, so any views from the layout itself are
        // replaced.
        remarkItem.removeAllViews();

        for (String remark : remarkList) {
            final TextView tv = (TextView) View.inflate(RemarkActivity.this, R.layout.item_remark, null);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both texts are trimmed before joining. For example, a box holding "A" plus a
                    // tap on "B" gives "A,B", while an empty or blank box becomes just "B".
                    String itemText = tv.getText().toString().trim();
                    String currentText = remarkDetail.getText().toString().trim();
                    if(TextUtils.isEmpty(currentText)){
                        remarkDetail.setText(itemText);
                    }else{
                        remarkDetail.setText(currentText + "," + itemText);
                    }
                }
            });
            tv.setText(remark);
            remarkItem.addView(tv);
        }
    }

    @OnClick({R.id.back, R.id.save})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.save:
                String sRemarkDetail = remarkDetail.getText().toString().trim();
                if (TextUtils.isEmpty(sRemarkDetail)) {
                    ToastUtils.showToast("请输入备注");
                } else {
                    // The event is posted before finishing. PlaceOrderActivity sits below in the
                    // stack and is still registered, so it receives the text on the main thread.
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.SAVE_REMARK, sRemarkDetail));
                    finish();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDialogMessage(MessageEvent messageEvent) {
        Class clazz = StackTopNameUtils.getStackTopActivityClass();
        if (getClass() == clazz) {
            ArrivePoint arrivePoint = (ArrivePoint) messageEvent.getData();
            if (messageEvent.getType() == MessageEvent.ARRIVE_POINT) {
                ToastUtils.showToast(arrivePoint.contentAlert);
            } else if (messageEvent.getType() == MessageEvent.LEAVE_POINT) {
                ToastUtils.showToast(arrivePoint.contentAlert);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters to match the register call in init.
        EventBus.getDefault().unregister(this);
    }
}
