package options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


/**
 * Immutable copy of the builder's values taken at construction. Later setter calls on the builder
 * do not change an AdConfig already built, because every field is assigned once here.
 */
public final class AdConfig {
    private final boolean useCache;
    private final int timeout;
    private final boolean followRedirects;
    private final int maxRetries;
    private final AppSettings body;
    private final boolean verbose;

    /**
     * Creates an instance of <code>AdConfig</code>.
     *
     * Called only by Builder
     *
     * @param builder ad configuration values.
     */
    AdConfig(AdConfigBuilder builder) {
        // The fields are read through the builder's static accessors, so the builder's own fields
        // can stay private.
        this.useCache = AdConfigBuilder.readUseCache(builder);
        this.timeout = AdConfigBuilder.readTimeout(builder);
        this.followRedirects = AdConfigBuilder.readFollowRedirects(builder);
        this.maxRetries = AdConfigBuilder.readMaxRetries(builder);
        this.body = AdConfigBuilder.readBody(builder);
        this.verbose = AdConfigBuilder.readVerbose(builder);
    }


    public int getMaxRetries() {
        return maxRetries;
    }


    public int getTimeout() {
        return timeout;
    }

    /**
     * This is null unless setBody was called, because the builder leaves body unset by default.
     */
    @Nullable
    public AppSettings getBody() {
        return body;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public final boolean isVerbose() {
        return verbose;
    }

    /**
     * The builder class for the AdConfig.
     */
    public static final class AdConfigBuilder {
        /**
         * The defaults are no cache, timeout 0, no redirects, 1 retry, no body and not verbose.
         * maxRetries starts at 1, not 0.
         */
        private boolean useCache = false;
        private int timeout = 0;
        private boolean followRedirects = false;
        private int maxRetries = 1;
        private AppSettings body;
        private boolean verbose = false;

        static int readMaxRetries(AdConfigBuilder adConfigBuilder) {
            return adConfigBuilder.maxRetries;
        }

        static int readTimeout(AdConfigBuilder adConfigBuilder) {
            return adConfigBuilder.timeout;
        }

        static AppSettings readBody(AdConfigBuilder adConfigBuilder) {
            return adConfigBuilder.body;
        }

        static boolean readFollowRedirects(AdConfigBuilder adConfigBuilder) {
            return adConfigBuilder.followRedirects;
        }

        static boolean readUseCache(AdConfigBuilder adConfigBuilder) {
            return adConfigBuilder.useCache;
        }

        static boolean readVerbose(AdConfigBuilder adConfigBuilder) {
            return adConfigBuilder.verbose;
        }


        /**
         * Constructs an instance of <code>AdConfig</code> with the specified parameters.
         *
         * @return the <code>AdConfig</code> built via the builder.
         */
        @NonNull
        public AdConfig build() {
            // Each call returns a new instance holding the builder's current values, so one
            // builder can produce several configs.
            return new AdConfig(this);
        }

        /**
         * Sets the max retries value. Default is <code>1</code>.
         *
         * @return this builder instance.
         */
        @NonNull
        public AdConfigBuilder setMaxRetries(int maxRetries) {
            // No range check is done, so zero or negative values are stored as given.
            this.maxRetries = maxRetries;
            return this;
        }

        /**
         * Sets the timeout value. Default is <code>0</code>.
         *
         * @return this builder instance.
         */

        @NonNull
        public AdConfigBuilder setTimeout(int timeout) {
            // No range check is done, so a negative value is kept as given.
            this.timeout = timeout;
            return this;
        }

        /**
         * Sets the verbose flag.
         * <p>
         * Default is <code>false</code>.
         *
         * @return this builder instance.
         */
        @NonNull
        public AdConfigBuilder setVerbose(boolean verbose) {
            this.verbose = verbose;
            return this;
        }

        /**
         * Sets the follow redirects flag.
         * <p>
         * Default is <code>false</code>.
         *
         * @return this builder instance.
         */
        @NonNull
        public AdConfigBuilder setFollowRedirects(boolean followRedirects) {
            this.followRedirects = followRedirects;
            return this;
        }

        /**
         * Sets the use cache flag. Default is <code>false</code>.
         *
         * @return this builder instance.
         */
        @NonNull
        public AdConfigBuilder setUseCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        /**
         * Sets the AppSettings body.
         *
         * @return this Builder instance.
         */
        @NonNull
        public AdConfigBuilder setBody(@NonNull AppSettings body) {
            // Null is rejected only by the annotation; nothing here checks it at runtime.
            this.body = body;
            return this;
        }
    }
}
