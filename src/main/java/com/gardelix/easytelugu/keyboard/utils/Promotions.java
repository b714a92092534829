package com.gardelix.easytelugu.keyboard.utils;

/**
 * The promotions server that HotApps asks for its list. A setting; by default the stand-in
 * server of stubs/ on this machine.
 */
public class Promotions {
    /**
     * Plain http, so the platform's cleartext traffic policy must allow this host.
     */
    public static String hotApps = "http://localhost:8765/hotapps";
}
