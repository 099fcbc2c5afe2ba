/*
 * Shows a launch screen with progress while startup work runs, then opens MoreGameActivity.
 * onCreate schedules a background startup task, captures any push path from the launching intent,
 * and subscribes a media-source lookup on the background scheduler with results delivered on the
 * main thread. It then starts two progress tasks: one on a new thread and one posted to run 20
 * seconds later. openMoreGame is guarded by launched, so only its first call starts the web
 * activity and finishes the splash.
 */
package com.lanlelia.pro.sim;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.push.PushNotificationUtils;

import app.splash.CampaignCallback;
import app.splash.SplashProgressTask;

import background.BackgroundScheduler;

import base.FallbackHandler;

import com.bumptech.glide.AppStorage;

import consumers.CallbackObserver;

import disposable.Disposable;
import disposable.DisposableSlot;

import dispose.DisposableHelper;

import java.util.concurrent.TimeUnit;

import mainthread.MainThreadScheduler;

import operators.MapObserver;
import operators.ObservableSource;
import operators.ObserveOnObserver;
import operators.SubscribeOnTask;

import rx.Observer;
import rx.Scheduler;

import startup.StartupTask;

import util.ChannelUtil;

public class SplashActivity extends Activity {

    public static final int needAdsId = 0;
    public ProgressBar progressBar;
    public TextView progressText;
    public Handler handler;
    public int progress = 0;
    public String pushPath = "";
    public boolean launched = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); // 调用父类 onCreate
        setContentView(R.layout.activity_splash); // 设置布局文件

        // 获取启动页中的视图
        progressBar = findViewById(R.id.progressBar);
        progressText = findViewById(R.id.progressText);
        // 初始化 Handler
        handler = new Handler();
        AppStorage.init(this);
        Scheduler background = BackgroundScheduler.instance;
        background.scheduleDirect(new StartupTask(1));
        // The push path is read now and later forwarded by openMoreGame as the push_path extra.
        pushPath = PushNotificationUtils.getPushPath(getIntent());

        Log.d("GameSplashActivity", "updateMediaSource");
        ObservableSource source = ChannelUtil.loadMediaSource(this);
        CampaignCallback sourceCallback = new CampaignCallback(this, 0);
        FallbackHandler fallback = new FallbackHandler(15);
        Scheduler mainThread = MainThreadScheduler.instance;
        if (mainThread == null) {
            throw new NullPointerException("scheduler == null");
        }
        CallbackObserver resultObserver = new CallbackObserver(
                new CampaignCallback(this, 1),
                new CampaignCallback(this, 2),
                0);
        // 在后台订阅来源，结果切回主线程回调
        try {
            // The observers wrap from the outside in: source values pass MapObserver with the
            // campaign callback, then CallbackObserver with the fallback handler, then
            // ObserveOnObserver, which moves delivery to the main thread before resultObserver
            // runs.
            ObserveOnObserver mainThreadObserver = new ObserveOnObserver(resultObserver, mainThread);
            CallbackObserver fallbackObserver = new CallbackObserver(mainThreadObserver, fallback, 1);
            Observer sourceObserver = new MapObserver(fallbackObserver, sourceCallback, 2);
            SubscribeOnTask subscribeTask = new SubscribeOnTask(sourceObserver, source);
            sourceObserver.onSubscribe(subscribeTask);
            // The subscription runs on the background scheduler with no delay, and its handle is
            // placed in the task's slot so that disposing the task also reaches the scheduled run.
            Disposable scheduled = background.scheduleDelayed(subscribeTask, TimeUnit.NANOSECONDS);
            DisposableSlot slot = subscribeTask.disposable;
            DisposableHelper.replace(slot, scheduled);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            PushNotificationUtils.throwIfFatal(e);
            NullPointerException wrapped = new NullPointerException("subscribeActual failed");
            wrapped.initCause(e);
            throw wrapped;
        }

        // 启动进度更新任务
        new Thread(new SplashProgressTask(this,1)).start();
        // The Handler was created on the main thread, so this task runs there 20000 ms after
        // onCreate.
        handler.postDelayed(new SplashProgressTask(this,0), 20000);
    }

    // 打开另一个 Activity
    public final void openMoreGame() {
        // A second call returns at once, so the web activity is never started twice.
        if (launched) return;
        launched = true;
        Intent intent = new Intent(SplashActivity.this, MoreGameActivity.class);
        // 传递 URL 参数给 MoreGameActivity
        String targetUrl = "https://play.example?host=partner";
        intent.putExtra("url", targetUrl);
        // push_path is added only when a push path was captured in onCreate.
        if (pushPath != null && !pushPath.isEmpty()) {
            intent.putExtra("push_path", pushPath);
        }
        startActivity(intent); // 启动目标 Activity
        progressBar.setProgress(100);
        progressText.setText("100%");
        finish(); // 结束当前 Activity，防止用户返回到启动页面
    }
}
