// Stand-in for the Facebook SDK's com.facebook.GraphRequest: a "me" request answers with the token's user profile,
// limited to the requested "fields".
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private Bundle parameters;
    private final AccessToken token;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public final void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Answers at once on the calling thread with a profile built from the token's own fields and
     * no network request, unlike the Facebook SDK, which sends the request to the Graph API in the
     * background.
     */
    public void executeAsync() {
        String fields = parameters == null ? null : parameters.getString("fields");
        List<String> wanted = fields == null ? null : Arrays.asList(fields.split(","));
        String name = token.name;
        int space = name.lastIndexOf(' ');
        try {
            JSONObject profile = new JSONObject();
            put(profile, wanted, "id", token.getUserId());
            put(profile, wanted, "name", name);
            put(profile, wanted, "first_name", space < 0 ? name : name.substring(0, space));
            put(profile, wanted, "last_name", space < 0 ? "" : name.substring(space + 1));
            if (wanted == null || wanted.contains("picture")) {
                profile.put("picture", new JSONObject().put("data",
                        new JSONObject().put("url", "https://graph.facebook.com/" + token.getUserId() + "/picture")));
            }
            callback.onCompleted(profile, new GraphResponse());
        } catch (JSONException e) {
            callback.onCompleted(null, new GraphResponse());
        }
    }

    private static void put(JSONObject o, List<String> wanted, String key, String value) throws JSONException {
        if (wanted == null || wanted.contains(key)) {
            o.put(key, value);
        }
    }
}
