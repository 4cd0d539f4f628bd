// Stand-in for the upload SDK's completion handler (com.c.a.c.l): a(key, info, response) after an
// upload, on the main thread; response is null when no JSON answer came.
package com.c.a.c;

import com.c.a.b.g;

import org.json.JSONObject;

public interface l {
    void a(String key, g info, JSONObject response);
}
