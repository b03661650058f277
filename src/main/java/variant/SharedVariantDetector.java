package variant;

import com.mb.library.app.App;

import app.util2.ChannelUtils;

/** Which of the app's variants is running, for code that has no context at hand. */
public class SharedVariantDetector {

    /** The main variant (the app's own package), as ChannelUtils tells it. */
    public static boolean isBelvonorVariant() {
        return App.getAppContext() != null && ChannelUtils.isBelvonorChannel(App.getAppContext());
    }
}
