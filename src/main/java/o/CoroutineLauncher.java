package o;

import java.util.concurrent.Executor;

/** Runs a block in a scope (an executor); the context and start arguments are not used. */
public final class CoroutineLauncher {
    public static Object launch(Object scope, Object context, Object start, Runnable block, int defaults) {
        ((Executor) scope).execute(block);
        return null;
    }
}
