package events;

/**
 * Posted when the user picks a city for the local pages.
 */
public class CityEvent {

    private final String cityId;

    public CityEvent(String cityId) {
        this.cityId = cityId;
    }

    public String getCityId() {
        return cityId;
    }
}
