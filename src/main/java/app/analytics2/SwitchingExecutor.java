/*
 * Runs a task according to the mode fixed at construction: modes 0 and 2 run it on the calling
 * thread, mode 1 posts it to MainHandler's handler, and any other value starts a new thread.
 */
package app.analytics2;

import app.threading.MainHandler;

import java.util.concurrent.Executor;

public final class SwitchingExecutor implements Executor {
    public final int mode;

    public SwitchingExecutor(int i) {
        this.mode = i;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        switch (this.mode) {
            case 0:
                runnable.run();
                return;
            case 1:
                MainHandler.getHandler().post(runnable);
                return;
            case 2:
                runnable.run();
                return;
            default:
                new Thread(runnable).start();
                return;
        }
    }
}
