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
            case 1: // 结果
                // There is only one result
                taskMessage.task.deliverResult(taskMessage.args[0]);
                break;
            case 2: // 进度
                taskMessage.task.onProgressUpdate(taskMessage.args);
                break;
            case 3: // 取消
            	WellaZaAsyncTask.handleCancel();
            	break;
        }
    }
}
