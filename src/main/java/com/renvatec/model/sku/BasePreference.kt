/*
 * Holds a numeric preference kind and an id, with the kind codes and gender strings kept as shared
 * constants; @Keep stops shrinking tools from removing or renaming it.
 */
package com.renvatec.model.sku

import androidx.annotation.Keep

@Keep
open class BasePreference {

    var type: Int = 0
    var id: Int = 0

    companion object {

        /**
         * The kind codes run 0 to 4 and then jump to 6, so no constant here uses 5.
         */
        const val PREFERENCE_TYPE_GENDER: Int = 0

        /**
         * These gender strings sit between the gender and category codes but are plain strings,
         * not kind codes.
         */
        const val GENDER_FEMALE = "female"
        const val GENDER_MALE = "male"
        const val GENDER_GIRL = "girl"
        const val GENDER_BOY = "boy"
        const val GENDER_FEMALE_INFANT = "female_infant"
        const val GENDER_MALE_INFANT = "male_infant"

        const val PREFERENCE_TYPE_CATEGORY: Int = 1

        const val PREFERENCE_TYPE_SUBJECT: Int = 2

        const val PREFERENCE_TYPE_SELLER: Int = 3

        const val PREFERENCE_TYPE_BRAND: Int = 4

        const val PREFERENCE_TYPE_SKIP: Int = 6
    }
}
