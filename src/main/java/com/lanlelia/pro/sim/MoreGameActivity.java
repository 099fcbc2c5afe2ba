/*
 * Hosts the game as a full-screen WebView. onCreate builds the layout with a top progress bar and
 * a centred animated loading image, wires a JavaScript bridge that holds a Google sign-in client,
 * and loads the launch URL if its scheme and host match DEFAULT_URL. It then handles the launch
 * intent and deals with notification permission. Push intents reach handleIntent from both
 * onCreate and onNewIntent: absolute URLs on the app host load at once, while relative paths wait
 * in pendingPushPath until pageReady is true and flushPendingPushPath posts them. onActivityResult
 * sends file-chooser picks to filePathCallback and sign-in results to the static bridge as JSON.
 */
package com.lanlelia.pro.sim;

import android.Manifest;
import android.accounts.Account;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.push.PushNotificationUtils;

import app.splash.MoreGameChromeClient;

import app.web.AssetCache;
import app.web.CacheWebViewClient;
import app.web.JsBridge;

import auth.AuthApis;

import base.ClientApi;

import checks.Requirements;

import common.PostedTask;
import common.Strings;

import compat.ContextPermissions;

import errors.ExceptionMapper;

import gif.AnimatedGif;

import googleapi.ApiException;
import googleapi.ApiSettings;

import keys.CacheKey;

import options.BaseOptions;
import options.LoadOptions;

import permissions.NotificationsCompat;
import permissions.PermissionRequester;
import permissions.RequestCodeValidator;

import precondition.Preconditions;

import sdk.SdkVersions;

import signature.ResourceSignature;
import signature.StringKey;
import signature.VersionSignatures;

import signin.SignInClient;

import target.ImageTarget;

import transform.CenterCrop;
import transform.CenterInside;
import transform.FitCenter;
import transform.ScaleStrategy;

import util.SignInHelper;

import worker.WebViewWorker;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.AppStorage;
import com.bumptech.glide.ImageLoader;
import com.bumptech.glide.ImageRequest;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class MoreGameActivity extends Activity {
    /**
     * Fallback page and the reference for isAppUrl: URLs from the intent or a push are loaded only
     * when their scheme and host match this one.
     */
    private static final String DEFAULT_URL = "https://play.example";

    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Answered and then cleared by onActivityResult for request code 10001, so one chooser gets
     * exactly one delivery.
     */
    public ValueCallback<Uri[]> filePathCallback;

    /**
     * Gate for flushPendingPushPath: while false, relative push paths stay queued in
     * pendingPushPath.
     */
    public boolean pageReady = false;
    public ImageView loadingImage;
    /**
     * Relative push path waiting for the page; an empty string means nothing is queued.
     */
    public String pendingPushPath = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(Color.BLACK); // 沉浸状态栏
        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            this.getActionBar().hide();
        }
        // Initialises shared storage before anything reads AppStorage.prefs, which
        // onActivityResult uses for the adid.
        AppStorage.init(this);

        // 创建一个 RelativeLayout 作为 WebView 的容器
        RelativeLayout relativeLayout = new RelativeLayout(this);
        // The container and WebView share this dark colour, so the area around the loading image
        // matches the page before it paints.
        relativeLayout.setBackgroundColor(Color.parseColor("#0A0B0E"));

        // 初始化 WebView
        webView = new WebView(this);
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webViewParams);
        webView.setBackgroundColor(Color.parseColor("#0A0B0E"));

        // 初始化 ProgressBar 作为顶部的蓝色进度条
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                8); // 设置进度条高度
        progressParams.addRule(RelativeLayout.ALIGN_PARENT_TOP); // 对齐到屏幕顶部
        progressBar.setLayoutParams(progressParams);
        progressBar.setMax(100); // 最大进度
        progressBar.setProgress(0); // 初始进度
        progressBar.setProgressTintList(ColorStateList.valueOf(Color.BLUE)); // 蓝色进度条

        // 添加加载中的图标
        loadingImage = new ImageView(this);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        float scale = getResources().getDisplayMetrics().density;
        // Converts 80 dp to pixels, rounding to nearest: at density 2.0 this is (int)(160 + 0.5) =
        // 160, and at 1.5 it is (int)(120 + 0.5) = 120.
        imageParams.height = imageParams.width = (int) (80 * scale + 0.5f);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT); // 中心对齐
        loadingImage.setLayoutParams(imageParams);

        // 以 GIF 形式加载图标资源
        RequestManager requestManager = ImageLoader.get(this).requestManager.get(this);
        // GIF options make the drawable resource decode as an animation rather than a still frame.
        ImageRequest gifRequest = new ImageRequest(requestManager.loader, requestManager, AnimatedGif.class, requestManager.context).apply(RequestManager.GIF_OPTIONS);
        ImageRequest resourceRequest = gifRequest.load(R.drawable.loading);

        // 按包名缓存应用版本签名，取不到版本号时使用随机值
        Context context = gifRequest.context;
        String packageName = context.getPackageName();
        ConcurrentHashMap<String, CacheKey> versionKeys = VersionSignatures.keysByPackage;
        CacheKey versionKey = versionKeys.get(packageName);
        if (versionKey == null) {
            PackageInfo info = null;
            try {
                info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
            }
            // When the package lookup fails, a random UUID stands in for the version code, so the
            // key still differs from any key built from a real version.
            String version = info != null ? String.valueOf(info.versionCode) : UUID.randomUUID().toString();
            StringKey newKey = new StringKey(version);
            // putIfAbsent settles a race: if another thread stored a key first, that key is
            // returned and used instead of newKey, so all requests for this package share one key.
            versionKey = versionKeys.putIfAbsent(packageName, newKey);
            if (versionKey == null) {
                versionKey = newKey;
            }
        }
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Night-mode bits join the version key in the signature, so a theme switch or a new
        // version code yields a different cache key for the same resource.
        ResourceSignature resourceSignature = new ResourceSignature(nightMode, versionKey);
        ImageRequest request = resourceRequest.apply(new LoadOptions().withSignature(resourceSignature));

        ImageView imageView = loadingImage;
        // Loading into a view is allowed only on the main thread; onCreate always runs there, so
        // this check passes on this path.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
        Requirements.notNull(imageView);
        // 按 ImageView 的缩放类型选择变换
        BaseOptions scaledOptions;
        // A transform is derived from the scale type only when the request has none set; an
        // explicit transformation takes precedence.
        if (!BaseOptions.isSet(request.flags, BaseOptions.TRANSFORMATION) && imageView.getScaleType() != null) {
            switch (imageView.getScaleType()) {
                case CENTER_CROP:
                    scaledOptions = request.clone().transform(ScaleStrategy.CENTER_CROP, new CenterCrop());
                    break;
                case CENTER_INSIDE:
                    scaledOptions = request.clone().transform(ScaleStrategy.CENTER_INSIDE, new CenterInside());
                    scaledOptions.transformApplied = true;
                    break;
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                    scaledOptions = request.clone().transform(ScaleStrategy.FIT_CENTER, new FitCenter());
                    scaledOptions.transformApplied = true;
                    break;
                // FIT_XY gets the centre-inside transform, and the ImageView then stretches the
                // result to its bounds.
                case FIT_XY:
                    scaledOptions = request.clone().transform(ScaleStrategy.CENTER_INSIDE, new CenterInside());
                    scaledOptions.transformApplied = true;
                    break;
                // The remaining scale types, CENTER and MATRIX, leave the request unchanged.
                default:
                    scaledOptions = request;
                    break;
            }
        } else {
            scaledOptions = request;
        }
        Class transcodeClass = request.transcodeClass;
        ImageTarget viewTarget;
        // The transcode class chooses the target mode: Bitmap gets 0, any Drawable subtype gets 1,
        // and anything else throws.
        if (Bitmap.class.equals(transcodeClass)) {
            viewTarget = new ImageTarget(imageView, 0);
        } else {
            if (!Drawable.class.isAssignableFrom(transcodeClass)) {
                throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                        + ", try .as*(Class).transcode(ResourceTranscoder)");
            }
            viewTarget = new ImageTarget(imageView, 1);
        }
        // Starts the load with scaledOptions; the transform branches worked on a clone, so request
        // itself keeps its original options.
        request.into(viewTarget, scaledOptions);

        loadingImage.setVisibility(View.VISIBLE); // 默认显示加载图标

        // 添加 WebView 和进度条到布局中
        relativeLayout.addView(webView);
        relativeLayout.addView(progressBar); // 进度条在 WebView 上
        relativeLayout.addView(loadingImage); // 加载图标在 WebView 上

        // 设置布局为内容视图
        setContentView(relativeLayout);

        WebViewWorker webViewWorker = new WebViewWorker(17, this);

        WebSettings settings = webView.getSettings();
        // JavaScript must be enabled for page scripts to call the bridge registered below.
        settings.setJavaScriptEnabled(true);

        // 设置 DOM 存储
        settings.setDomStorageEnabled(true);
        // 注册 JS bridge
        JsBridge jsBridge = new JsBridge();
        // The static reference lets onActivityResult reach the bridge. It points at the bridge of
        // the most recently created activity until that activity is destroyed.
        AssetCache.bridge = jsBridge;
        // The bridge keeps this activity and WebView so it can reach them from page calls;
        // onDestroy compares bridge.activity with this before clearing the static reference.
        jsBridge.activity = this;
        jsBridge.webView = webView;

        //初始化google
        GoogleSignInOptions defaults = GoogleSignInOptions.DEFAULT_SIGN_IN;
        Preconditions.checkNotNull(defaults);
        ArrayList defaultScopes = defaults.scopes;
        // Copies the default scopes into a new set, so the additions below leave DEFAULT_SIGN_IN's
        // list untouched and duplicates collapse.
        HashSet scopes = new HashSet<>(defaultScopes);
        String serverClientId = defaults.serverClientId;
        Account account = defaults.account;
        String hostedDomain = defaults.hostedDomain;
        HashMap extensions = GoogleSignInOptions.extensionsByIndex(defaults.extensions);
        String logSessionId = defaults.logSessionId;
        Preconditions.checkNotEmpty("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com");
        // Throws if the defaults already carry a different server client id; null or the same id
        // passes.
        Preconditions.checkArgument("two different server client ids provided",
                serverClientId == null || serverClientId.equals("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com"));
        scopes.add(GoogleSignInOptions.SCOPE_OPENID);
        // When the full games scope is present, the lite games scope is dropped.
        if (scopes.contains(GoogleSignInOptions.SCOPE_GAMES)) {
            Scope redundantScope = GoogleSignInOptions.SCOPE_GAMES_LITE;
            if (scopes.contains(redundantScope)) {
                scopes.remove(redundantScope);
            }
        }
        // SCOPE_OPENID was just added, so the set is non-empty here and the email scope is added
        // every time.
        if (account == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.SCOPE_EMAIL);
        }
        ArrayList scopeList = new ArrayList<>(scopes);
        // Rebuilds the options from the adjusted scope list and the fixed web client id, carrying
        // over the remaining default fields.
        GoogleSignInOptions gso = new GoogleSignInOptions(3, scopeList, account, true, defaults.serverAuthCodeRequested, defaults.forceCodeForRefreshToken,
                "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com", hostedDomain, extensions, logSessionId);
        ExceptionMapper exceptionMapper = new ExceptionMapper();
        Looper mainLooper = getMainLooper();
        Preconditions.checkNotNullOrThrow(mainLooper, "Looper must not be null.");
        ApiSettings apiSettings = new ApiSettings(exceptionMapper, mainLooper);
        ClientApi signInApi = AuthApis.GOOGLE_SIGN_IN;
        // The sign-in client is stored on the bridge so page scripts can start sign-in;
        // onActivityResult treats request code 9001 as a sign-in result and replies through the
        // bridge.
        jsBridge.signIn = new SignInClient(this, this, signInApi, gso, apiSettings);

        // 仅在可调试的构建中启用 WebView 的开发者工具（可用 Chrome 调试）
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // Page scripts reach the bridge under the global name luckybearJsb.
        webView.addJavascriptInterface(jsBridge, "luckybearJsb");
        webView.setWebViewClient(new CacheWebViewClient(webViewWorker));
        webView.setWebChromeClient(new MoreGameChromeClient(this));

        String url = getIntent().getStringExtra("url");
        if (url == null || url.isEmpty() || !isAppUrl(url)) {
            url = DEFAULT_URL;
        }
        webView.loadUrl(url);

        //推送通知
        handleIntent(getIntent());

        Log.d("FcmUtils", "initFcm start");
        // The channel and push setup run here only when notifications can already be posted;
        // otherwise they wait for onRequestPermissionsResult after a grant.
        if (!PushNotificationUtils.canPostNotifications(this)) {
            Log.w("FcmUtils", "Notification permission not granted");
            // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); older
            // versions can only check whether notifications are switched off in settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextPermissions.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    Log.d("FcmUtils", "Requesting notification permission");
                    String[] permissions = {Manifest.permission.POST_NOTIFICATIONS};
                    HashSet<Integer> skippedIndices = new HashSet<>();
                    if (TextUtils.isEmpty(permissions[0])) {
                        String message = Strings.concat(new StringBuilder("Permission request for permissions "),
                                Arrays.toString(permissions), " must not contain null or empty values");
                        throw new IllegalArgumentException(message);
                    }
                    // 系统不支持通知权限时跳过该项
                    if (!SdkVersions.supportsNotificationPermission()
                            && TextUtils.equals(permissions[0], Manifest.permission.POST_NOTIFICATIONS)) {
                        skippedIndices.add(0);
                    }
                    int skippedCount = skippedIndices.size();
                    String[] remaining = skippedCount > 0 ? new String[1 - skippedCount] : permissions;
                    if (skippedCount > 0) {
                        if (skippedCount == 1) {
                            // With the single permission skipped there is nothing left to request,
                            // so onCreate ends here.
                            return;
                        }
                        if (!skippedIndices.contains(0)) {
                            remaining[0] = permissions[0];
                        }
                    }
                    if (this instanceof RequestCodeValidator) {
                        SignInHubActivity.validateRequestCode(1001);
                    }
                    // Request code 1001 matches the check in onRequestPermissionsResult.
                    PermissionRequester.requestPermissions(this, permissions, 1001);
                }
            } else if (!new NotificationsCompat(this).manager.areNotificationsEnabled()) {
                // Below API 33 nothing is requested; a disabled state is only logged.
                Log.d("FcmUtils", "Notifications are disabled, please enable in settings");
            }
        } else {
            PushNotificationUtils.createChannel(this);
            PushNotificationUtils.initFcmPermission(this);
        }
    }

    public final void handleIntent(Intent intent) {
        String path = PushNotificationUtils.getPushPath(intent);
        if (path != null && !path.isEmpty()) {
            String msgId = intent.getStringExtra("msg_id");
            if (msgId != null && !msgId.isEmpty()) {
                PushNotificationUtils.reportEvent("click", msgId);
            }
            if (path.startsWith("http://") || path.startsWith("https://")) {
                if (isAppUrl(path)) {
                    webView.loadUrl(path);
                } else {
                    Log.w("FcmUtils", "Ignoring push url outside app host");
                }
            } else {
                pendingPushPath = path;
                flushPendingPushPath();
            }
        }
    }

    private static boolean isAppUrl(String url) {
        Uri base = Uri.parse(DEFAULT_URL);
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        return base.getScheme().equalsIgnoreCase(uri.getScheme())
                && host != null && host.equalsIgnoreCase(base.getHost());
    }

    /**
     * Returns early until pageReady is true, the path is non-empty and the WebView exists. The
     * field is cleared before posting, so a repeated call cannot send the same path twice. A path
     * queued before the page is ready stays until this method is called again after pageReady
     * becomes true.
     */
    public final void flushPendingPushPath() {
        if (!pageReady) {
            return;
        }
        if (pendingPushPath == null || pendingPushPath.isEmpty()) {
            return;
        }
        if (webView == null) {
            return;
        }
        String path = pendingPushPath;
        pendingPushPath = "";
        // Delivery runs later from the WebView's message queue, not inside this call.
        webView.post(new PostedTask(this, path, 8, false));
        Log.d("FcmUtils", "MoreGameActivity flushPendingPushPath: " + path);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it, then routes its push data the
        // same way as a launch intent.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only 1001, the notification request from onCreate, is handled. An empty grantResults
        // array, which the platform can deliver when a request is cancelled, counts as denied.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("FcmUtils", "Notification permission granted");
                PushNotificationUtils.createChannel(this);
                PushNotificationUtils.initFcmPermission(this);
            } else {
                Log.w("FcmUtils", "Notification permission denied");
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("GameSplashActivity2", "onActivityResult" + requestCode);
        if (requestCode == 10001) {
            if (this.filePathCallback != null) {
                Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                // When parseResult returns nothing for a successful pick, this falls back to the
                // single data URI, or otherwise to every clip item.
                if (results == null && resultCode == RESULT_OK && data != null) {
                    if (data.getData() != null) {
                        results = new Uri[]{data.getData()};
                    } else if (data.getClipData() != null) {
                        // Multi-select results come from ClipData, one Uri per item in item order.
                        int count = data.getClipData().getItemCount();
                        results = new Uri[count];
                        for (int i = 0; i < count; i++) {
                            results[i] = data.getClipData().getItemAt(i).getUri();
                        }
                    }
                }
                Log.d("GameSplashActivity2", "onActivityResult" + Arrays.toString(results));
                // The WebView expects its chooser callback to be answered, even with null when
                // nothing was picked; clearing the field afterwards prevents a second delivery.
                this.filePathCallback.onReceiveValue(results);
                this.filePathCallback = null;
            }
            return;
        }
        if (requestCode == 9001) {
            // 获取Google登录结果
            JsBridge bridge = AssetCache.bridge;
            // Without a bridge there is no page to reply to, so the result is dropped.
            if (bridge == null) {
                return;
            }
            JSONObject returnData = new JSONObject();
            try {
                // getResult throws ApiException when sign-in failed or was cancelled; that and any
                // other exception, including a failed cast, go to the failure reply.
                GoogleSignInAccount account = (GoogleSignInAccount) SignInHelper.accountFromIntent(data)
                        .getResult(ApiException.class);
                // 获取Google Sign-In token
                String idToken = account.idToken;

                // 构建返回数据
                returnData
                        .put("success", true)
                        .put("message", "")
                        .put("credential", idToken)
                        .put("clientId", "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                        .put("adid", AppStorage.prefs.getString("adid", ""))
                        .put("afid", AppsFlyerLib.getInstance().getAppsFlyerUID(MyApp.instance));

                // 发送登录结果到JavaScript
                Log.e("GoldJsBridge", "Google sign in succeeded");
                // The page receives the id token, the client id, the stored adid (empty if never
                // saved) and the attribution id through its onGoogleSignInResult handler.
                bridge.evaluateJs(returnData.toString(), "onGoogleSignInResult");
            } catch (Exception e) {
                Log.e("GoldJsBridge", "Google sign in failed", e);

                // 构建返回数据
                String failMessage = "Google sign in failed: " + e.getMessage();
                try {
                    // The failure reply starts afresh, so no field set before the exception is sent.
                    returnData = new JSONObject()
                            .put("success", false)
                            .put("message", failMessage);
                } catch (Exception ignored) {
                }
                // Both the success path and the failure path send exactly one reply, so the page
                // always hears back after a sign-in result.
                bridge.evaluateJs(returnData.toString(), "onGoogleSignInResult");
            }
        }
    }

    @Override
    public final void onDestroy() {
        // 释放静态引用，避免泄漏已销毁的 Activity 和 WebView
        if (AssetCache.bridge != null && AssetCache.bridge.activity == this) {
            // The bridge is cleared only while it still belongs to this activity, so destroying an
            // older instance does not remove a newer instance's bridge.
            AssetCache.bridge = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // 检查 WebView 是否可以返回上一页
        if (webView.canGoBack()) {
            webView.goBack(); // 后退到上一页
        } else {
            super.onBackPressed(); // 执行默认的返回操作
        }
    }
}
