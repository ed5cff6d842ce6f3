// Stand-in for the maker's sign-in service: the access token comes from the setting obrinor.access.token.
package com.obrinor.auth;

import android.content.Context;

public class AuthenticationManager {
    private static AuthenticationManager instance;

    public static synchronized AuthenticationManager getInstance(Context context) {
        if (instance == null) {
            instance = new AuthenticationManager();
        }
        return instance;
    }

    public String getAccessToken() {
        return System.getProperty("obrinor.access.token", "stand-in-token");
    }
}
