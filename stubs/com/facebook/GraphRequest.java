// Stand-in for the Facebook SDK's com.facebook.GraphRequest (a(token, callback) = newMeRequest, d = parameters,
// b() = execute): answers with the token's user profile, limited to the requested "fields".
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {

    /** c_2.a(object) = onCompleted. */
    public interface c_2 {
        void a(JSONObject object);
    }

    public Bundle d;
    private final AccessToken token;
    private final c_2 callback;

    private GraphRequest(AccessToken token, c_2 callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest a(AccessToken token, c_2 callback) {
        return new GraphRequest(token, callback);
    }

    public void b() {
        String fields = d == null ? null : d.getString("fields");
        List<String> wanted = fields == null ? null : Arrays.asList(fields.split(","));
        String name = token.name;
        int space = name.lastIndexOf(' ');
        try {
            JSONObject profile = new JSONObject();
            put(profile, wanted, "id", token.h);
            put(profile, wanted, "name", name);
            put(profile, wanted, "first_name", space < 0 ? name : name.substring(0, space));
            put(profile, wanted, "last_name", space < 0 ? "" : name.substring(space + 1));
            if (wanted == null || wanted.contains("picture")) {
                profile.put("picture", new JSONObject().put("data",
                        new JSONObject().put("url", "https://graph.facebook.com/" + token.h + "/picture")));
            }
            callback.a(profile);
        } catch (JSONException e) {
            callback.a(null);
        }
    }

    private static void put(JSONObject o, List<String> wanted, String key, String value) throws JSONException {
        if (wanted == null || wanted.contains(key)) {
            o.put(key, value);
        }
    }
}
