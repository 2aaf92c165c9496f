/*
 * Delivers a stored TaskResult to a ResultCallback by calling onResult on whichever thread runs
 * it.
 */
package app.task2;

import callback.ResultCallback;

import result.TaskResult;

public final class TaskRunnable implements Runnable {

    public final int mode;

    public final ResultCallback target;
    public final TaskResult argument;


    public TaskRunnable(ResultCallback target, TaskResult argument, int mode) {
        this.mode = mode;
        this.target = target;

        this.argument = argument;
    }


    @Override
    public final void run() {
        // Both branches make the same call, so mode does not change delivery.
        switch (mode) {
            case 0 -> target.onResult(argument);
            default -> target.onResult(argument);
        }
    }

}
