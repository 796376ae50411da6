/*
 * Stand-in for the Windows side of the JNI functions of jni.com.garvivel.desktop.windows, which
 * cannot run here. It does the plain work on this machine, under the folder in PROGRAMDATA.
 */
#include <jni.h>
#include <dirent.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

#define FN(cls, name) JNICALL Java_jni_com_garvivel_desktop_windows_##cls##_##name
#define UTF(s) ((s) ? (*env)->GetStringUTFChars(env, s, NULL) : NULL)
#define FREE(s, c) if (s) (*env)->ReleaseStringUTFChars(env, s, c)

static const char *data_dir(void) {
    const char *dir = getenv("PROGRAMDATA");
    return dir ? dir : ".";
}

static char *data_path(char *out, const char *name) {
    snprintf(out, 4096, "%s/%s", data_dir(), name);
    return out;
}

static void copy_file(const char *from, const char *to) {
    FILE *in = fopen(from, "rb"), *out = fopen(to, "wb");
    char buf[4096];
    size_t n;
    while (in && out && (n = fread(buf, 1, sizeof buf, in)) > 0) fwrite(buf, 1, n, out);
    if (in) fclose(in);
    if (out) fclose(out);
}

JNIEXPORT jstring FN(Utils, getHostName)(JNIEnv *env, jclass cls) {
    char name[256] = "";
    gethostname(name, sizeof name - 1);
    return (*env)->NewStringUTF(env, name);
}

JNIEXPORT jstring FN(Utils, getHostIdentifier)(JNIEnv *env, jclass cls) {
    char id[256] = "";
    FILE *f = fopen("/etc/machine-id", "r");
    if (f && fgets(id, sizeof id, f)) id[strcspn(id, "\n")] = 0;
    if (f) fclose(f);
    return (*env)->NewStringUTF(env, id);
}

JNIEXPORT jstring FN(Utils, getApplicationSupportDirectory)(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, data_dir());
}

/* Each folder of PROGRAMDATA/packages is a package; containsExe is 1 when it holds a .exe file. */
JNIEXPORT void FN(Utils, getInstalledPackages)(JNIEnv *env, jclass cls, jobject apps) {
    jmethodID found = (*env)->GetStaticMethodID(env, cls, "didFoundPackage",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;ILjava/util/Set;)V");
    char root[4096], dir[8192];
    struct dirent *e, *f;
    DIR *d = opendir(data_path(root, "packages")), *p;
    while (d && (e = readdir(d)) && !(*env)->ExceptionCheck(env)) {
        snprintf(dir, sizeof dir, "%s/%s", root, e->d_name);
        if (e->d_name[0] == '.' || !(p = opendir(dir))) continue;
        int exe = 0;
        while ((f = readdir(p))) {
            size_t n = strlen(f->d_name);
            exe |= n > 4 && strcmp(f->d_name + n - 4, ".exe") == 0;
        }
        closedir(p);
        jstring name = (*env)->NewStringUTF(env, e->d_name);
        (*env)->CallStaticVoidMethod(env, cls, found, name, name, (*env)->NewStringUTF(env, dir), exe, apps);
    }
    if (d) closedir(d);
}

JNIEXPORT void FN(SystemProxyManager, setSystemProxy)(JNIEnv *env, jobject self, jstring host, jint port,
                                                      jstring exceptions, jint flags) {
    char path[4096];
    const char *h = UTF(host), *x = UTF(exceptions);
    FILE *f = fopen(data_path(path, "system-proxy"), "w");
    if (f) fprintf(f, "%s:%d\n%s\n%d\n", h, port, x, flags), fclose(f);
    FREE(host, h);
    FREE(exceptions, x);
}

/* Copies cfg to firefox/<cfgname> and js to firefox/<cfgname>.js; null paths remove both. */
JNIEXPORT void FN(SystemProxyManager, setFirefoxProxy)(JNIEnv *env, jobject self, jstring cfgPath, jstring jsPath,
                                                       jstring cfgname) {
    char dir[4096], cfgOut[8192], jsOut[8192];
    const char *cfg = UTF(cfgPath), *js = UTF(jsPath), *name = UTF(cfgname);
    mkdir(data_path(dir, "firefox"), 0755);
    snprintf(cfgOut, sizeof cfgOut, "%s/%s", dir, name);
    snprintf(jsOut, sizeof jsOut, "%s/%s.js", dir, name);
    if (cfg && js) {
        copy_file(cfg, cfgOut);
        copy_file(js, jsOut);
    } else {
        remove(cfgOut);
        remove(jsOut);
    }
    FREE(cfgPath, cfg);
    FREE(jsPath, js);
    FREE(cfgname, name);
}

/* The watcher runs while PROGRAMDATA/session-watcher holds the agent path. */
JNIEXPORT jlong FN(SystemEventThread, start)(JNIEnv *env, jobject self, jstring agentPath) {
    static jlong handles = 0;
    char path[4096];
    const char *agent = UTF(agentPath);
    FILE *f = fopen(data_path(path, "session-watcher"), "w");
    if (f) fprintf(f, "%s\n", agent ? agent : ""), fclose(f);
    FREE(agentPath, agent);
    return ++handles;
}

JNIEXPORT void FN(SystemEventThread, stop)(JNIEnv *env, jobject self, jlong handle) {
    char path[4096];
    remove(data_path(path, "session-watcher"));
}

JNIEXPORT void FN(SystemEventThread, terminate)(JNIEnv *env, jobject self, jlong handle, jstring identifier,
                                                jstring user) {
    char path[4096];
    const char *id = UTF(identifier), *u = UTF(user);
    FILE *f = fopen(data_path(path, "terminated-sessions"), "a");
    if (f) fprintf(f, "%s %s\n", id, u), fclose(f);
    FREE(identifier, id);
    FREE(user, u);
}
