package com.lorreto.ibookapp;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.HashMap;
import java.util.Map;

/**
 * Billing in the tests (robolectric.properties): the billing stand-in's own answer (unpaid), or a
 * paid answer while a test sets {@link #paid}, for the paths that follow a payment.
 */
@Implements(PayTask.class)
public class PayTaskShadow {
    public static boolean paid;

    @RealObject
    private PayTask real;

    @Implementation
    protected Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        if (!paid) {
            return reflector(PayTaskReflector.class, real).payV2(orderInfo, isShowPayLoading);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", orderInfo);
        return result;
    }

    @ForType(PayTask.class)
    interface PayTaskReflector {
        @Direct
        Map<String, String> payV2(String orderInfo, boolean isShowPayLoading);
    }
}
