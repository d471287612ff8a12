/*
 * A payment-summary dialog with cancel and pay buttons whose clicks go to a callback the caller
 * supplies. The layout is built and filled from the data map only once, in onCreate, so setData
 * must be called before the dialog is first shown. The callback is read at click time, so
 * setClicklistener can be called at any point before a button is pressed. The window width is set
 * to 80% of the screen width.
 */
package com.ralrera.shundaolahuo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralrera.shundaolahuo.R;

import java.util.HashMap;

public class PayInfoDialog extends Dialog {
    private Context context;
    private TextView afterContent;
    private TextView preContent;
    private TextView totalAmount;
    private TextView totalDistance;
    private TextView totalForPayAmount;
    private TextView totalPaidAmount;
    private TextView totalTimes;
    /**
     * Every value read from this map is cast to String, so a non-String value throws
     * ClassCastException in init. A missing key puts the literal text "null" into a labelled line.
     */
    private HashMap<String,Object> data;
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface{

        void cancle();

        void pay();
    }

    /**
     * A new instance is attached to each button. It dispatches on the view id and ignores any
     * other id. Clicks do nothing while no callback has been set.
     */
    private class clickListener implements android.view.View.OnClickListener{

        @Override
        public void onClick(View v) {
            if(clickListenerInterface!=null) {
                int id = v.getId();
                switch (id) {
                    case R.id.cancle:
                        clickListenerInterface.cancle();
                        break;

                    case R.id.pay:
                        clickListenerInterface.pay();
                        break;

                }
            }
        }
    }

    public PayInfoDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public PayInfoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected PayInfoDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * This is called from onCreate. Calling it again inflates a new layout and replaces the
     * content view and all field references.
     */
    public void init()
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_payinfo,null);
        setContentView(view);

        afterContent = (TextView) view.findViewById(R.id.afterContent);
        preContent = (TextView) view.findViewById(R.id.preContent);
        totalAmount = (TextView) view.findViewById(R.id.totalAmount);
        totalDistance = (TextView) view.findViewById(R.id.totalDistance);
        totalForPayAmount = (TextView) view.findViewById(R.id.totalForPayAmount);
        totalPaidAmount = (TextView) view.findViewById(R.id.totalPaidAmount);
        totalTimes = (TextView) view.findViewById(R.id.totalTimes);

        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        TextView pay = (TextView) view.findViewById(R.id.pay);

        cancle.setOnClickListener(new clickListener());
        pay.setOnClickListener(new clickListener());

        // The width comes from the display metrics and is truncated by the int cast, for example
        // 1080 px times 0.8 gives 864. The height is left as the window already has it.
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        lp.width = (int) (d.widthPixels * 0.8); // 宽度
        dialogWindow.setAttributes(lp);

        // When no data has been set, the fields keep whatever text the layout defines.
        if(data!=null)
        {
            String sPreContent = (String) data.get("preContent");
            preContent.setText(sPreContent);
            String sAfterContent  = (String) data.get("afterContent");
            afterContent.setText(sAfterContent);
            String sTotalAmount = (String) data.get("totalAmount");
            // Each total is wrapped in a label and a unit, here total cost in yuan. The same
            // pattern follows for distance in kilometres, amounts to pay and paid in yuan, and
            // duration in minutes.
            totalAmount.setText("总费用:"+sTotalAmount+"元");
            String sTotalDistance = (String) data.get("totalDistance");
            totalDistance.setText("总路程:"+sTotalDistance+"公里");
            String sTotalForPayAmount = (String) data.get("totalForPayAmount");
            totalForPayAmount.setText("待支付:"+sTotalForPayAmount+"元");
            String sTotalPaidAmount = (String) data.get("totalPaidAmount");
            totalPaidAmount.setText("已支付:"+sTotalPaidAmount+"元");
            String sTotalTimes = (String) data.get("totalTimes");
            totalTimes.setText("总时长:"+sTotalTimes+"分钟");
        }
    }

    /**
     * Only the reference is stored. Changes made after the dialog is created are not displayed.
     */
    public void setData(HashMap<String,Object> data){
        this.data = data;
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface){
        this.clickListenerInterface = clickListenerInterface;
    }
}
