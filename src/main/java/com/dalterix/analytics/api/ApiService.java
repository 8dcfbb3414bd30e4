package com.dalterix.analytics.api;

import d.b.c_2;
import d.b.e;
import d.b.o;
import d.b.x;

import okhttp3.ResponseBody;

public interface ApiService {

    /**
     * Shared by events and properties. url is the full endpoint from Config.
     */
    @e
    @o
    d.b_2<ResponseBody> postData(@x String url,
                                 @c_2(a = "app_id") int appId,
                                 @c_2(a = "data") String json_data);
}
