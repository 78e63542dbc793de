package cz.msebera.android.httpclient.config;

/**
 * Message constraints for HTTP messages.
 *
 * @see Builder
 *
 */
public class MessageConstraints implements Cloneable {

    static {
        // builds a default instance; the result is not kept
        new Builder().build();
    }

    /**
     * Any int is stored as given, including zero and negatives; nothing in this class checks the
     * range.
     */
    private final int maxLineLength;
    private final int maxHeaderCount;

    /**
     * Package-private, so code outside the package gets instances through builder(). Both fields
     * are final, so an instance never changes after build().
     */
    MessageConstraints(final int maxLineLength, final int maxHeaderCount) {
        this.maxLineLength = maxLineLength;
        this.maxHeaderCount = maxHeaderCount;
    }

    /**
     * Returns a new {@code MessageConstraints} builder.
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected MessageConstraints clone() throws CloneNotSupportedException {
        // A shallow copy is complete here because both fields are primitive ints.
        return (MessageConstraints) super.clone();
    }

    /**
     * Maximum allowed number of headers.
     *
     * @see Builder#setMaxHeaderCount(int)
     */
    public int getMaxHeaderCount() {
        return maxHeaderCount;
    }

    /**
     * Maximum allowed line length.
     *
     * @see Builder#setMaxLineLength(int)
     */
    public int getMaxLineLength() {
        return maxLineLength;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("[");
        // With the builder defaults this prints "[maxLineLength=-1, maxHeaderCount=-1]".
        builder.append("maxLineLength=").append(maxLineLength).append(", ");
        builder.append("maxHeaderCount=").append(maxHeaderCount);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Builder for {@link MessageConstraints} instances.
     */
    public static class Builder {
        private int maxLineLength;
        private int maxHeaderCount;

        Builder() {
            // -1 is what build() passes on for any limit whose setter was never called.
            maxLineLength = -1;
            maxHeaderCount = -1;
        }

        /**
         * Sets maximum allowed number of headers.
         */
        public Builder setMaxHeaderCount(final int maxHeaderCount) {
            this.maxHeaderCount = maxHeaderCount;
            return this;
        }

        /**
         * Sets maximum allowed line length.
         */
        public Builder setMaxLineLength(final int maxLineLength) {
            this.maxLineLength = maxLineLength;
            return this;
        }

        /**
         * Builds a {@link MessageConstraints} instance with the settings specified.
         */
        public MessageConstraints build() {
            return new MessageConstraints(maxLineLength, maxHeaderCount);
        }

    }
}
