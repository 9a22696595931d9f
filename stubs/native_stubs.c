/*
 * Stand-in for the two native libraries the project loads but does not ship:
 * "native-lib" (com.pelrotro.screenrecorder.helper.DotComURL) and
 * "icar-extension-lib" (com.pelrotro.apirest.DotComURL, SQLiteCipherHelper).
 * The real libraries hide the app's own URLs, keys and database password. This stand-in
 * hides nothing and reveals nothing: every native method returns NULL, so the Java code
 * runs its own null path. The build compiles this file with gcc into both library names.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_pelrotro_screenrecorder_helper_DotComURL_stringA(JNIEnv *env, jclass cls, jint index) { return NULL; }
JNIEXPORT jstring JNICALL Java_com_pelrotro_screenrecorder_helper_DotComURL_stringK(JNIEnv *env, jclass cls, jint index) { return NULL; }
JNIEXPORT jstring JNICALL Java_com_pelrotro_screenrecorder_helper_DotComURL_stringV(JNIEnv *env, jclass cls, jint index) { return NULL; }
JNIEXPORT jstring JNICALL Java_com_pelrotro_apirest_DotComURL_stringE(JNIEnv *env, jclass cls, jint idx) { return NULL; }
JNIEXPORT jstring JNICALL Java_com_pelrotro_apirest_DotComURL_stringK(JNIEnv *env, jclass cls, jint idx) { return NULL; }
JNIEXPORT jstring JNICALL Java_com_pelrotro_apirest_SQLiteCipherHelper_stringPassWord(JNIEnv *env, jobject self, jstring androidId) { return NULL; }
