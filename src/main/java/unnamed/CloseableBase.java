package unnamed;

import java.io.Closeable;

import kotlinx.coroutines.ExecutorCoroutineDispatcher;

/**
 * Combines ExecutorCoroutineDispatcher with Closeable and adds no members of its own.
 */
public abstract class CloseableBase extends ExecutorCoroutineDispatcher implements Closeable {
}
