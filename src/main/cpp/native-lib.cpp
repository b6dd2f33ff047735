#include <jni.h>

// The app's identifier, sent to the server as "idd".
extern "C" JNIEXPORT jstring JNICALL
Java_com_pelbenex_ramnaambook_MainActivity_stringFromJNI(JNIEnv *env, jobject /* this */) {
    return env->NewStringUTF("com.pelbenex.ramnaambook");
}
