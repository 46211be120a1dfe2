// Stand-in for the Baidu Mobstat SDK (not served by any registry): the log send strategies the app picks.
package com.baidu.mobstat;

public enum SendStrategyEnum {
    APP_START
}
