/*
 * Response listing complaints, each with a title, description, three photo fields, creation time
 * and a complaint type.
 */
package com.ralrera.shundaolahuo.bean;

import java.util.List;

public class OrderComplain extends Result {

    public List<Data> data;

    public static class Data {

        public String id;
        public String orderId;
        public String userId;
        public String title;
        public String description;
        public String photo1;
        public String photo2;
        public String photo3;
        public String createTime;
        public String complaintType;
    }
}
