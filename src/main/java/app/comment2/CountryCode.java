/*
 * Describes one country entry, with its code, Chinese and English names and phone dialing code,
 * for Gson to fill from snake_case JSON keys.
 */
package app.comment2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CountryCode implements Serializable {

    /**
     * Gson matches the key named in each SerializedName, so renaming the Java field keeps the JSON
     * mapping, while changing the annotation string breaks it.
     */
    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("chinese_name")
    public String chineseName;

    @SerializedName("english_name")
    public String englishName;

    @SerializedName("phone_code")
    public String phoneCode;

    /**
     * Fields are public as well as wrapped in accessors, so values can change without passing
     * through a setter.
     */
    public String getChineseName() {
        return chineseName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }
}
