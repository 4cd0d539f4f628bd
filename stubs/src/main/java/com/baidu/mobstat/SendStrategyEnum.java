// Stand-in for Baidu statistics' SendStrategyEnum: when logs would be sent.
package com.baidu.mobstat;

public enum SendStrategyEnum {
    ONCE_A_DAY
}
