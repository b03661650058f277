/*
 * Combines the item-started and item-updated callbacks into a single listener type.
 */
package app.callback2;

public interface CompositeItemListener extends ItemCallback, ItemListener {
}
