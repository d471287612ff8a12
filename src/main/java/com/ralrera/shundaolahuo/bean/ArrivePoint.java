/*
 * Plain holder of map, alert, point and order fields. It does not extend Result.
 */
package com.ralrera.shundaolahuo.bean;

public class ArrivePoint{

    public String mapServiceId;
    public String mapTerminalId;
    public String contentAlert;

    public String pointId;
    public String placeName;
    public String orderId;



}
