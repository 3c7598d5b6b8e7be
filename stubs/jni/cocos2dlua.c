/* Stand-in for the engine's native library and the Lua side behind it: each call from Java is
 * logged through android.util.Log with tag "lua", as the method's name and every argument. */
#include <jni.h>
#include <stdio.h>

static void logLua(JNIEnv *env, const char *message) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "lua"), (*env)->NewStringUTF(env, message));
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_SDKPlatform_nativeSetSDKReady(JNIEnv *env, jclass cls) {
    logLua(env, "nativeSetSDKReady");
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_SDKPlatform_nativeSendLuaEvent(JNIEnv *env, jclass cls,
        jstring event, jint code, jstring v1, jstring v2) {
    const char *e = (*env)->GetStringUTFChars(env, event, NULL);
    const char *a = (*env)->GetStringUTFChars(env, v1, NULL);
    const char *b = (*env)->GetStringUTFChars(env, v2, NULL);
    char message[4096];
    snprintf(message, sizeof message, "nativeSendLuaEvent %s %d %s %s", e, code, a, b);
    (*env)->ReleaseStringUTFChars(env, event, e);
    (*env)->ReleaseStringUTFChars(env, v1, a);
    (*env)->ReleaseStringUTFChars(env, v2, b);
    logLua(env, message);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_ExpansionDownloader_nativeSendProgress(JNIEnv *env, jclass cls,
        jlong total, jlong progress, jlong totalTime, jfloat speed) {
    char message[256];
    snprintf(message, sizeof message, "nativeSendProgress %lld %lld %lld %g",
             (long long) total, (long long) progress, (long long) totalTime, speed);
    logLua(env, message);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_ExpansionDownloader_nativeSendState(JNIEnv *env, jclass cls,
        jint state, jstring str) {
    const char *s = (*env)->GetStringUTFChars(env, str, NULL);
    char message[1024];
    snprintf(message, sizeof message, "nativeSendState %d %s", state, s);
    (*env)->ReleaseStringUTFChars(env, str, s);
    logLua(env, message);
}
