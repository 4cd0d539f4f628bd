package com.valvafen.logic.impl.request;

import com.valvafen.model.User2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads a JSON array of user objects, in array order.
 */
class UserListParser {

    static List<User2> parseUsers(JSONArray array) throws JSONException {
        List<User2> users = new ArrayList<User2>();
        for (int i = 0; i < array.length(); i++) {
            User2 user = new User2();
            user.fromJson(array.getJSONObject(i));
            users.add(user);
        }
        return users;
    }
}
