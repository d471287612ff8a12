/*
 * Plain holder of map, alert, driver, order and user fields. It does not extend Result, so it has
 * no code or message.
 */
package com.ralrera.shundaolahuo.bean;

public class OrderMsg {

    public String mapServiceId;
    public String mapTerminalId;
    public String contentAlert;

    public String driverId;
    public String driverName;
    public String driverPhone;
    public String orderId;
    public String userId;
}
