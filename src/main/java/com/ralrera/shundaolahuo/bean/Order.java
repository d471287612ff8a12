/*
 * Response listing orders. Each order carries an int status with a display name, vehicle and
 * payment fields, and an ordered list of place points. Each point has its own int status, string
 * coordinates, contact details, arrive, leave and wait times, and a distance from the previous
 * point.
 */
package com.ralrera.shundaolahuo.bean;

import java.util.List;

public class Order extends Result {

    public List<Data> data;

    public static class Data {

        public String orderId;
        public int status;
        public String statusName;
        public String vehicleTypeName;
        public String userTime;
        public String payStatus;
        public String complaintStatus;
        public String commentStatus;
        public String orderCreateTime;
        public String driverId;
        public String mapServiceId;
        public String mapTerminalId;
        public String orderType;
        public String receiverType;
        /**
         * Each point also repeats its order's orderId.
         */
        public List<PlacePointList> placePointList;

        public static class PlacePointList {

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
        }
    }
}
