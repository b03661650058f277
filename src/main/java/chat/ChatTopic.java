package chat;

import java.io.Serializable;

/**
 * A community chat topic: its id and name, and whether the user follows it.
 */
public class ChatTopic implements Serializable {
    public String id;
    public String name;
    public boolean isFollow;
}
