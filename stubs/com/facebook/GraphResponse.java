// Stand-in for the Facebook SDK's com.facebook.GraphResponse, which a Graph API callback is handed beside the
// answer's JSON; the app reads only the JSON.
package com.facebook;

public class GraphResponse {
}
