/*
 * Serializable record pairing a content type, defaulting to "post", with its id, author profile
 * and prize text.
 */
package app.message2;

import java.io.Serializable;

import app.auth.UserProfile;

public class PostContent implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * content类型，默认为post 发帖类型
	 */
	public String contentType = "post";

	/**
	 * content id，postId保留为deprecated类型
	 */
	public String contentId;

	@Deprecated
	public String postId;

	public UserProfile user;

	public String prize;

}
