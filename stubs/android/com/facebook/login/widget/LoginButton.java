/*
 * Stand-in for the Facebook SDK (sign-in service, not rebuilt): a click signs a local player in,
 * with the id and name from the system properties facebook.user.id and facebook.user.name, sets the
 * current token and profile and reports success to the registered callback.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    private void signIn() {
        String id = System.getProperty("facebook.user.id", "1");
        String name = System.getProperty("facebook.user.name", "Người chơi");
        AccessToken token = new AccessToken(id);
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile(id, name));
        if (callback != null)
            callback.onSuccess(new LoginResult(token));
    }
}
