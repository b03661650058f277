package app.buy;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;

/**
 * A tapped buy link of an article, with the article's external-open settings, posted on the event
 * bus; contextHash is the hashCode of the screen's context, so only that screen acts on it.
 */
public class ImmediateBuyInfoWithContext extends PribeNex.ImmediateBuyInfo {
    private final int contextHash;

    public ImmediateBuyInfoWithContext(int contextHash) {
        this.contextHash = contextHash;
    }

    public int getContextHash() {
        return contextHash;
    }
}
