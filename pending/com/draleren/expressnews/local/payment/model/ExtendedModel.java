package com.draleren.expressnews.local.payment.model;

import com.stripe.android.model.m_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Each instance gets its own sets for extra field names and values, and both start empty.
 */
abstract class ExtendedModel extends m_2 {
    // extended fields
    Set<String> fieldNames;
    Map<String, Object> extraFields;

    ExtendedModel() {
        fieldNames = new HashSet<>();
        extraFields = new HashMap<>();
    }
}
