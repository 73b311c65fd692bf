package standin.server;

/**
 * Backend stand-in: one endpoint's work. It reads the request (parameters, JSON body, session
 * user) and answers through {@link Req#ok(Object)} / {@link Req#fail(String, String)}.
 */
public interface Handler {
    void handle(Req req, Store store) throws Exception;
}
