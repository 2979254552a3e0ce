/*
 * Stand-in for the Umeng share SDK's PlatformConfig: keeps the keys the app registers per platform.
 */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    static final Map<String, String[]> configs = new HashMap<>();

    public static void setWeixin(String appId, String secret) {
        configs.put("WEIXIN", new String[]{appId, secret});
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
        configs.put("SINA", new String[]{key, secret, redirectUrl});
    }

    public static void setQQZone(String appId, String appKey) {
        configs.put("QQ", new String[]{appId, appKey});
    }
}
