// Stand-in for the upload SDK's response info (com.c.a.b.g): the HTTP status of an upload;
// c() is true on 200.
package com.c.a.b;

public class g {
    public final int statusCode;

    public g(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean c() {
        return statusCode == 200;
    }
}
