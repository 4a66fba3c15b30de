/*
 * An abstract Callable whose args array can carry a task's inputs.
 */
package com.wellaza.android.task;

import java.util.concurrent.Callable;

abstract class TaskCallable implements Callable {
	Object[] args;
}
