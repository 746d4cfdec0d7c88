package me.galrivel.abyty.viewutils.control.wheel;

/**
 * Supplies wheel items as text. getItem may return null for an index.
 */
public interface WheelAdapter {
/**
 * Gets items count
 * @return the count of wheel items
 */
int getItemsCount();
/**
 * Gets a wheel item by index.
 * @param index the item index
 * @return the wheel item text or null
 */
String getItem(int index);
/**
 * Gets maximum item length.
 * @return the maximum item length
 */
int getMaximumLength();
}
