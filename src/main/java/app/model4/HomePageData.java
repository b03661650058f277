/*
 * Holds one home page section: a type string plus one field per section kind, with the TYPE_
 * constants naming the kinds. Each constant's value is spelled the same as the field for that
 * kind; for example TYPE_DEAL_TRENDING is "soaring" and pairs with the soaring field. The class
 * never reads type itself, so which field is filled for a given type is left to whoever builds or
 * reads the object.
 */
package app.model4;

public class HomePageData {

	/**
	 * Each value equals the name of its matching field below, so a type value can be matched to
	 * its field by name. TYPE_DEAL_TRENDING is the only constant whose name differs from its
	 * value; match on "soaring", not on the constant name.
	 */
	public static final String TYPE_CONTENTAGG = "contentAgg";
	public static final String TYPE_HOTBRAND = "hotBrand";
	public static final String TYPE_HOTCATEGORY = "hotCategory";
	public static final String TYPE_HOTSTORE = "hotStore";
	public static final String TYPE_TAGAGG = "tagAgg";
	public static final String TYPE_SEEN = "seen";
	public static final String TYPE_HOTSINGLEPRODUCT = "hotSingleProduct";
	public static final String TYPE_SUBJECT = "subject";
	public static final String TYPE_CONTENTPOSTAGG = "contentPostAgg";
	public static final String TYPE_DEAL_TRENDING = "soaring";
	public static final String TYPE_PERSONALIZED = "personalized";

	private AggregateGroup contentAgg;
	private AggregateGroup contentPostAgg;
	private TagGroup hotBrand;
	private TagGroup hotCategory;
	private TagGroup hotStore;
	private TagGroup tagAgg;
	/**
	 * seen is a plain String, while every other section is a group or subject object, so it
	 * carries no list or title of its own.
	 */
	private String seen;
	private SubjectInfo hotSingleProduct;
	private SubjectInfo subject;
	private SubjectInfo soaring;
	private SubjectInfo personalized;
	/**
	 * No default: type stays null until setType is called. Setting it neither clears nor fills any
	 * of the section fields.
	 */
	private String type;

	public AggregateGroup getContentAgg() {
		return contentAgg;
	}

	public AggregateGroup getContentPostAgg() {
		return contentPostAgg;
	}

	public TagGroup getHotBrand() {
		return hotBrand;
	}

	public TagGroup getHotCategory() {
		return hotCategory;
	}

	public SubjectInfo getHotSingleProduct() {
		return hotSingleProduct;
	}

	public TagGroup getHotStore() {
		return hotStore;
	}

	public SubjectInfo getPersonalized() {
		return personalized;
	}

	public String getSeen() {
		return seen;
	}

	public SubjectInfo getSoaring() {
		return soaring;
	}

	public SubjectInfo getSubject() {
		return subject;
	}

	public TagGroup getTagAgg() {
		return tagAgg;
	}

	public String getType() {
		return type;
	}

	public void setContentAgg(AggregateGroup contentAgg) {
		this.contentAgg = contentAgg;
	}

	public void setContentPostAgg(AggregateGroup contentPostAgg) {
		this.contentPostAgg = contentPostAgg;
	}

	public void setHotBrand(TagGroup hotBrand) {
		this.hotBrand = hotBrand;
	}

	public void setHotCategory(TagGroup hotCategory) {
		this.hotCategory = hotCategory;
	}

	public void setHotSingleProduct(SubjectInfo hotSingleProduct) {
		this.hotSingleProduct = hotSingleProduct;
	}

	public void setHotStore(TagGroup hotStore) {
		this.hotStore = hotStore;
	}

	public void setPersonalized(SubjectInfo personalized) {
		this.personalized = personalized;
	}

	public void setSeen(String seen) {
		this.seen = seen;
	}

	public void setSoaring(SubjectInfo soaring) {
		this.soaring = soaring;
	}

	public void setSubject(SubjectInfo subject) {
		this.subject = subject;
	}

	public void setTagAgg(TagGroup tagAgg) {
		this.tagAgg = tagAgg;
	}

	public void setType(String type) {
		this.type = type;
	}
}
