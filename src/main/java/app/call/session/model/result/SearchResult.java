package app.call.session.model.result;

/**
 * One connection to the signalling server, as its callers poll it: ready once the server has
 * registered the user.
 */
public class SearchResult {
    public volatile boolean ready;
}
