/*
 * authenticate gives a follow-up request for the response's route, or null to stop; NONE gives
 * null for every response.
 */
package okhttp3;

/**
 * Produces a replacement request for a response, or null if there is none.
 */
public interface Authenticator {
    /**
     * Instance that always returns null.
     */
    Authenticator NONE = new Authenticator() {
        @Override
        public Request authenticate(Route route, Response response) {
            return null;
        }
    };

    /**
     * Returns a replacement request for {@code response}, or null.
     */
    Request authenticate(Route route, Response response);
}
