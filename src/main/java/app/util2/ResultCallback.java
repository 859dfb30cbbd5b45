/*
 * Receives a load result and a failure, which is null when the load did not throw.
 */
package app.util2;

public interface ResultCallback<T> {

    void onResult(T result, Throwable failure);
}
