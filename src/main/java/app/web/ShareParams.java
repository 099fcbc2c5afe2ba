/*
 * Immutable holder for a package name, an afId, a channel, conversion data and a version code, all
 * fixed at construction.
 */
package app.web;

public final class ShareParams {
    public final String packageName;
    public final String afId;
    public final String channel;
    public final String conversionData;
    public final int versionCode;

    public ShareParams(String packageName, String afId, String channel, String conversionData, int versionCode) {
        this.packageName = packageName;
        this.afId = afId;
        this.channel = channel;
        this.conversionData = conversionData;
        this.versionCode = versionCode;
    }
}
