/*
 * Stand-in for the native network engine's library (libnetserver.so): each of NetServer's native
 * methods hands its arguments to the static method of the same name in stubs.NetEngine, the
 * engine's plain stand-in in Java, and returns its answer.
 */
#include <jni.h>

static jclass engine(JNIEnv *env, const char *name, const char *sig, jmethodID *method)
{
	jclass cls = (*env)->FindClass(env, "stubs/NetEngine");
	*method = cls ? (*env)->GetStaticMethodID(env, cls, name, sig) : NULL;
	return cls;
}

#define FORWARD(ret, type, name, jname, sig, params, ...) \
JNIEXPORT ret JNICALL Java_com_framework_core_caller_NetServer_##name params \
{ \
	jmethodID m; \
	jclass cls = engine(env, jname, sig, &m); \
	return m ? (*env)->CallStatic##type##Method(env, cls, m, ##__VA_ARGS__) : 0; \
}

FORWARD(jboolean, Boolean, add_1pin, "add_pin", "(J[Ljava/lang/Object;Z)Z",
	(JNIEnv *env, jobject self, jlong h, jobjectArray pin, jboolean start), h, pin, start)
FORWARD(jlong, Long, create, "create", "()J", (JNIEnv *env, jobject self))
FORWARD(jlong, Long, current_1node_1id, "current_node_id", "(J)J", (JNIEnv *env, jobject self, jlong h), h)
FORWARD(jboolean, Boolean, register_1command, "register_command", "(JLjava/lang/Object;I)Z",
	(JNIEnv *env, jobject self, jlong h, jobject method, jint type), h, method, type)
FORWARD(jboolean, Boolean, register_1transfer_1protocol, "register_transfer_protocol", "(JILjava/lang/String;)Z",
	(JNIEnv *env, jobject self, jlong h, jint cmd, jstring clazz), h, cmd, clazz)
FORWARD(jboolean, Boolean, remove_1pin, "remove_pin", "(JLjava/lang/String;)Z",
	(JNIEnv *env, jobject self, jlong h, jstring key), h, key)
FORWARD(jboolean, Boolean, send_1command, "send_command", "(JJSLjava/lang/Object;Ljava/lang/Object;Z)Z",
	(JNIEnv *env, jobject self, jlong h, jlong node, jshort key, jobject obj, jobject ep, jboolean no_wait),
	h, node, key, obj, ep, no_wait)
FORWARD(jboolean, Boolean, server_1inint, "server_inint", "(J[Ljava/lang/Object;)Z",
	(JNIEnv *env, jobject self, jlong h, jobjectArray conf), h, conf)
FORWARD(jintArray, Object, server_1status, "server_status", "(J)[I", (JNIEnv *env, jobject self, jlong h), h)
FORWARD(jboolean, Boolean, start_1server, "start_server", "(J)Z", (JNIEnv *env, jobject self, jlong h), h)
FORWARD(jboolean, Boolean, stop_1server, "stop_server", "(J)Z", (JNIEnv *env, jobject self, jlong h), h)

JNIEXPORT void JNICALL Java_com_framework_core_caller_NetServer_set_1timer(JNIEnv *env, jobject self, jlong h, jboolean on)
{
	jmethodID m;
	jclass cls = engine(env, "set_timer", "(JZ)V", &m);
	if (m)
		(*env)->CallStaticVoidMethod(env, cls, m, h, on);
}
