/*
 * Serializable summary of one message group, carried in MessageListResponse.ResponseData. It holds
 * the group string, title, content, new-message flag and count, and a list of user profiles.
 */
package app.message2;

import java.io.Serializable;
import java.util.ArrayList;

import app.auth.UserProfile;

public class MessageGroupPreview implements Serializable {
    private String content;
    private String group;
    /**
     * hasNewMessage and newMessageCount are stored apart, and users stays null until set, so
     * readers check it before iterating.
     */
    private boolean hasNewMessage;
    private int newMessageCount;
    private String title;
    private ArrayList<UserProfile> users;

    public String getContent() {
        return content;
    }

    /**
     * Returns the group string as stored, with no normalisation or case change applied.
     */
    public String getGroup() {
        return group;
    }

    public int getNewMessageCount() {
        return newMessageCount;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<UserProfile> getUsers() {
        return users;
    }

    public boolean isHasNewMessage() {
        return hasNewMessage;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setHasNewMessage(boolean hasNewMessage) {
        this.hasNewMessage = hasNewMessage;
    }

    public void setNewMessageCount(int newMessageCount) {
        this.newMessageCount = newMessageCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUsers(ArrayList<UserProfile> users) {
        this.users = users;
    }
}
