/*
 * Collects the backend URLs as constants. Each one is a path appended to HOST when the class is
 * initialized, so every endpoint except the share-cycling page follows the bike.server property.
 */
package com.lantavex.bike.api;

public class ApiUrls {
	/** The backend host: system property bike.server, by default the app's own server. */
	public static final String HOST = System.getProperty("bike.server", "http://203.0.113.10");

	public static final String BASE_URL = HOST + "//bike/appserver/api";
	
	public static final String SHARE_INDEX_URL = HOST + "//bike/resource/share/index.html";
    
    /**
     * Ends with an empty encryption value, which callers append.
     */
    public static final String DOWNLOAD_URL = HOST + "//bike/download?encryption=";
    
    /**
     * These page URLs share BASE_URL's path and differ only in the type passed with
     * action=getPage.
     */
    public static final String PAGE_URL_TYPE_1 = HOST + "//bike/appserver/api?action=getPage&type=1";
    public static final String PAGE_URL_TYPE_2 = HOST + "//bike/appserver/api?action=getPage&type=2";
    public static final String PAGE_URL_TYPE_3 = HOST + "//bike/appserver/api?action=getPage&type=3";
    public static final String PAGE_URL_TYPE_4 = HOST + "//bike/appserver/api?action=getPage&type=4";
    public static final String PAGE_URL_TYPE_5 = HOST + "//bike/appserver/api?action=getPage&type=5";
    public static final String PAGE_URL_TYPE_6 = HOST + "//bike/appserver/api?action=getPage&type=6";
    public static final String PAGE_URL_TYPE_7 = HOST + "//bike/appserver/api?action=getPage&type=7";
    public static final String PAGE_URL_TYPE_8 = HOST + "//bike/appserver/api?action=getPage&type=8";
    public static final String PAGE_URL_TYPE_9 = HOST + "//bike/appserver/api?action=getPage&type=9";
    public static final String PAGE_URL_TYPE_10 = HOST + "//bike/appserver/api?action=getPage&type=10";
    public static final String PAGE_URL_TYPE_11 = HOST + "//bike/appserver/api?action=getPage&type=11";
    public static final String PAGE_URL_TYPE_12 = HOST + "//bike/appserver/api?action=getPage&type=12";
    public static final String PAGE_URL_TYPE_13 = HOST + "//bike/appserver/api?action=getPage&type=13";
    
    /**
     * Holds exactly the same string as PAGE_URL_TYPE_2.
     */
    public static final String PAGE_URL_TYPE_2_ALT = HOST + "//bike/appserver/api?action=getPage&type=2";
    public static final String PAGE_URL_TYPE_15 = HOST + "//bike/appserver/api?action=getPage&type=15";
    
    /**
     * Has its own fixed host rather than HOST, so bike.server does not affect it.
     */
    public static final String SHARE_CYCLING_URL = "http://share.example/bike/resource/share/cycling.html";
}
