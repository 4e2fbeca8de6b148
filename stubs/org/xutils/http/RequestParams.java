package org.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for xUtils3 org.xutils.http.RequestParams: URL, query parameters and, for a
 * download, the file to save to.
 */
public class RequestParams {
    private final String uri;
    private final Map<String, String> queryParams = new LinkedHashMap<>();
    private boolean autoRename;
    private String saveFilePath;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public void addQueryStringParameter(String name, String value) {
        // A repeated name replaces the earlier value here; xUtils keeps each pair.
        queryParams.put(name, value);
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public String getUri() {
        return uri;
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }
}
