package share2;

/**
 * Carries a chosen channel with text content and a count.
 */
public class ShareParams {


    public ShareChannel channel;

    public String content;
    public int count;
}
