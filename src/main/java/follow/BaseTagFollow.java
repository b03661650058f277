package follow;

/**
 * What a tag page's header shows and its like button changes, whatever the tag is (a hashtag, a
 * brand, a store, an activity): its id and like count and whether the user likes it.
 */
public interface BaseTagFollow {
    String getId();

    int getLikeNum();

    void setIsLike(boolean isLike);

    void setLikeNum(int likeNum);
}
