package com.lantavex.bike.api;

public class ApiUrls {
	public static final String BASE_URL = "http://203.0.113.10//bike/appserver/api";
	
	public static final String SHARE_INDEX_URL = "http://203.0.113.10//bike/resource/share/index.html";
    
    public static final String DOWNLOAD_URL = "http://203.0.113.10//bike/download?encryption=";
    
    public static final String PAGE_URL_TYPE_1 = "http://203.0.113.10//bike/appserver/api?action=getPage&type=1";
    public static final String PAGE_URL_TYPE_2 = "http://203.0.113.10//bike/appserver/api?action=getPage&type=2";
    public static final String PAGE_URL_TYPE_3 = "http://203.0.113.10//bike/appserver/api?action=getPage&type=3";
    public static final String PAGE_URL_TYPE_4 = "http://203.0.113.10//bike/appserver/api?action=getPage&type=4";
    public static final String PAGE_URL_TYPE_5 = "http://203.0.113.10//bike/appserver/api?action=getPage&type=5";
    public static final String PAGE_URL_TYPE_6 = "http://203.0.113.10//bike/appserver/api?action=getPage&type=6";
    public static final String PAGE_URL_TYPE_7 = "http://203.0.113.10//bike/appserver/api?action=getPage&type=7";
    public static final String PAGE_URL_TYPE_8 = "http://203.0.113.10//bike/appserver/api?action=getPage&type=8";
    public static final String PAGE_URL_TYPE_9 = "http://203.0.113.10//bike/appserver/api?action=getPage&type=9";
    public static final String PAGE_URL_TYPE_10 = "http://203.0.113.10//bike/appserver/api?action=getPage&type=10";
    public static final String PAGE_URL_TYPE_11 = "http://203.0.113.10//bike/appserver/api?action=getPage&type=11";
    public static final String PAGE_URL_TYPE_12 = "http://203.0.113.10//bike/appserver/api?action=getPage&type=12";
    public static final String PAGE_URL_TYPE_13 = "http://203.0.113.10//bike/appserver/api?action=getPage&type=13";
    
    public static final String PAGE_URL_TYPE_2_ALT = "http://203.0.113.10//bike/appserver/api?action=getPage&type=2";
    public static final String PAGE_URL_TYPE_15 = "http://203.0.113.10//bike/appserver/api?action=getPage&type=15";
    
    public static final String SHARE_CYCLING_URL = "http://share.example/bike/resource/share/cycling.html";
}
