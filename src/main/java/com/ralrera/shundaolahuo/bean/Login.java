/*
 * Response carrying a token, the user's profile and a set of system configuration values. Its
 * SysConfig is a nested class separate from the top-level SysConfig response. It has all of that
 * class's data fields plus two driver notice fields, so values must be copied field by field
 * between them.
 */
package com.ralrera.shundaolahuo.bean;

public class Login extends Result {

    public Data data;

    public static class Data {

        public String token;
        public UserInfo userInfo;
        public SysConfig sysconfig;

        public static class UserInfo {

            public String id;
            public String account;
            public String nickName;
            public String sex;
            public String headImg;
            public String userType;
            public String passWord;
            public String refereeName;
            public String registrionId;
        }

        public static class SysConfig {

            public String serviceTel;
            public String feeScaleUrl;
            public String userAgreementUrl;
            public String driverNoticeUrl;
            public String driverNoticeContent;
            public String cancelReason;
            public String mapPlaceType;
            public String zoomLevel;
        }
    }
}
