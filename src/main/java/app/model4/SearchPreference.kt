/*
 * Base preference carrying an int id and type, with shared constants: gender strings and integer
 * preference type codes.
 */
package app.model4

open class SearchPreference {
    var id:Int = 0
    /**
     * Defaults to 0, which equals PREFERENCE_TYPE_GENDER, so an unset type reads as gender.
     */
    var type:Int = 0
    companion object SearchPreferenceCompanion{
        /**
         * Gender codes are strings, kept apart from the int type codes below.
         */
        const val GENDER_BOY = "boy"
        const val GENDER_GIRL = "girl"
        const val GENDER_MALE = "male"
        const val GENDER_FEMALE = "female"
        const val GENDER_MALE_INFANT = "male_infant"
        const val GENDER_FEMALE_INFANT = "female_infant"
        /*偏好选项 选项性别*/
        const val PREFERENCE_TYPE_GENDER = 0
        /*偏好选项 品类偏好*/
        const val PREFERENCE_TYPE_CATEGORY = 1
        /*偏好选项 主题偏好*/
        const val PREFERENCE_TYPE_SUBJECT = 2
        /*偏好选项 卖家偏好*/
        const val PREFERENCE_TYPE_SELLER = 3
        /*偏好选项 品牌偏好*/
        const val PREFERENCE_TYPE_BRAND = 4
        /**
         * No constant here has the value 5, so SKIP comes right after BRAND's 4.
         */
        const val PREFERENCE_TYPE_SKIP = 6
    }
}
