package com.welvirix.kamubomu.bean;

/**
 * The backend's answer to a like: its status, Constants.API_RES_SUCCESS when it was stored.
 */
public class Response {

    private String status;
}
