package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.Local;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serializable model that adds article fields to PribeNex; every reference field below must also
 * be Serializable or serializing fails.
 */
@JsonAdapter(ArticleInfo.OwnFields.class)
public class ArticleInfo extends PribeNex implements Serializable {

	private static final long serialVersionUID = 1L;
	public boolean isFirstEditPost = false;
	public String title = "";
	public String content = "";
	public PribeNexImage image;
	public GuideType guideType;
	public ArrayList<GuideType> articleType;
	public List<String> matchBrand;
	/**
	 * Starts at 30 until a caller sets another state; rejectReason is kept empty by default.
	 */
	public int state = 30;
	public String rejectReason = "";
	public int platform = 0;
	public int publicTestId;
	/** 是否长文 */
	public boolean isLongArticle = false;
	/**
	 * Null by default; readers must check for null before use.
	 */
	public Local local = null;
	private long renewTime = 0;

	public long getRenewTime() {
		return renewTime;
	}

	public void setRenewTime(long renewTime) {
		this.renewTime = renewTime;
	}

	/** fastjson sets a title through this setter (not the field of the same name), and the search rows read the field. */
	@Override
	public void setTitle(String title) {
		super.setTitle(title);
		this.title = title;
	}

	/**
	 * title, content, matchBrand and publicTestId are declared here and in PribeNex, and Gson
	 * refuses a class that declares a JSON name twice. Gson reads and writes this class's copies
	 * (the ones the article screens read); a title and content read are set on PribeNex's too,
	 * which its getters return.
	 */
	static final class OwnFields implements TypeAdapterFactory {
		private static final List<String> HIDDEN = Arrays.asList("title", "content", "matchBrand", "publicTestId");

		@Override
		public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
			Gson own = gson.newBuilder().setExclusionStrategies(new ExclusionStrategy() {
				@Override
				public boolean shouldSkipField(FieldAttributes f) {
					return f.getDeclaringClass() == PribeNex.class && HIDDEN.contains(f.getName());
				}

				@Override
				public boolean shouldSkipClass(Class<?> c) {
					return false;
				}
			}).create();
			// Not registered in own, so own skips to the reflective adapter (past @JsonAdapter).
			TypeAdapter<T> fields = own.getDelegateAdapter(this, type);
			return new TypeAdapter<T>() {
				@Override
				public void write(JsonWriter out, T value) throws IOException {
					fields.write(out, value);
				}

				@Override
				public T read(JsonReader in) throws IOException {
					T value = fields.read(in);
					if (value instanceof ArticleInfo) {
						ArticleInfo article = (ArticleInfo) value;
						article.setTitle(article.title);
						article.setContent(article.content);
					}
					return value;
				}
			};
		}
	}
}
