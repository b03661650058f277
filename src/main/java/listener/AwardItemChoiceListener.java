package listener;

import app.model4.ProductDetail2;

/**
 * Taps on a single product in a list of products (awards, comment products): a buy tap and a tap
 * on the item. Screens implement the pair under either name (onBuyClick/onItemChosen or
 * onProductClick/onProductShow); the lists report a buy as onBuyChoice and an item tap as
 * onItemChoice, which lead to the screen's buy action.
 */
public interface AwardItemChoiceListener {
    default void onBuyChoice(int position, ProductDetail2 sp) {
        onBuyClick(position, sp);
    }

    default void onItemChoice(int position, ProductDetail2 sp) {
        onBuyClick(position, sp);
    }

    default void onBuyClick(int position, ProductDetail2 sp) {
        onProductClick(position, sp);
    }

    default void onProductClick(int position, ProductDetail2 sp) {
    }

    default void onItemChosen(int position, ProductDetail2 sp) {
        onProductShow(position, sp);
    }

    default void onProductShow(int position, ProductDetail2 sp) {
    }
}
