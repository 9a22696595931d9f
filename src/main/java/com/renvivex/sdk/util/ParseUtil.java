/*
 * Decodes SDKResponse payloads into result classes with fastjson and unwraps them into primitives,
 * arrays or strings. The response overload of decodeJSON returns a newly constructed instance when
 * the response is null, has a non-success status or parses to null. As a result, the typed helpers
 * mostly get an object back and return its default field value. Their own null checks cover the
 * case where reflection construction fails.
 */
package com.renvivex.sdk.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import com.renvivex.sdk.internal.model.SDKParsable;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.internal.response.common.RespBooleanResult;
import com.renvivex.sdk.internal.response.common.RespFloatResult;
import com.renvivex.sdk.internal.response.common.RespIntArrayResult;
import com.renvivex.sdk.internal.response.common.RespIntegerResult;
import com.renvivex.sdk.internal.response.common.RespStringResult;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ParseUtil {

    /**
     * Calls the declared no-argument constructor, made accessible so that private ones work too;
     * it logs the error and returns null if reflection fails.
     */
    private static <T> T createInstance(Class<T> pClass) {
        T t = null;
        try {
            Constructor<T> constructor = pClass.getDeclaredConstructor();
            if (constructor == null) {
                return null;
            }
            constructor.setAccessible(true);
            t = constructor.newInstance();
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException | InstantiationException e) {
            RLog.e("ParseUtil", e);
        }

        return t;
    }

    /**
     * 若Response中的result为true，则返回true,其他返回false
     *
     * @param response
     * @return
     */
    public static boolean decodeBooleanResponse(SDKResponse response) {
        // A failed response still yields a constructed RespBooleanResult, so the answer is
        // whatever its default result holds.
        if (response == null) {
            return false;
        }
        RespBooleanResult respResult = decodeJSON(response, RespBooleanResult.class);
        return respResult != null && respResult.getResult();
    }

    public static float decodeFloatResponse(SDKResponse response) {

        if (response == null) {
            // -1 covers only a null response or a failed construction; a non-success status
            // returns the default instance's value instead.
            return -1;
        }
        RespFloatResult jsonResp = decodeJSON(response, RespFloatResult.class);
        if (jsonResp == null) {
            return -1;
        }
        return jsonResp.getResult();
    }

    /**
     * 返回值解码为int[]数组
     */
    public static int[] decodeIntArrayResponse(SDKResponse response) {
        if (response == null) {
            return null;
        }
        RespIntArrayResult respIntArrayResult = decodeJSON(response, RespIntArrayResult.class);
        // Null when the response is null or construction failed; otherwise it is the parsed or
        // default array field.
        return respIntArrayResult == null ? null : respIntArrayResult.result;
    }

    /**
     * 返回值解码为Integer
     */
    public static int decodeIntResponse(SDKResponse response) {
        if (response == null) {
            return -1;
        }

        RespIntegerResult respIntegerResult = decodeJSON(response, RespIntegerResult.class);
        // Same fallbacks as decodeFloatResponse: -1 for a null response, and the default field
        // value for an error status.
        return respIntegerResult == null ? -1 : respIntegerResult.result;
    }

    /**
     * 通用解析返回。
     *
     * @param response
     * @param pClass   返回实体类
     * @param <T>
     * @return 若解析失败返回空实体类
     */
    public static <T> T decodeJSON(SDKResponse response, Class<T> pClass) {
        // Returns null only when createInstance itself fails.
        if (response == null) {
            return createInstance(pClass);
        }

        if (response.getStatus() != SDKResponse.Status.SUCCESS) {
            RLog.e("ParseUtil", "Response error! [ " + response.getStatus() + " ]");
            return createInstance(pClass);
        }

        T t = JSON.parseObject(response.getParamsJson(), pClass);
        if (t == null) {
            t = createInstance(pClass);
        }
        return t;
    }

    /**
     * 通用解析返回。
     *
     * @param jsonResource
     * @param pClass
     * @param <T>
     * @return 解析失败返回null
     */
    public static <T> T decodeJSON(String jsonResource, Class<T> pClass) {
        // Unlike the response overload, returns null for null or empty input instead of building a
        // default instance.
        if (TextUtils.isEmpty(jsonResource)) {
            return null;
        }
        return JSON.parseObject(jsonResource, pClass);
    }

    /**
     * 返回值解码为String
     */
    public static String decodeStringResponse(SDKResponse response) {
        if (response == null) {
            return null;
        }
        RespStringResult respResult = decodeJSON(response, RespStringResult.class);
        // Null for a null response; an error status gives the default instance's result.
        return respResult == null ? null : respResult.getResult();
    }

    public static String encodeJSON(Object o) {
        return JSON.toJSONString(o);
    }

    /**
     * 获取解析参数类型
     */
    public static String getClassName(SDKParsable object) {
        // Gives the runtime type's fully qualified name, so subclasses report their own name; the
        // argument must be non-null.
        return object.getClass().getName();
    }

}
