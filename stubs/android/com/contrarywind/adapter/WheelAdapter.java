/* Stand-in for the Android-PickerView WheelView library (not served by Maven Central): the items a
 * WheelView shows. */
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    /** The index of item, or -1. */
    int indexOf(T item);
}
