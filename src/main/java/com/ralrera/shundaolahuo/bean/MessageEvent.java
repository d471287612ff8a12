/*
 * Message object pairing an int type code with an untyped payload. A sender picks one of the
 * seventeen constants below and attaches a payload. A receiver has to cast getData to whatever
 * type the sender used for that code, so both sides must agree on it.
 */
package com.ralrera.shundaolahuo.bean;

public class MessageEvent {

    public static final int UPDATE_ADDRESS_INFO = 1;//修改地址返回
    public static final int ORDER_TAKING = 2;//抢单后更新ui
    public static final int SET_BANK_INFO = 3;//添加钱包信息
    public static final int UPDATE_MONEY = 4;//更新钱包余额
    public static final int PAY_SUCCESS = 5;//支付成功
    public static final int PAY_CANCLE = 6;//订单支付中取消
    public static final int ARRIVE_POINT = 7;//到达地点
    public static final int SAVE_REMARK = 8;//存储备注信息
    public static final int START_CAMERA = 9;//调整到相机界面
    public static final int LEAVE_POINT = 10;//离开地点
    public static final int UPDATE_COST = 11;//更新费用页面信息
    public static final int CANCLE_DIALOG = 12;//告诉订单页面弹出订单取消的dialog
    public static final int CANCLE_BY_DRIVER = 13;//告诉订单页面司机取消了订单
    public static final int PAY_INFO_DIALOG = 14;//弹出支付信息的dialog
    public static final int UPDATE_CURRENT_CITY = 15;//告诉主页更新城市
    public static final int ORDER_PAY_COMPLETED = 16;//订单支付完成
    public static final int UPDATE_ORDER_LIST = 17;//更新订单列表

    /**
     * Any int is accepted. Nothing ties it to the constants above.
     */
    private int type;
    /**
     * May be null, since the constructor does not check it.
     */
    private Object data;

    public MessageEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
