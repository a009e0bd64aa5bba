/*
 * Background thread that advances the activity's download dialog by 5 every 200 ms until it
 * reaches 100, twenty steps or about four seconds, then dismisses the dialog.
 */
package com.ralreno.btl.activity;

class ProgressDialogThread extends Thread {

    final Testactivity testActivity;

    ProgressDialogThread(Testactivity testActivity) {
        this.testActivity = testActivity;
    }

    @Override
    public void run() {
        int progress = 0;

        while (progress < 100) {
            try {
                sleep(200);
                progress += 5;
                testActivity.downloadDialog.setProgress(progress);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
        testActivity.downloadDialog.dismiss(); // 结束掉进度条对话框
    }
}
