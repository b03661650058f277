package app.ad.model;

/**
 * A navigation target as the models and the router name it: the same fields as AdScheme, so
 * that either kind goes to DeepLinkRouter.
 */
public class SchemeInfo extends AdScheme {
	private static final long serialVersionUID = 1L;
}
