/*
 * Carries a code plus link data, an enabled flag with a title, subtitle and url, all set once by
 * the constructor. No setters exist, so each instance keeps the values it was built with.
 */
package app.response;

public class LinkResponse extends ResponseBase{

    private boolean enabled;

    private String title;

    private String subtitle;

    private String url;

    public LinkResponse(int code,boolean enabled,String title, String subtitle,String url) {
        super(code);
        this.enabled=enabled;
        this.title=title;
        this.subtitle=subtitle;
        this.url=url;
    }


    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
