/*
 * Abstract StripeJsonModel base that gives each subclass instance an empty set of field names and
 * an empty map of extra values.
 */
package com.draleren.expressnews.local.payment.model;

import com.stripe.android.model.StripeJsonModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

abstract class ExtendedModel extends StripeJsonModel {
    // extended fields
    Set<String> fieldNames;
    Map<String, Object> extraFields;

    ExtendedModel() {
        fieldNames = new HashSet<>();
        extraFields = new HashMap<>();
    }
}
