package model3;

/**
 * Immutable app settings of a {@link Snapshot}: the status the server gave and where reports go.
 */
public class Settings {
    public final String status;
    public final String url;
    public final boolean updateRequired;

    public Settings(String status, String url, boolean updateRequired) {
        this.status = status;
        this.url = url;
        this.updateRequired = updateRequired;
    }
}
