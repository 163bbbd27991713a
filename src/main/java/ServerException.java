/**
 * The server answered a request with an error status.
 */
public final class ServerException extends Exception {
    public ServerException(String message) {
        super(message);
    }
}
