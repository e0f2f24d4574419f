package com.belrevex.open.fastaccess.xgpush;

import org.json.JSONArray;

/**
 * Receives queryTags output: an array whose single element is the response's tags value, or an
 * empty array when the query fails.
 */
public interface XGPushTagsCallback {
    public void onTagsResult(JSONArray tags);
}
