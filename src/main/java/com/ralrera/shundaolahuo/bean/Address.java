/*
 * Mutable, serializable holder for one place and its contact, with flags for whether it has a
 * value and whether it needs checking. It can be cleared in place or overwritten from another
 * instance.
 */
package com.ralrera.shundaolahuo.bean;

import java.io.Serializable;

public class Address implements Serializable {
    public String placeName;
    public String placeAddress;
    public String contactName;
    public String contactPhone;
    public String placePosition;
    public boolean isHasValue;
    public boolean isNeedCheck;

    public Address(){}

    /**
     * Sets only isNeedCheck. The text fields start null and isHasValue starts false.
     */
    public Address(boolean isNeedCheck){this.isNeedCheck = isNeedCheck;}

    public void init(){
        placeName = null;
        placeAddress = null;
        contactName = null;
        contactPhone = null;
        isHasValue = false;
        isNeedCheck = false;
    }

    /**
     * Copies every field into this instance, so code holding this object sees the new values. A
     * null argument throws.
     */
    public void copy(Address address){
        this.placeName = address.placeName;
        this.placeAddress = address.placeAddress;
        this.contactName = address.contactName;
        this.contactPhone = address.contactPhone;
        this.placePosition = address.placePosition;
        this.isHasValue = address.isHasValue;
        this.isNeedCheck = address.isNeedCheck;
    }
}
