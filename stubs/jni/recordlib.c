/*
 * Stand-in for the native library "recordlib-prirorex-jni" (com.prirorex.lame.RecordLib): the
 * JNI glue between RecordLib's native methods and Debian's libmp3lame. One encoder at a time, as
 * RecordLib's static methods imply.
 *
 * Build (package libmp3lame-dev):
 *   gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
 *       stubs/jni/recordlib.c -lmp3lame -o target/jni/librecordlib-prirorex-jni.so
 */
#include <jni.h>
#include <lame/lame.h>

static lame_global_flags *glf = NULL;

/* init(sampleRate, channelNum, mode, bps, quality): RecordLib.initEncoder passes the output
 * sample rate as mode and the bit rate in kbps as bps. */
JNIEXPORT void JNICALL Java_com_prirorex_lame_RecordLib_init(JNIEnv *env, jclass cls,
        jint sampleRate, jint channelNum, jint mode, jint bps, jint quality)
{
    if (glf != NULL) {
        lame_close(glf);
        glf = NULL;
    }
    glf = lame_init();
    lame_set_in_samplerate(glf, sampleRate);
    lame_set_num_channels(glf, channelNum);
    lame_set_out_samplerate(glf, mode);
    lame_set_brate(glf, bps);
    lame_set_quality(glf, quality);
    if (channelNum == 1) {
        lame_set_mode(glf, MONO);
    }
    lame_init_params(glf);
}

/* Encodes len samples of each channel (right is ignored for mono); answers the bytes written to
 * mp3buf, or a negative LAME error. */
JNIEXPORT jint JNICALL Java_com_prirorex_lame_RecordLib_encode(JNIEnv *env, jclass cls,
        jshortArray left, jshortArray right, jint len, jbyteArray mp3buf)
{
    if (glf == NULL) {
        return -1;
    }
    jshort *l = (*env)->GetShortArrayElements(env, left, NULL);
    jshort *r = (*env)->GetShortArrayElements(env, right, NULL);
    jsize size = (*env)->GetArrayLength(env, mp3buf);
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    int n = lame_encode_buffer(glf, l, r, len, (unsigned char *) out, size);
    (*env)->ReleaseShortArrayElements(env, left, l, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, right, r, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    return n;
}

/* Writes what the encoder still holds; answers the bytes written. */
JNIEXPORT jint JNICALL Java_com_prirorex_lame_RecordLib_flush(JNIEnv *env, jclass cls, jbyteArray mp3buf)
{
    if (glf == NULL) {
        return -1;
    }
    jsize size = (*env)->GetArrayLength(env, mp3buf);
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    int n = lame_encode_flush(glf, (unsigned char *) out, size);
    (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    return n;
}

JNIEXPORT void JNICALL Java_com_prirorex_lame_RecordLib_close(JNIEnv *env, jclass cls)
{
    if (glf != NULL) {
        lame_close(glf);
        glf = NULL;
    }
}
