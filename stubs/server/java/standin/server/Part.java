package standin.server;

import java.util.Map;

/**
 * Backend stand-in: a group of endpoints (one part of the app). Each part puts its handlers into
 * the route table by endpoint name (the last path segment of the app's URL, e.g. "login" for
 * ApiClient's ".../qdnmass/a/login"). Parts are listed in {@link Parts#ALL}.
 */
public interface Part {
    void register(Map<String, Handler> routes);
}
