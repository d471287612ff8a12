/*
 * Response describing an available install: status, client type, file name and path, version,
 * description, creation time and a force flag.
 */
package com.ralrera.shundaolahuo.bean;

public class UpgradeInfo extends Result{

    public Data data;

    public static class Data {

        public String id;
        public String status;
        public String clientType;
        public String setupFileName;
        public String version;
        public String upgradeDesc;
        public String filePath;
        public String createTime;
        /**
         * Held as a string, not a boolean, so its value must be compared as text.
         */
        public String isForce;
    }
}
