/*
 * Plain bean for an app upgrade offer. Each getter returns its field as stored, with no defaults
 * or validation.
 */
package hzy.app.networklibrary.basbean;

/** A newer version of the app: its number and name, what changed, and where to download it. */
public class UpgradeInfoBean extends BaseDataBean {
    /**
     * The int defaults to 0 and each String to null until set, so callers must handle missing
     * values themselves.
     */
    private int versionCode;
    private String versionName;
    private String content;
    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
