/*
 * Reads a server JSON reply into an error code, a message and a data object, and treats code 0 as
 * success.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Server;

import org.json.JSONObject;

public class LLModelServerResponse {

    public static final String kErrorCode = "errorCode";
    public static final String kErrorMsg = "errorMsg";
    public static final String kData = "data";


    public static final int ERROR_SUCCESS = 0;

    public int errorCode;
    public String errorMsg;
    public JSONObject data;

    /**
     * Missing keys do not throw. errorCode defaults to 0, so such a reply counts as success, and
     * data is null unless it is a JSON object.
     */
    public LLModelServerResponse(JSONObject jsonResponse) {
        this.errorCode = jsonResponse.optInt(kErrorCode);
        this.errorMsg = jsonResponse.optString(kErrorMsg);
        this.data = jsonResponse.optJSONObject(kData);
    }

    public boolean isSuccess() {
        return this.errorCode == ERROR_SUCCESS;

    }
}
