// Stand-in for Google's SignInButton (a sign-in service is not rebuilt): a plain button with a word.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {

    public static final int SIZE_STANDARD = 0;

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Sign in with Google");
    }

    public void setSize(int size) {
        setMinimumHeight(size == SIZE_STANDARD ? 48 : 0);
    }
}
