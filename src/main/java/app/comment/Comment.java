/*
 * Serializable comment model filled from JSON by fastjson, with plain fields and accessors plus a
 * few derived checks. State strings decide whether the comment counts as deleted and whether it
 * can be replied to. Root status comes from an explicit flag when one was set, else from comparing
 * the root id with the comment's own id. A comment can link to the comment it answers through
 * replyComment, and CommentTreeNode.canReply delegates to canReply here.
 */
package app.comment;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.annotation.AlternateName;
import app.auth.UserProfile;
import app.norvalix.UserItem;

/**
 * Comment states compared against the state field; any other value, including null, is treated as
 * neither pending nor trashed.
 */
public class Comment implements Serializable {
	final public static String STATE_NORMAL = "normal";
	final public static String STATE_PENDING = "pending";
	final public static String STATE_USER_TRASH = "user_trash";

	public UserProfile author;
	public int authorId;
	private String email;
	public String id;
	public ArrayList<String> images;
	private boolean isLike;
	/**
	 * fastjson fills this flag from either the "isTop" or the "beTop" key.
	 */
	@JSONField(name = "isTop", alternateNames = { "beTop" })
	@AlternateName(alternate = { "beTop" }, value = "isTop")
	private boolean isTop;
	public boolean isLocked;
	public boolean isWinner;
	public boolean isRecommend;
	public int likeNum;
	public String msg;
	public String rootId;
	public int relatedNum;
	public String state;
	public String source;
	public String time;
	public String resId;
	private String orderId;

	/**
	 * fastjson fills this from either "replyTo" or "replyCommentId".
	 */
	@JSONField(name = "replyTo", alternateNames = { "replyCommentId" })
	@AlternateName(alternate = { "replyCommentId" }, value = "replyTo")
	public String replyTo;

	public int replyToAuthorId;// ***永远代表回复谁****
	public String replyToAuthorName;

	public Comment replyComment;

	/**
	 * Defaults to true and nothing in this class changes or reads it.
	 */
	public boolean replyCommentEnableForRoot = true;

	public String platform;
	private String tip;

	public String type;
	public boolean best = false;
	private boolean bought = false;
	private List<UserItem> atUsers;
	/**
	 * Boxed so that null means no explicit value, which makes isRootComment fall back to comparing
	 * ids.
	 */
	private Boolean isRootComment;

	public String fMid;
	private boolean complain;
	private boolean complainFix;

	/**
	 * Excluded from fastjson output. A null or non-numeric id makes parseInt throw, which leaves
	 * the id at 0 and the result false. Example: id "42" in state "normal" gives true, id "42" in
	 * state "pending" gives false, and id "-3" gives false because only positive ids pass.
	 */
	@JSONField(serialize = false)
	public boolean canReply() {
		int iId = 0;
		try {
			iId = Integer.parseInt(id);
		} catch (NumberFormatException e) {
		}
		return !STATE_PENDING.equals(state) && !STATE_USER_TRASH.equals(state) && iId > 0;
	}

	/**
	 * A value set through setRootComment wins, even false. Otherwise a null rootId gives false;
	 * rootId "7" with id "7" gives true.
	 */
	public boolean isRootComment() {
		if (isRootComment != null) {
			return isRootComment;
		}
		return rootId != null && TextUtils.equals(rootId, id);
	}

	public Comment() {

	}

	public List<UserItem> getAtUsers() {
		return atUsers;
	}

	public UserProfile getAuthor() {
		return author;
	}

	public boolean getIsTop() {
		return isTop;
	}

	public String getMsg() {
		return msg;
	}

	public String getTip() {
		return tip;
	}

	public boolean isComplain() {
		return complain;
	}

	public boolean isComplainFix() {
		return complainFix;
	}

	/**
	 * True only for the user_trash state; a pending comment is not counted as deleted.
	 */
	public boolean isDeleted() {
		return STATE_USER_TRASH.equals(state);
	}

	public boolean isLocked() {
		return isLocked;
	}

	public void setAtUsers(List<UserItem> atUsers) {
		this.atUsers = atUsers;
	}

	public void setAuthor(UserProfile author) {
		this.author = author;
	}

	public void setComplain(boolean complain) {
		this.complain = complain;
	}

	public void setComplainFix(boolean complainFix) {
		this.complainFix = complainFix;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setImages(ArrayList<String> images) {
		this.images = images;
	}

	public void setIsTop(boolean isTop) {
		this.isTop = isTop;
	}

	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getId() {
		return id;
	}

	public boolean getIsLike() {
		return isLike;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsLike(boolean isLike) {
		this.isLike = isLike;
	}

	public String getEmail() {
		return email;
	}

	public ArrayList<String> getImages() {
		return images;
	}

	public Comment getReplyComment() {
		return replyComment;
	}

	public void setReplyComment(Comment aReplyComment) {
		replyComment = aReplyComment;
	}

	/**
	 * Passing null clears the override, so isRootComment compares ids again.
	 */
	public void setRootComment(Boolean isRootComment) {
		this.isRootComment = isRootComment;
	}

	public boolean isBought() {
		return bought;
	}

	public void setBought(boolean aBought) {
		bought = aBought;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String aOrderId) {
		orderId = aOrderId;
	}

	public boolean isWinner() {
		return isWinner;
	}

	public void setWinner(boolean aIsWinner) {
		isWinner = aIsWinner;
	}
}
