/*
 * Copies only the integer userId key into a new User; a missing or non-numeric key throws
 * JSONException.
 */
package com.welvirix.kamubomu.webservice;

import com.welvirix.kamubomu.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    public static User jsonToUser(JSONObject json) throws JSONException {
        User user = new User();
        user.setUserId(json.getInt("userId"));
        return user;
    }
}
