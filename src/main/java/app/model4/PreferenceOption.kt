/*
 * Adds a name, a value string and a selected flag, starting false, to an inherited
 * SearchPreference id and type.
 */
package app.model4

open class PreferenceOption : SearchPreference() {
    var selected:Boolean = false
    var name:String = ""
    var value:String = ""
}
