/*
 * Stand-in for the native library "version-update" (com.veldafen.logic.JNIWrapper): the cipher of
 * the update information. encryptString turns text into upper-case hex of its RC4 cipher under the
 * key (at most mixLength bytes of text); decryptString turns such hex back into text (at most
 * length bytes); free drops the buffer of the last answer. The backend stand-in encrypts the
 * update file the same way (standin.server.CtidPart).
 *
 * Build (no extra package):
 *   gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
 *       stubs/jni/version_update.c -o target/jni/libversion-update.so
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static char *last = NULL;

static void rc4(const unsigned char *key, size_t keylen, unsigned char *data, size_t len)
{
    unsigned char s[256];
    int i, j = 0;
    size_t n;
    for (i = 0; i < 256; i++) {
        s[i] = (unsigned char) i;
    }
    if (keylen > 0) {
        for (i = 0; i < 256; i++) {
            unsigned char t;
            j = (j + s[i] + key[i % keylen]) & 0xff;
            t = s[i]; s[i] = s[j]; s[j] = t;
        }
    }
    i = j = 0;
    for (n = 0; n < len; n++) {
        unsigned char t;
        i = (i + 1) & 0xff;
        j = (j + s[i]) & 0xff;
        t = s[i]; s[i] = s[j]; s[j] = t;
        data[n] ^= s[(s[i] + s[j]) & 0xff];
    }
}

static void keep(char *buf)
{
    free(last);
    last = buf;
}

static int hexval(char c)
{
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    return -1;
}

JNIEXPORT jstring JNICALL Java_com_veldafen_logic_JNIWrapper_encryptString(JNIEnv *env, jclass cls,
        jstring text, jstring textKey, jint mixLength)
{
    static const char digits[] = "0123456789ABCDEF";
    if (text == NULL || textKey == NULL) {
        return NULL;
    }
    const char *t = (*env)->GetStringUTFChars(env, text, NULL);
    const char *k = (*env)->GetStringUTFChars(env, textKey, NULL);
    size_t len = strlen(t);
    size_t i;
    if (mixLength >= 0 && len > (size_t) mixLength) {
        len = (size_t) mixLength;
    }
    unsigned char *data = malloc(len + 1);
    char *hex = malloc(len * 2 + 1);
    memcpy(data, t, len);
    rc4((const unsigned char *) k, strlen(k), data, len);
    for (i = 0; i < len; i++) {
        hex[i * 2] = digits[data[i] >> 4];
        hex[i * 2 + 1] = digits[data[i] & 0xf];
    }
    hex[len * 2] = 0;
    free(data);
    (*env)->ReleaseStringUTFChars(env, text, t);
    (*env)->ReleaseStringUTFChars(env, textKey, k);
    keep(hex);
    return (*env)->NewStringUTF(env, hex);
}

/* Answers NULL when encode is not hex. The text comes back as UTF-8 (NewStringUTF), so a wrong
 * key gives garbled text, not an error. */
JNIEXPORT jstring JNICALL Java_com_veldafen_logic_JNIWrapper_decryptString(JNIEnv *env, jclass cls,
        jstring encode, jstring key, jint length)
{
    if (encode == NULL || key == NULL) {
        return NULL;
    }
    const char *e = (*env)->GetStringUTFChars(env, encode, NULL);
    const char *k = (*env)->GetStringUTFChars(env, key, NULL);
    size_t hexlen = strlen(e);
    size_t len = hexlen / 2, i;
    jstring result = NULL;
    if (hexlen % 2 == 0) {
        unsigned char *data = malloc(len + 1);
        int ok = 1;
        for (i = 0; i < len; i++) {
            int hi = hexval(e[i * 2]), lo = hexval(e[i * 2 + 1]);
            if (hi < 0 || lo < 0) {
                ok = 0;
                break;
            }
            data[i] = (unsigned char) (hi << 4 | lo);
        }
        if (ok) {
            rc4((const unsigned char *) k, strlen(k), data, len);
            if (length >= 0 && len > (size_t) length) {
                len = (size_t) length;
            }
            data[len] = 0;
            keep((char *) data);
            result = (*env)->NewStringUTF(env, (char *) data);
        } else {
            free(data);
        }
    }
    (*env)->ReleaseStringUTFChars(env, encode, e);
    (*env)->ReleaseStringUTFChars(env, key, k);
    return result;
}

JNIEXPORT void JNICALL Java_com_veldafen_logic_JNIWrapper_free(JNIEnv *env, jclass cls)
{
    free(last);
    last = NULL;
}
