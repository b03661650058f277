package app.social;

/**
 * Something users can like and post about (a tag, a brand, a store): its logo, how many posts and
 * guides it has, how many users like it, and whether the signed-in user does.
 */
public interface Interactable {
    int getGuideNum();

    boolean getIsLike();

    int getLikeNum();

    String getLogoUrl();

    int getPostNum();

    void setIsLike(boolean isLike);

    void setLikeNum(int likeNum);
}
