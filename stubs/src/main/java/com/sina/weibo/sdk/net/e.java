// Stand-in for the Weibo SDK's request listener (com.sina.weibo.sdk.net.e): a(body) with the answer
// of a request, a(error) when it failed.
package com.sina.weibo.sdk.net;

public interface e {
    void a(String body);

    void a(Exception error);
}
