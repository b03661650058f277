/*
 * Extends ProductDetail2 with one UgcInfo object, which stays null until setUgcInfo is called.
 */
package app.model4;

public class UgcProduct extends ProductDetail2 {

    private UgcInfo ugcInfo;

    public UgcInfo getUgcInfo() {
        return ugcInfo;
    }

    public void setUgcInfo(UgcInfo ugcInfo) {
        this.ugcInfo = ugcInfo;
    }
}
