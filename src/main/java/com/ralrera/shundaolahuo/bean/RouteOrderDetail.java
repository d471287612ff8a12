/*
 * Response describing one order in full: status, fees, distance, driver and vehicle, a payment
 * summary and the ordered place points. The nested PayInfo has the same fields as
 * SubmitOrder.Data. PlacePoint has every field of Order.Data.PlacePointList plus overTimeFee and
 * dealUserId. They are separate classes, so values must be copied field by field between them.
 */
package com.ralrera.shundaolahuo.bean;

import java.util.List;

public class RouteOrderDetail extends Result {

    public Data data;

    public static class Data {

        public String orderId;
        /**
         * The status is a string here, while Order.Data holds it as an int.
         */
        public String status;
        public String statusName;
        public String vehicleTypeName;
        public String payStatus;
        public String totalFee;
        public String orderType;
        public String orderTotalFee;
        public String totalDistance;
        /**
         * This is the nested class below, not the top-level PayInfo response. It holds distance,
         * time and amount totals.
         */
        public PayInfo payInfo;
        public List<PlacePoint> placePointList;
        public String driverId;
        public String driverName;
        public String driverPhone;
        public String driverScore;
        public String carNo;
        public String userTime;

        public static class PayInfo {

            public String orderId;
            public String totalDistance;
            public String totalTimes;
            public String totalAmount;
            public String totalPaidAmount;
            public String totalForPayAmount;
            public String preContent;
            public String afterContent;
        }

        public static class PlacePoint {

            public String orderId;
            public String id;
            public int status;
            public String lat;
            public String log;
            public String contactName;
            public String contactPhone;
            public String arriveTime;
            public String leaveTime;
            public String waitTime;
            public String orderNum;
            public String address;
            public String placeName;
            public String distanceFromLastPoint;
            public String overTimeFee;
            public String dealUserId;
        }
    }
}
