package com.torvator.matasoftpda.utils;

/** Receives the raw answer of a Volley request (Fn.getToken hands on the response string). */
public interface VolleyResponseListener {
    void onResponse(Object response);
}
