package follow;

/**
 * Told by CallbackClickListener once a follow or unfollow succeeded (the user's follow state has
 * already been switched), so the caller can redraw its follow button or post its event.
 */
@FunctionalInterface
public interface FollowStateListener {
    void onFollowStateChanged();
}
