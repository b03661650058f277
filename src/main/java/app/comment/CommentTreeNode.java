/*
 * One row in a flattened comment list. Each node has a type constant, an id and parent id, the
 * thread it belongs to and optionally one comment. Whether a row accepts a reply depends on its
 * type: root rows ask the thread's top comment and reply rows ask their own comment.
 */
package app.comment;

import java.io.Serializable;

/**
 * 评论树节点
 * 
 *         从CommentThread中得到
 */
public class CommentTreeNode implements Serializable{

	/** 根节点不缩进样式 回复列表头:之前全部回复、此评论被回复点击展开... */
	final static public int ROOT_HEADER_WITH_ORDER = 0x0a;
	/** 根节点不缩进样式 根节点: */
	final static public int ROOT_DATA = 1;
	/** 根节点不缩进样式 根节点: 点击展开 */
	final static public int ROOT_MORE = 2;
	/** 无效的 */
	final static public int LEAF_UNKNOWN = 0;

	/** 根节点下的回复,Comment */
	final static public int LEAF_DATA = 3;
	/** 有个回复点击展开 */
	final static public int LEAF_MORE = 4;
	/** 回复点击展开显示全部 */
	final static public int LEAF_MORE_ALL = 5;
	final static public int DETAIL_ALL_MORE = 6;
	final static public int DATA_EMPTY = 7;
	final static public int DATA_AD = 8;
	/** 根节点下的回复,Comment,ORG写法 */
	final static public int LEAF_DATA_ORG = 9;

	/**
	 * Plain ints with no uniqueness check; pid defaults to 0.
	 */
	public int id;
	public int pid = 0;
	/**
	 * Set only through the constructor or setType; the no-argument constructor leaves it 0, which
	 * is LEAF_UNKNOWN.
	 */
	private int type;
	public String name;
	public Comment child = null;
	public CommentThread parent = null;

	public CommentTreeNode() {
	}

	public CommentTreeNode(int id, int pid, CommentThread parent, Comment data, int type) {
		this.id = id;
		this.pid = pid;
		this.parent = parent;
		this.child = data;
		this.type = type;
	}

	public Comment getChild() {
		return child;
	}

	public int getId() {
		return id;
	}

	public CommentThread getParent() {
		return parent;
	}

	public int getPid() {
		return pid;
	}

	public int getType() {
		return type;
	}

	/**
	 * Depends only on whether a comment is attached, not on the type, so a ROOT_DATA node built
	 * with a comment also counts as a leaf.
	 */
	public boolean isLeaf() {
		return child != null;
	}

	public void setChild(Comment child) {
		this.child = child;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setParent(CommentThread parent) {
		this.parent = parent;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Only ROOT_DATA and LEAF_DATA can be true; every other type returns false. ROOT_DATA needs
	 * parent and its topComment to be non-null, and LEAF_DATA needs child.
	 */
	public boolean canReply() {
		return (type == ROOT_DATA && parent.topComment.canReply()) || (type == LEAF_DATA && child.canReply());
	}
}
