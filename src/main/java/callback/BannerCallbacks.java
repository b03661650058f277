package callback;

/** A banner's part that follows the banner's life: started and stopped with its page, released when the banner goes. */
public interface BannerCallbacks {
    void onStart();

    void onStop();

    void onRelease();
}
