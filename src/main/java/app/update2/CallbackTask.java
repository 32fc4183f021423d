/*
 * Base type for runnable entries in UpdateServiceClient's task list.
 */
package app.update2;

public abstract class CallbackTask implements Runnable {
}
