/*
 * Hosts the game's GL renderer, sends touch down and up events to native code with the y axis
 * flipped, and gates input and lifecycle on static flags shared with other classes. Touches reach
 * native code only while both gameOver and pause are false. onReset, ContinueGame and saveMeFn
 * clear both flags, and cleanPrevGame sets gameOver. The view's onPause and onResume pass through
 * to GLSurfaceView only once gameLoaded is true.
 */
package com.dalrerio.jumps;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

class DemoGLSurfaceView extends GLSurfaceView {
    DemoRenderer mRenderer;
    private MainActivity mContext;

    private float mLastX;
    private float mLastY;
    private float mLastZ;
    private boolean mInitialized = false;
    private float prevDistance;
    private float lastScale = 1.f;
    private final float NOISE = 2.0f;
    public static boolean islowDpi=true;

    public static boolean gameOver,pause,gameLoaded=false;
    public static float scaledDensityDevice=1;
    public static int savePoint,deathType,world=0;
    public static boolean changeHeroTexture =false;

    private static native void nativeTwoFingerPinch(float pinchDistanceDelta);

    private static native void nativeCleanPrevGame();

    private static native void nativePause();

    private static native void nativeResume();

    public static native void nativeSetIsHomeScreenVisible(boolean visible);

    public static native void nativeReset(int character, int currentMap, int score, int currentMode);

    public static native void nativeDisplayScreen(int screenType);

    private static native void nativeTouchMove(float x, float y, float z, float w);

    public static native void nativeStartGameFromTargetScreen();

    private static native void nativeTouchUp(float x, float y);

    private static native void nativeTouchDown(float x, float y);

    public DemoGLSurfaceView(Context context) {
        super(context);
        // The cast requires the hosting context to be a MainActivity; any other Context throws
        // ClassCastException.
        mContext = (MainActivity) context;
        mRenderer = new DemoRenderer(context);

        // setPreserveEGLContextOnPause exists only from API 11, so older devices skip it.
        if (MainActivity.SDK_INT >= 11) {
            setPreserveEGLContextOnPause(true);
        }

        setRenderer(mRenderer);
        // touch input stays ignored until a game has been loaded
        if(!gameLoaded)
            gameOver = true;
        mInitialized = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Android measures y from the top and this passes it from the bottom: with window_height
        // 800, a touch at y=200 reaches native code as 600.
        if(event.getAction() == MotionEvent.ACTION_DOWN && !gameOver && !pause)
            nativeTouchDown(event.getX(), AppObjects.window_height - event.getY());

        if(event.getAction() == MotionEvent.ACTION_UP && !gameOver && !pause)
            nativeTouchUp(event.getX(), AppObjects.window_height - event.getY());

        // Returning true for every action keeps this view receiving the rest of each gesture,
        // including the ACTION_UP after an ACTION_DOWN.
        return true;
    }

    @Override
    public void onPause() {
        if(gameLoaded) {
            super.onPause();
        }
    }

    @Override
    public void onResume() {
        if(gameLoaded) {
            super.onResume();
        }
    }

    public void onGameResume(){
        System.gc();
        pause = false;
        nativeResume();
    }

    public void onGamePause(){
        pause = true;
        nativePause();
    }

    public void onDestroy() {
        mRenderer.onStop();
    }

    public void onReset(int deathType) {
        // Calls GLSurfaceView's onResume directly, so the gameLoaded check in the override above
        // is skipped here.
        super.onResume();
        System.gc();
        // Mode 0 passes the endless best score; any other mode passes the time-trial best score.
        nativeReset(Home.currentCharacter,Home.currentMap,(Home.currentMode==0)?Home.bestScoreEndless:Home.bestScoreTimeTrial, Home.currentMode);
        gameOver = false;
        pause = false;
    }

    public void onDisplayScreen(int screenType){
        nativeDisplayScreen(screenType);
    }

    public void ContinueGame(int deathType) {
        System.gc();
        // Only clears the Java-side flags; no native call is made here.
        gameOver = false;
        pause = false;
    }

    public void cleanPrevGame(){
        // gameOver is set before the native cleanup, so touches stop being forwarded first.
        gameOver = true;
        pause = false;
        nativeCleanPrevGame();
    }

    public void saveMeFn(){
        gameOver = false;
        pause = false;
    }
}
