/*
 * Stand-in for the game's native library "game" (the cocos2d-x engine and the game's C++), which
 * is not rebuilt here. It implements the native methods that the Java side declares: it hands out
 * the startup settings, keeps the login and pay JSON it is given, makes orders from the kept pay
 * parameters, and logs every call through android.util.Log under the tag "game", as a native
 * library logs to logcat.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

static char *login_check_info;
static char *pay_param;
static int order_count;

static void log_game(JNIEnv *env, const char *format, ...)
{
	char text[4096];
	va_list args;
	va_start(args, format);
	vsnprintf(text, sizeof text, format, args);
	va_end(args);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "game"),
			(*env)->NewStringUTF(env, text));
}

static void keep(JNIEnv *env, char **kept, jstring json, const char *name)
{
	const char *text = (*env)->GetStringUTFChars(env, json, NULL);
	free(*kept);
	*kept = strdup(text);
	(*env)->ReleaseStringUTFChars(env, json, text);
	log_game(env, "%s %s", name, *kept);
}

/* The members that an order shares with the pay parameters. */
static int is_order_member(const char *key, size_t length)
{
	static const char *members[] = { "roleId", "serverCode", "productId", "productName", "amount",
			"unitPrice", "totalMoney" };
	for (size_t i = 0; i < sizeof members / sizeof members[0]; i++) {
		if (strlen(members[i]) == length && strncmp(members[i], key, length) == 0) {
			return 1;
		}
	}
	return 0;
}

/* Copies the top-level members of the JSON object that an order shares into out, each after a comma. */
static void copy_order_members(const char *json, char *out, size_t size)
{
	const char *p = strchr(json, '{');
	if (p == NULL) {
		return;
	}
	p++;
	while (*p != '\0') {
		while (*p == ' ' || *p == ',' || *p == '\n' || *p == '\t' || *p == '\r') {
			p++;
		}
		if (*p != '"') {
			return;
		}
		const char *key = p + 1;
		const char *key_end = strchr(key, '"');
		if (key_end == NULL) {
			return;
		}
		/* The member ends at the comma or brace that closes it outside strings and nested values. */
		const char *q = key_end + 1;
		int depth = 0, in_string = 0;
		for (; *q != '\0'; q++) {
			if (in_string) {
				if (*q == '\\' && q[1] != '\0') {
					q++;
				} else if (*q == '"') {
					in_string = 0;
				}
			} else if (*q == '"') {
				in_string = 1;
			} else if (*q == '{' || *q == '[') {
				depth++;
			} else if ((*q == '}' || *q == ']') && depth > 0) {
				depth--;
			} else if ((*q == ',' || *q == '}') && depth == 0) {
				break;
			}
		}
		if (is_order_member(key, key_end - key)) {
			size_t used = strlen(out);
			snprintf(out + used, size - used, ",%.*s", (int) (q - p), p);
		}
		if (*q != ',') {
			return;
		}
		p = q + 1;
	}
}

JNIEXPORT jstring JNICALL Java_talvirex_sdk_android_framework_JniLogic_GetInitInfo(JNIEnv *env, jclass cls)
{
	const char *info = "{\"is_target_android\":true,\"m_platform_type\":0,\"m_platform_own_type\":3,"
			"\"m_game_type\":0,\"m_execute_type\":1,\"m_orientation_type\":0,\"is_rotate_type\":false,"
			"\"cp_channel_id\":1,\"cp_channel_code\":\"DK\"}";
	log_game(env, "GetInitInfo %s", info);
	return (*env)->NewStringUTF(env, info);
}

JNIEXPORT void JNICALL Java_talvirex_sdk_android_framework_JniLogic_SetLoginCheckInfo(JNIEnv *env, jclass cls,
		jstring loginInfo)
{
	keep(env, &login_check_info, loginInfo, "SetLoginCheckInfo");
}

JNIEXPORT void JNICALL Java_talvirex_sdk_android_framework_JniLogic_SetPayParam(JNIEnv *env, jclass cls,
		jstring payParam)
{
	keep(env, &pay_param, payParam, "SetPayParam");
}

JNIEXPORT jstring JNICALL Java_talvirex_sdk_android_framework_JniLogic_GetOrderParam(JNIEnv *env, jclass cls)
{
	char order[4096];
	snprintf(order, sizeof order, "{\"payOrderId\":\"%ld%04d\"", (long) time(NULL), ++order_count);
	if (pay_param != NULL) {
		copy_order_members(pay_param, order, sizeof order - 1);
	}
	strcat(order, "}");
	log_game(env, "GetOrderParam %s", order);
	return (*env)->NewStringUTF(env, order);
}

JNIEXPORT void JNICALL Java_talvirex_sdk_android_framework_JniLogic_javaToCCallBack(JNIEnv *env, jclass cls,
		jstring jsonString)
{
	const char *text = (*env)->GetStringUTFChars(env, jsonString, NULL);
	log_game(env, "javaToCCallBack %s", text);
	(*env)->ReleaseStringUTFChars(env, jsonString, text);
}

JNIEXPORT void JNICALL Java_com_talvirex_pinball_common_PlayVideoView_nativePlayCompletion(JNIEnv *env, jclass cls)
{
	log_game(env, "nativePlayCompletion");
}

JNIEXPORT void JNICALL Java_com_talvirex_pinball_common_PlayVideoView_nativePlayJump(JNIEnv *env, jclass cls)
{
	log_game(env, "nativePlayJump");
}
