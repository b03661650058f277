/*
 * Extends PreferenceOption only to add two fixed integer ids, 1 and 2, as named constants.
 */
package app.model4;

public class Gender extends PreferenceOption {

    public static final int ID_MALE = 1;
    public static final int ID_FEMALE = 2;
}
