package profile;

import java.io.Serializable;

/**
 * A Weibo user as users/show.json answers it (read by fastjson into the public fields): the id,
 * the names and the avatar addresses.
 */
public class WeiboUser implements Serializable {
    private static final long serialVersionUID = 1L;

    public String idstr;
    public String screen_name;
    public String name;
    public String profile_image_url;
    public String avatar_large;
}
