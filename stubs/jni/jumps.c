/*
 * Stand-in for the game's native engine and GL renderer (libjumps): no drawing, only the
 * game state the Java front end needs. A run starts with nativeReset; each touch down + up
 * is one jump (score and jumps +1, "jump" sound). nativeRender counts frames of a running,
 * unpaused run: in Endless/Challenge (modes 0, 2) the hero falls into the lava after
 * FALL_FRAMES frames without a jump, a Time Trial run (mode 1) ends after TRIAL_FRAMES
 * frames. Then it plays "fall" and the game over sound, reports {score, jumps} through
 * MainActivity.UpdateStats and calls MainActivity.showGameOver, once.
 * Callbacks are made on the calling Java thread, looking classes up at call time.
 */
#include <jni.h>
#include <stdio.h>

#define FALL_FRAMES 120
#define TRIAL_FRAMES 600
#define SLOTS 23

static int winW, winH, gameLoaded;
static float density;
static int texW[SLOTS], texH[SLOTS];
static unsigned barPixel; /* the first pixel of slot 0, the bar: tells the bars apart */
static int fontLength;
static int screen, muted, homeVisible;
static int character, map, best, mode;
static int running, paused, touching;
static int score, jumps, frames, framesSinceJump;

static void playSound(JNIEnv *env, const char *name) {
	jclass cls = (*env)->FindClass(env, "com/dalrerio/jumps/MusicManager");
	jmethodID m = (*env)->GetStaticMethodID(env, cls, "playSound", "(Ljava/lang/String;FF)V");
	jstring s = (*env)->NewStringUTF(env, name);
	(*env)->CallStaticVoidMethod(env, cls, m, s, 1.0f, 1.0f);
	(*env)->DeleteLocalRef(env, s);
	(*env)->DeleteLocalRef(env, cls);
}

/* A Java exception from a callback ends the sequence and surfaces from nativeRender. */
static void gameOver(JNIEnv *env) {
	running = 0;
	playSound(env, "fall");
	if ((*env)->ExceptionCheck(env))
		return;
	playSound(env, mode == 1 ? "game_over_tt" : "game_over_el");
	if ((*env)->ExceptionCheck(env))
		return;
	jclass cls = (*env)->FindClass(env, "com/dalrerio/jumps/MainActivity");
	jintArray stats = (*env)->NewIntArray(env, 2);
	jint values[2] = { score, jumps };
	(*env)->SetIntArrayRegion(env, stats, 0, 2, values);
	(*env)->CallStaticVoidMethod(env, cls,
		(*env)->GetStaticMethodID(env, cls, "UpdateStats", "([I)V"), stats);
	if (!(*env)->ExceptionCheck(env))
		(*env)->CallStaticVoidMethod(env, cls,
			(*env)->GetStaticMethodID(env, cls, "showGameOver", "()V"));
	(*env)->DeleteLocalRef(env, stats);
	(*env)->DeleteLocalRef(env, cls);
}

/* DemoRenderer */

JNIEXPORT void JNICALL Java_com_dalrerio_jumps_DemoRenderer_nativeInit(JNIEnv *env, jclass c,
		jint w, jint h, jint isGameLoaded, jfloat scaledDensity) {
	winW = w;
	winH = h;
	gameLoaded = isGameLoaded;
	density = scaledDensity;
}

JNIEXPORT void JNICALL Java_com_dalrerio_jumps_DemoRenderer_nativeResize(JNIEnv *env, jclass c,
		jint w, jint h) {
	winW = w;
	winH = h;
}

JNIEXPORT void JNICALL Java_com_dalrerio_jumps_DemoRenderer_nativeRender(JNIEnv *env, jclass c) {
	if (!running || paused)
		return;
	frames++;
	framesSinceJump++;
	if (mode == 1 ? frames >= TRIAL_FRAMES : framesSinceJump >= FALL_FRAMES)
		gameOver(env);
}

JNIEXPORT void JNICALL Java_com_dalrerio_jumps_DemoRenderer_nativeDone(JNIEnv *env, jclass c) {
	running = 0;
}

JNIEXPORT void JNICALL Java_com_dalrerio_jumps_DemoRenderer_setTexture(JNIEnv *env, jclass c,
		jbyteArray bytes, jint width, jint height, jint index, jboolean init) {
	if (index >= 0 && index < SLOTS) {
		texW[index] = width;
		texH[index] = height;
	}
	if (index == 0)
		(*env)->GetByteArrayRegion(env, bytes, 0, 4, (jbyte *) &barPixel);
}

JNIEXPORT void JNICALL Java_com_dalrerio_jumps_DemoRenderer_setFont(JNIEnv *env, jclass c,
		jbyteArray bytes, jint length) {
	fontLength = length;
}

JNIEXPORT void JNICALL Java_com_dalrerio_jumps_DemoRenderer_cleanup(JNIEnv *env, jclass c) {
	for (int i = 0; i < SLOTS; i++)
		texW[i] = texH[i] = 0;
}

/* DemoGLSurfaceView */

JNIEXPORT void JNICALL Java_com_dalrerio_jumps_DemoGLSurfaceView_nativeTwoFingerPinch(JNIEnv *env,
		jclass c, jfloat delta) {
}

JNIEXPORT void JNICALL Java_com_dalrerio_jumps_DemoGLSurfaceView_nativeCleanPrevGame(JNIEnv *env,
		jclass c) {
	running = 0;
}

JNIEXPORT void JNICALL Java_com_dalrerio_jumps_DemoGLSurfaceView_nativePause(JNIEnv *env, jclass c) {
	paused = 1;
}

JNIEXPORT void JNICALL Java_com_dalrerio_jumps_DemoGLSurfaceView_nativeResume(JNIEnv *env, jclass c) {
	paused = 0;
}

JNIEXPORT void JNICALL Java_com_dalrerio_jumps_DemoGLSurfaceView_nativeSetIsHomeScreenVisible(
		JNIEnv *env, jclass c, jboolean visible) {
	homeVisible = visible;
}

JNIEXPORT void JNICALL Java_com_dalrerio_jumps_DemoGLSurfaceView_nativeReset(JNIEnv *env, jclass c,
		jint newCharacter, jint newMap, jint bestScore, jint newMode) {
	character = newCharacter;
	map = newMap;
	best = bestScore;
	mode = newMode;
	score = jumps = frames = framesSinceJump = 0;
	touching = paused = 0;
	running = 1;
}

JNIEXPORT void JNICALL Java_com_dalrerio_jumps_DemoGLSurfaceView_nativeDisplayScreen(JNIEnv *env,
		jclass c, jint i) {
	screen = i;
}

JNIEXPORT void JNICALL Java_com_dalrerio_jumps_DemoGLSurfaceView_nativeTouchMove(JNIEnv *env,
		jclass c, jfloat x, jfloat y, jfloat z, jfloat w) {
}

JNIEXPORT void JNICALL Java_com_dalrerio_jumps_DemoGLSurfaceView_nativeStartGameFromTargetScreen(
		JNIEnv *env, jclass c) {
}

JNIEXPORT void JNICALL Java_com_dalrerio_jumps_DemoGLSurfaceView_nativeTouchDown(JNIEnv *env,
		jclass c, jfloat x, jfloat y) {
	if (running && !paused)
		touching = 1;
}

JNIEXPORT void JNICALL Java_com_dalrerio_jumps_DemoGLSurfaceView_nativeTouchUp(JNIEnv *env,
		jclass c, jfloat x, jfloat y) {
	if (!running || paused || !touching)
		return;
	touching = 0;
	score++;
	jumps++;
	framesSinceJump = 0;
	playSound(env, "jump");
}

/* MusicManager */

JNIEXPORT void JNICALL Java_com_dalrerio_jumps_MusicManager_nativePlayButtonSound(JNIEnv *env,
		jclass c) {
	playSound(env, "button");
}

JNIEXPORT void JNICALL Java_com_dalrerio_jumps_MusicManager_nativeSetMute(JNIEnv *env, jclass c,
		jint muteStatus) {
	muted = muteStatus;
}

/* MainActivity: what the engine holds, as text */

JNIEXPORT jstring JNICALL Java_com_dalrerio_jumps_MainActivity_invokeNativeFunction(JNIEnv *env,
		jobject activity) {
	char state[160];
	int textures = 0;
	for (int i = 0; i < SLOTS; i++)
		textures += texW[i] > 0;
	snprintf(state, sizeof state, "textures=%d font=%d screen=%d mute=%d character=%d map=%d best=%d mode=%d score=%d bar=%08x",
		textures, fontLength, screen, muted, character, map, best, mode, score, barPixel);
	return (*env)->NewStringUTF(env, state);
}
