// Stand-in for XG push's XGPushShowedResult (a shown notification); the stand-in never sends one.
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
