/* Stand-in for the Android-PickerView WheelView library (not served by Maven Central): told the
 * index a WheelView settles on after the user turns it. */
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
