package com.draleren.expressnews.local.payment.view;

import android.content.Context;
import android.util.AttributeSet;

import com.stripe.android.model.Card;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The card entry form of the payment screens (Stripe's multi-line card widget), with the icon of
 * each card brand for the saved-card rows: the brand as Stripe names it ("Visa", "American
 * Express", ...) or as the backend sends it in lower case ("visa", "amex", ...), to a drawable.
 */
public class CardMultilineWidget extends com.stripe.android.view.CardMultilineWidget {

    public static final Map<String, Integer> BRAND_ICON_MAP;
    /** The same map under the names other screens use. */
    public static final Map<String, Integer> CARD_BRAND_ICONS;
    public static final Map<String, Integer> BRAND_ICONS;

    static {
        Map<String, Integer> icons = new HashMap<>(Card.BRAND_RESOURCE_MAP);
        for (Map.Entry<String, Integer> entry : Card.BRAND_RESOURCE_MAP.entrySet()) {
            icons.put(entry.getKey().toLowerCase(Locale.ROOT), entry.getValue());
        }
        icons.put("amex", Card.BRAND_RESOURCE_MAP.get(Card.AMERICAN_EXPRESS));
        icons.put("diners", Card.BRAND_RESOURCE_MAP.get(Card.DINERS_CLUB));
        icons.put("master", Card.BRAND_RESOURCE_MAP.get(Card.MASTERCARD));
        BRAND_ICON_MAP = Collections.unmodifiableMap(icons);
        CARD_BRAND_ICONS = BRAND_ICON_MAP;
        BRAND_ICONS = BRAND_ICON_MAP;
    }

    public CardMultilineWidget(Context context) {
        super(context);
    }

    public CardMultilineWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardMultilineWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
