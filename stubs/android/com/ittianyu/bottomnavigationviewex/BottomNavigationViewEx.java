// Stand-in for the BottomNavigationViewEx library, which no registry serves here: the app only uses
// what Material's BottomNavigationView already does, so it hands everything on to it.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
