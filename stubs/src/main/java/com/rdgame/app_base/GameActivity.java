// Stand-in for the game shell's (the host's) activity: it starts the plugged-in SDK and forwards
// its lifecycle, as the game does.
package com.rdgame.app_base;

import android.app.Activity;
import android.os.Bundle;

import app.gallefen.GalleFenSdk;

public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GalleFenSdk.getInstance().initSdk(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GalleFenSdk.getInstance().onStart2();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GalleFenSdk.getInstance().onResume2();
    }

    @Override
    protected void onPause() {
        GalleFenSdk.getInstance().onPause2();
        super.onPause();
    }

    @Override
    protected void onStop() {
        GalleFenSdk.getInstance().onStop2();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        GalleFenSdk.getInstance().onDestroy2();
        super.onDestroy();
    }
}
