package listener;

import app.model4.ProductDetail2;

/**
 * Taps in a deal's list of single products: the lists report onItemClick/onSpItemClick with the
 * product and what was tapped; screens implement onSpBuyClick, and onSpUserClick for a tap on the
 * user who recommended it.
 */
public interface DealSpItemClickListener {
    default void onItemClick(int position, ProductDetail2 sp, String tag) {
        onSpItemClick(position, sp, tag);
    }

    default void onSpItemClick(int position, ProductDetail2 sp, String actionType) {
        onSpBuyClick(position, sp, actionType);
    }

    void onSpBuyClick(int position, ProductDetail2 sp, String tag);

    default void onSpUserClick(int position, String tag) {
    }
}
