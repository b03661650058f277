package options;

/**
 * The request body settings an AdConfig carries (AdConfigBuilder.setBody); null unless set.
 * Nothing reads its contents yet.
 */
public final class AppSettings {
}
