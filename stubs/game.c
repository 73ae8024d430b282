/* Stand-in for the game's native C++ library, which is not here: built as libcocos2dcpp.so and
 * libgame.so, it takes JavaCallCpp's calls and logs each result with its key. */
#include <jni.h>

static void logResult(JNIEnv *env, const char *result, jstring key) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, result), key);
}

JNIEXPORT void JNICALL Java_com_garnemex_pay_JavaCallCpp_PayScucess(JNIEnv *env, jclass c, jstring key) {
	logResult(env, "PayScucess", key);
}

JNIEXPORT void JNICALL Java_com_garnemex_pay_JavaCallCpp_PayFailed(JNIEnv *env, jclass c, jstring key) {
	logResult(env, "PayFailed", key);
}
