/*
 * Callback contract for classes that receive network replies tagged with the request id they
 * passed in.
 */
package cyvavia.alarmapplication.network;

import org.json.JSONArray;
import org.json.JSONObject;

public interface NetworkInterface {
    void ResponseObject(int requestId, JSONObject response);
    void ResponseArray(int requestId, JSONArray response);
    void ResponseString(int requestId, String response);
}
