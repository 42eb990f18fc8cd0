package okhttp3;

/**
 * Produces a replacement request for a response, or null if there is none.
 */
public interface b {
    /**
     * Instance that always returns null.
     */
    b a = new b() {
        @Override
        public Request a(r route, Response response) {
            return null;
        }
    };

    /**
     * Returns a replacement request for {@code response}, or null.
     */
    Request a(r route, Response response);
}
