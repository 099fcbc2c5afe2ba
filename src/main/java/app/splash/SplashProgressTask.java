/*
 * Runnable that works in one of two modes. Mode 0 opens more games unless something has already
 * launched. Any other mode raises activity.progress by 1 every 200 ms until it reaches 100,
 * posting a ViewUpdateTask to the activity's handler for each step. Because it sleeps, it must run
 * off the main thread.
 */
package app.splash;

import com.lanlelia.pro.sim.SplashActivity;

import ui.ViewUpdateTask;

public final class SplashProgressTask implements Runnable {
    public final SplashActivity activity;
    public final int mode;

    public SplashProgressTask(SplashActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                {
                    if (!activity.launched) {
                        activity.openMoreGame();
                    }
                    break;
                }
            default:
                {
                    // 循环方法：逐步更新进度，达到100时停止
                    while (activity.progress < 100) {
                        // From 0 this takes 100 steps, about 20 seconds.
                        activity.progress = activity.progress + 1;
                        activity.handler.post(new ViewUpdateTask(16, this));
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
        }
    }

}
