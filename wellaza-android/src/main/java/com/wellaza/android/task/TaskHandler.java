/*
 * Unpacks each TaskMessage on the thread whose Looper this Handler was built on. Result messages
 * give args[0] to the task, and progress messages pass the whole array. Cancel messages call the
 * static WellaZaAsyncTask.handleCancel. The msg.obj of every message must be a TaskMessage.
 */
package com.wellaza.android.task;

import android.os.Handler;
import android.os.Message;

final class TaskHandler extends Handler {
	
    TaskHandler() {
    }

    @Override
	public void handleMessage(Message msg) {
        TaskMessage taskMessage = (TaskMessage) msg.obj;
        switch (msg.what) {
            case WellaZaAsyncTask.MESSAGE_POST_RESULT: // 结果
                // There is only one result
                taskMessage.task.deliverResult(taskMessage.args[0]);
                break;
            case WellaZaAsyncTask.MESSAGE_POST_PROGRESS: // 进度
                taskMessage.task.onProgressUpdate(taskMessage.args);
                break;
            case WellaZaAsyncTask.MESSAGE_POST_CANCEL: // 取消
            	WellaZaAsyncTask.handleCancel();
            	break;
        }
    }
}
