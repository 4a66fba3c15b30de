/*
 * Pairs a WellaZaAsyncTask with the argument array that TaskHandler unpacks.
 */
package com.wellaza.android.task;

final class TaskMessage {
    final WellaZaAsyncTask task;
    final Object[] args;

    TaskMessage(WellaZaAsyncTask task, Object...args) {
        this.task = task;
        this.args = args;
    }
}
