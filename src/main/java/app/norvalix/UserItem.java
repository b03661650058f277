/*
 * User mention item whose text form depends on a version flag fixed at construction. The old form
 * is @name; the new one has a labelled match name and the tagged form #@name[user:id]#. fromUser
 * fills name, link id and scheme from a user object.
 */
package app.norvalix;

import app.ad.model.SchemeInfo;
import app.auth.UserBasicInfo;

public class UserItem extends BaseItem {
    /**
     * Being a Boolean it can be null, and getReply returns it as is.
     */
    private Boolean isReply;
    private boolean mIsNewVersion;

    public UserItem() {
        this(false);
    }

    public UserItem(boolean newVersion) {
        super();
        mIsNewVersion = newVersion;
        setType("user");
    }

    @Override
    public String getMatchName() {
        // Old and new items with the same name get different match names, so they are never equal.
        String prefix = mIsNewVersion ? "[用户]" : "@";
        return prefix + getName();
    }

    @Override
    public String getMatchNewName() {
        // In the old form this equals the match name, for example @Mia. In the new form, link id 5
        // gives #@Mia[user:5]#, which differs from getNewNameByType only by the @.
        if (!mIsNewVersion) {
            return getMatchName();
        }
        String prefix = "[" + getType() + ":";
        return "#"
                + "@" + getName()
                + prefix + getLinkId() + "]"
                + "#";
    }

    public Boolean getReply() {
        return isReply;
    }

    public void setReply(Boolean reply) {
        isReply = reply;
    }

    /**
     * Uses the no-argument constructor, so the result is always the old form. A null user gives an
     * item with only its type set.
     */
    public static UserItem fromUser(UserBasicInfo user) {
        UserItem item = new UserItem();
        if (user != null) {
            item.setName(user.getName());
            item.setLinkId(user.getId());
            SchemeInfo schemeInfo = new SchemeInfo();
            StringBuilder sb = new StringBuilder();
            // The scheme is the fixed prefix followed by the user id, the same value stored as
            // link id.
            sb.append("exampleapp").append("://user/show?id=").append(user.getId());
            schemeInfo.scheme = sb.toString();
            item.setScheme(schemeInfo);
        }
        return item;
    }
}
