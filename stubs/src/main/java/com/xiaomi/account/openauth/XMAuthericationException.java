// Stand-in for the Xiaomi open-auth SDK's XMAuthericationException: a profile request failed.
package com.xiaomi.account.openauth;

public class XMAuthericationException extends Exception {
    public XMAuthericationException(String message) {
        super(message);
    }
}
