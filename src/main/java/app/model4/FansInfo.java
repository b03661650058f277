package app.model4;

import java.io.Serializable;

/**
 * The fan who applied a single product (SpItem.fans): the name and avatar the product lists show
 * in the product's "user" display.
 */
public class FansInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String nickname;
    public String avatar;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
