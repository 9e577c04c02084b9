/*
 * Outcomes of loading a list: no config, no cache, loaded data, or a page request.
 */
package app.request;

public interface ListLoadCallback<T> {
    void noConfig();
    void noCache();
    void loaded(T hotList);
    void loadMore(int page);
}
