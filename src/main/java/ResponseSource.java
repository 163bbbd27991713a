/*
 * Fetches a PageLoader for a request handle, throwing ServerException or IOException on failure.
 */
import java.io.IOException;

public interface ResponseSource {
    public abstract PageLoader fetch(ResponseHandle req) throws ServerException, IOException;
}
