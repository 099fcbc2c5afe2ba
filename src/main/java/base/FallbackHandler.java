/*
 * Acts as a map step that turns ShareParams into a /config request. It blocks on
 * ReportRequests.post, so it has to run off the main thread.
 */
package base;

import api.ReportRequests;

import app.web.ShareParams;

import com.lanlelia.pro.sim.MyApp;

import functions.CampaignMapper;

import org.json.JSONObject;

/** Kind 15 posts the campaign params to the config server and gives back its reply body. */
public final class FallbackHandler implements CampaignMapper {
    public final int kind;

    public FallbackHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public Object buildCampaign(Object item) throws Exception {
        // An item that is not ShareParams throws ClassCastException, which ends the chain through
        // onError.
        ShareParams params = (ShareParams) item;
        JSONObject request = new JSONObject()
                .put("pkgName", params.packageName)
                .put("afid", params.afId)
                .put("channel", params.channel)
                .put("mediaSource", params.conversionData)
                .put("versionCode", params.versionCode);
        // The server address is read through MyApp.instance, so that must be set before this runs.
        return ReportRequests.post(MyApp.instance, "/config", request);
    }
}
