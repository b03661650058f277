package share2;

/**
 * Callback receiving the share channel a user picked.
 */
public interface ShareChannelListener {

    void onChannelSelected(ShareChannel channel);
}
