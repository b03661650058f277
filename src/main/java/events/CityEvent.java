package events;

/**
 * Posted when the user picks a city for the local pages.
 */
public class CityEvent {

    private final String cityId;
    /** The picked city's address part (the local pages' URLs carry it). */
    private String cityUrl;

    public CityEvent(String cityId) {
        this.cityId = cityId;
    }

    public CityEvent(String cityId, String cityUrl) {
        this.cityId = cityId;
        this.cityUrl = cityUrl;
    }

    public String getCityUrl() {
        return cityUrl;
    }

    public String getCityId() {
        return cityId;
    }
}
