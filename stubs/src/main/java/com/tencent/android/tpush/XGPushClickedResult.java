// Stand-in for XG push's XGPushClickedResult (a notification click); the stand-in never sends one.
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
