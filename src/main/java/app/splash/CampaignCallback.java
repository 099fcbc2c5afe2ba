/*
 * Builds launch parameters and handles the outcome of a subscribe request for the splash screen.
 * buildCampaign takes the conversion data string and packs it with the package name, AppsFlyer
 * UID, channel and version code into a ShareParams. onSubscribeResult either opens
 * MoreGameActivity with a server-supplied url or falls back to openMoreGame. Both paths read and
 * set the activity's launched flag, so the splash never leaves through both routes.
 */
package app.splash;

import util.ChannelUtil;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import app.web.ShareParams;

import com.appsflyer.AppsFlyerLib;
import com.lanlelia.pro.sim.MoreGameActivity;
import com.lanlelia.pro.sim.SplashActivity;

import functions.CampaignMapper;
import functions.ResultConsumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * kind selects the branch in onSubscribeResult: 1 means the argument is a JSON response string,
 * and any other value means it is a Throwable.
 */
public final class CampaignCallback implements CampaignMapper, ResultConsumer {
  public final SplashActivity activity;
  public final int kind;

  public CampaignCallback(SplashActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public Object buildCampaign(Object raw) {
    // raw must be a String, otherwise the cast throws ClassCastException.
    String conversionData = (String) raw;

    String packageName = activity.getPackageName();
    String afId = AppsFlyerLib.getInstance().getAppsFlyerUID(activity);
    String channel = ChannelUtil.getChannel(activity);
    // Keeps 0 if the package lookup fails.
    int appVersionCode = 0;
    try {
      appVersionCode =
          activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      // version code stays 0 when the package can't be resolved
    }

    Log.d(
        "GameSplashActivity",
        "campaign: "
            + packageName
            + ","
            + afId
            + ","
            + channel
            + ","
            + conversionData);
    return new ShareParams(packageName, afId, channel, conversionData, appVersionCode);
  }

  @Override
  public void onSubscribeResult(Object rawJson) throws JSONException {
    SplashActivity host = activity;
    switch (kind) {
      case 1:
        {
          // Any missing key among code, data, conf, side or url makes the getters throw
          // JSONException to the caller, and then neither the launch nor the fallback runs.
          String json = (String) rawJson;
          Log.d("GameSplashActivity", "subscribe success: " + json);
          JSONObject root = new JSONObject(json);
          int code = root.getInt("code");
          JSONObject data = root.getJSONObject("data");
          JSONObject conf = data.getJSONObject("conf");
          String side = conf.getString("side");
          String url = conf.getString("url");
          Log.d("GameSplashActivity", "subscribe json: " + code + "," + side);
          // Example: {"code":0,"data":{"conf":{"side":"feature_B","url":"u"}}} opens u, while code
          // 1 or any other side falls back unless launched is already true.
          if (code == 0 && "feature_B".equals(side)) {
            Intent playIntent = new Intent(host, MoreGameActivity.class);
            // CLEAR_TASK with NEW_TASK removes the splash's task, so pressing back cannot return
            // to it.
            playIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            playIntent.putExtra("url", url);
            if ((activity.pushPath != null) && (!activity.pushPath.isEmpty())) {
              playIntent.putExtra("push_path", activity.pushPath);
            }
            host.startActivity(playIntent);
            host.progressBar.setProgress(100);
            host.progressText.setText("100%");
            // Set before finish so that a later SplashProgressTask in mode 0 does not also call
            // openMoreGame.
            host.launched = true;
            host.finish();
          } else if (!host.launched) {
            host.openMoreGame();
          }
          break;
        }
      default:
        {
          Throwable throwable = (Throwable) rawJson;
          Log.d("GameSplashActivity", "subscribe throwable: " + throwable.getMessage());
          if (!host.launched) {
            host.openMoreGame();
          }
          break;
        }
    }
  }
}
