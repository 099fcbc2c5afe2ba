/*
 * Copies the splash activity's current progress into its progress bar and its text. It touches
 * views, so it must run on the main thread.
 */
package ui;

import app.splash.SplashProgressTask;

import com.lanlelia.pro.sim.SplashActivity;

/** Kind 16 shows the splash's progress on its progress bar and its "N%" text. */
public final class ViewUpdateTask implements Runnable {
    public final int kind;
    public final SplashProgressTask task;

    public ViewUpdateTask(int kind, SplashProgressTask task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void run() {
        SplashActivity activity = task.activity;
        int progress = activity.progress;
        activity.progressBar.setProgress(progress);
        // Example: a progress of 42 shows "42%".
        activity.progressText.setText(progress + "%");
    }
}
