/*
 * Response bundling four lists: service levels, distribution fee rules, vehicle types with their
 * special requirements, and remark strings. All of these are plain public fields that can be read
 * directly.
 */
package com.ralrera.shundaolahuo.bean;

import java.io.Serializable;
import java.util.List;

public class IndexInfo extends Result {

    public Data data;

    public static class Data {

        public List<ServiceVehicleLevel> serviceVehicleLevelList;
        public List<DistributionFee> distributionFeeList;
        public List<VehicleTypeInfo> vehicleTypeInfoList;
        public List<String> remarkList;

        public static class ServiceVehicleLevel {

            public String name;
            public String desc;
            public String id;
        }

        /**
         * Its three fee and mileage fields are doubles, so they can enter arithmetic without
         * parsing, unlike the string fields around them.
         */
        public static class DistributionFee {

            public String provence;
            public String city;
            public String vehicleTypeId;
            public double feeAmountPerMileage;
            public double startFee;
            public String feeType;
            public String serviceLevelType;
            public String id;
            public double startMileage;
        }

        public static class VehicleTypeInfo {

            public TypeInfo typeInfo;
            /**
             * Requirements are listed under each vehicle type, and each requirement also carries
             * its own vehicleTypeId.
             */
            public List<SpecialRequirement> specialRequirementList;

            public static class TypeInfo {

                public String id;
                public String volume;
                public String width;
                public String image;
                public String carryingCapacity;
                public String typeName;
                public String height;
                public String length;
            }

            /**
             * Serializable on its own, unlike the classes that contain it, so single requirements
             * can be serialized without the enclosing response.
             */
            public static class SpecialRequirement implements Serializable {

                public String requireName;
                public String vehicleTypeId;
                public String feeAmount;
                public String id;
            }
        }
    }
}
