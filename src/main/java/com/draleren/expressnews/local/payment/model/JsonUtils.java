/*
 * Converts between org.json values and plain Java maps and lists, recursing into nested objects
 * and arrays in both directions, and adds small helpers that read or write one typed field. On the
 * way in, values equal to the string "null" are dropped. On the way out, null entries are skipped,
 * and anything other than a map, list, number or boolean becomes its toString() text. The opt
 * helpers return null when a key is absent, the put helpers write nothing for null or blank input,
 * and JSONException is caught and ignored wherever it can arise.
 */
package com.draleren.expressnews.local.payment.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.stripe.android.StripeTextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* package */ class JsonUtils {

    @Nullable
    static List<Object> toList(@Nullable JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<Object> list = new ArrayList<>();
        // Each element is read with get(), and one that get() rejects is skipped. Nested arrays
        // become lists and nested objects become maps, so [1, "null", {"a": 2}] gives [1, {a=2}].
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                Object obj = jsonArray.get(i);
                if (obj instanceof JSONArray) {
                    list.add(JsonUtils.toList((JSONArray) obj));
                } else if (obj instanceof JSONObject) {
                    Map<String, Object> map = JsonUtils.toMap((JSONObject) obj);
                    if (map != null) {
                        list.add(map);
                    }
                } else if(!"null".equals(obj)) {
                    list.add(obj);
                }
            } catch (JSONException ignored) {
            }
        }
        return list;
    }

    @Nullable
    static Map<String, Object> toMap(@Nullable JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        Map<String, Object> map = new HashMap<>();
        Iterator keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            Object opt = jsonObject.opt(key);
            // Keys whose value is the string "null" are left out, so {"a": "null", "b": 1} gives
            // {b=1}.
            if (!"null".equals(opt) && opt != null) {
                if (opt instanceof JSONObject) {
                    map.put(key, JsonUtils.toMap((JSONObject) opt));
                } else if (opt instanceof JSONArray) {
                    map.put(key, JsonUtils.toList((JSONArray) opt));
                } else {
                    map.put(key, opt);
                }
            }
        }
        return map;
    }

    // Like toMap(), but stores every value as its toString()
    @Nullable
    static Map<String, String> toStringMap(@Nullable JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        Map<String, String> map = new HashMap<>();
        Iterator keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            Object opt = jsonObject.opt(key);
            if (!"null".equals(opt) && opt != null) {
                // Nested objects and arrays are not recursed into; they are stored as the JSON
                // text that org.json's toString() renders.
                map.put(key, opt.toString());
            }
        }
        return map;
    }

    @Nullable
    static JSONArray toJsonArray(@Nullable List list) {
        if (list == null) {
            return null;
        }

        JSONArray jsonArray = new JSONArray();
        // Null elements are dropped, so the output can be shorter than the input: [1, null, "a",
        // true] gives [1, "a", true]. Other object types, such as a Date, become strings.
        for (Object obj : list) {
            if (obj instanceof Map) {
                try {
                    //noinspection unchecked
                    jsonArray.put(JsonUtils.toJsonObject((Map<String, Object>) obj));
                } catch (ClassCastException ignored) {
                }
            } else if (obj instanceof List) {
                jsonArray.put(JsonUtils.toJsonArray((List) obj));
            } else if ((obj instanceof Number) || (obj instanceof Boolean)) {
                jsonArray.put(obj);
            } else if (obj != null) {
                jsonArray.put(obj.toString());
            }
        }
        return jsonArray;
    }

    /**
     * A method that returns a {@link JSONObject} representing this {@link Map}. Nested maps and
     * lists are converted recursively, numbers and booleans are kept, and any other
     * {@code value} is stored as its {@link Object#toString()}. Null values are skipped.
     *
     * @param map the {@link Map} to convert to {@link JSONObject}
     * @return a {@link JSONObject} representing {@code this}
     */
    @Nullable
    static JSONObject toJsonObject(@Nullable Map<String, ?> map) {
        if (map == null) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        Set<String> keys = map.keySet();
        for (String key : keys) {
            Object obj = map.get(key);
            if (obj == null) {
                continue;
            }
            try {
                if (obj instanceof Map) {
                    try {
                        //noinspection unchecked
                        jsonObject.put(key, JsonUtils.toJsonObject((Map<String, Object>) obj));
                    } catch (ClassCastException ignored) {
                    }
                } else if (obj instanceof List) {
                    jsonObject.put(key, JsonUtils.toJsonArray((List) obj));
                } else if ((obj instanceof Number) || (obj instanceof Boolean)) {
                    jsonObject.put(key, obj);
                } else {
                    jsonObject.put(key, obj.toString());
                }
            } catch (JSONException ignored) {
            }
        }
        return jsonObject;
    }

    @Nullable
    static Boolean optBoolean(@NonNull JSONObject jsonObject,
                                     @NonNull @Size(min = 1) String key) {
        // has() separates an absent key, which gives null, from a present one. A present value
        // that optBoolean cannot read as a boolean gives false.
        return !jsonObject.has(key) ? null : jsonObject.optBoolean(key);
    }

    @Nullable
    @Size(2)
    static String optCountryCode(@NonNull JSONObject jsonObject, @NonNull @Size(min = 1) String key) {
        // optString gives "" for a missing key, which nullIfEmpty turns into null. Only the length
        // is checked, so "AU" or "au" pass but "AUS" gives null.
        final String code = JsonUtils.nullIfEmpty(jsonObject.optString(key));
        return (code == null ||
                code.length() != 2) ? null : code;
    }

    @Nullable
    @Size(3)
    static String optCurrencyCode(@NonNull JSONObject jsonObject, @NonNull @Size(min = 1) String key) {
        // Same rule with length 3: "AUD" passes, and "AU" gives null.
        final String code = JsonUtils.nullIfEmpty(jsonObject.optString(key));
        return (code == null ||
                code.length() != 3) ? null : code;
    }

    @Nullable
    static Integer optInteger(@NonNull JSONObject jsonObject,
                                     @NonNull @Size(min = 1) String key) {
        // A present value that optInt cannot read as a number gives 0, not null; only a missing
        // key gives null.
        return !jsonObject.has(key) ? null : jsonObject.optInt(key);
    }

    @Nullable
    static Long optLong(@NonNull JSONObject jsonObject,
                               @NonNull @Size(min = 1) String key) {
        // Same absent-versus-present rule as optInteger.
        return !jsonObject.has(key) ? null : jsonObject.optLong(key);
    }

    static void putStringIfNotEmpty(@NonNull JSONObject jsonObject,
                                    @NonNull @Size(min = 1) String field,
                                   @Nullable String value) {
        // A blank value writes nothing, so an earlier value under the same field is kept rather
        // than cleared.
        if (!StripeTextUtils.isBlank(value)) {
            try {
                jsonObject.put(field, value);
            } catch (JSONException ignored) {
            }
        }
    }

    @Nullable
    static String nullIfEmpty(@Nullable String code) {
        // The literal text "null" counts as empty, so a value stored as that word reads back as
        // null.
        return "null".equals(code) || "".equals(code) ? null : code;
    }

    @Nullable
    static String optNonEmptyString(@NonNull JSONObject jsonObject, @NonNull @Size(min = 1) String key) {
        // Example: {"k": ""} and a missing "k" both give null.
        return nullIfEmpty(jsonObject.optString(key));
    }

    static void putBoolean(@NonNull JSONObject jsonObject, @NonNull @Size(min = 1) String key, @Nullable Boolean value) {
        // A null value leaves the key untouched; putInteger below follows the same rule.
        if (value == null) {
            return;
        }

        try {
            jsonObject.put(key, value.booleanValue());
        } catch (JSONException ignored) {
        }
    }

    static void putInteger(@NonNull JSONObject jsonObject, @NonNull @Size(min = 1) String key, @Nullable Integer value) {
        if (value == null) {
            return;
        }
        try {
            jsonObject.put(key, value.intValue());
        } catch (JSONException ignored) {
        }
    }

}
