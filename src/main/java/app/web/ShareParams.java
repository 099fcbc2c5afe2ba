package app.web;

public final class ShareParams {
    public final String title;
    public final String text;
    public final String url;
    public final String chooserTitle;
    public final int mode;

    public ShareParams(String title, String text, String url, String chooserTitle, int mode) {
        this.title = title;
        this.text = text;
        this.url = url;
        this.chooserTitle = chooserTitle;
        this.mode = mode;
    }
}
