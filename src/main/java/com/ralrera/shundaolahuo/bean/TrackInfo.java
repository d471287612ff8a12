/*
 * Response with vehicle types and a list of service stations. Each vehicle type has special
 * requirements, and each station has an address and coordinates. The vehicle classes have the same
 * fields as those in IndexInfo but are separate types, and this SpecialRequirement is not
 * Serializable.
 */
package com.ralrera.shundaolahuo.bean;

import java.util.List;

public class TrackInfo extends Result {

    public Data data;

    public static class Data {

        public List<VehicleTypeInfo> vehicleTypeInfoList;
        public List<ServiceStationList> serviceStationList;

        public static class VehicleTypeInfo {

            public TypeInfo typeInfo;
            public List<SpecialRequirement> specialRequirementList;

            public static class TypeInfo {

                public String volume;
                public String width;
                public String image;
                public String carryingCapacity;
                public String length;
                public String typeName;
                public String height;
                public String id;
            }

            public static class SpecialRequirement {

                public String requireName;
                public String id;
                public String vehicleTypeId;
                public String feeAmount;
            }
        }

        /**
         * Station coordinates are lat and log strings, as in Order.
         */
        public static class ServiceStationList {

            public String province;
            public String city;
            public String id;
            public String log;
            public String stationName;
            public String lat;
            public String address;
        }
    }
}
