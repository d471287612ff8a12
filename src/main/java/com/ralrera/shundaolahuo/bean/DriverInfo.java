/*
 * Response with a driver's base details and their comment list. The nested Comment has the same
 * two fields as DriverComment.Data, and JugdeAdapter accepts either type.
 */
package com.ralrera.shundaolahuo.bean;

import java.util.List;

public class DriverInfo extends Result {

    public Data data;

    public static class Data {

        public BaseInfo baseInfo;
        public List<Comment> commentList;

        public static class BaseInfo {

            public String driverName;
            public String vehicleTypeInfo;
            public String carNo;
            public String vehicleTypeName;
            /**
             * Order count and score are strings, not numbers.
             */
            public String orderCount;
            public String commentScore;
        }

        public static class Comment {

            public String averageScore;
            public String content;
        }
    }
}
