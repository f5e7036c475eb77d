// Stand-in for xUtils' request description (org.xutils.http.RequestParams), which no public Maven
// registry serves: the URL to fetch and the file to save it in.
package org.xutils.http;

public class RequestParams {

    private final String uri;
    private String saveFilePath;
    private boolean autoRename;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    /** When set, the file takes the name the server gives in Content-Disposition, in the same folder. */
    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }
}
