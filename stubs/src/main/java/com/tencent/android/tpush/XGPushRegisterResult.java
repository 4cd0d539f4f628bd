// Stand-in for XG push's XGPushRegisterResult (a registration result); the stand-in never sends one.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
