package sharing;

/**
 * Told when a share went through (the platform reported success), so the screen can count it.
 */
public interface ShareSuccessListener {
    void onShareSuccess();
}
