// Stand-in for the router library (com.baronzhang.android.router), which no registry serves.
// Written from its callers: create() turns an annotated interface into an object whose methods
// build the URI from @FullUri and @UriParam and start the activity whose intent filter matches it.
package com.baronzhang.android.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class Router {

    private final Context context;

    public Router(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : service.getName();
                }
                open(buildUri(method, args));
                return null;
            }
        });
    }

    static String buildUri(Method method, Object[] args) {
        FullUri fullUri = method.getAnnotation(FullUri.class);
        if (fullUri == null) {
            throw new IllegalArgumentException("@FullUri missing on " + method.getName());
        }
        StringBuilder uri = new StringBuilder(fullUri.value());
        Annotation[][] params = method.getParameterAnnotations();
        for (int i = 0; i < params.length; i++) {
            for (Annotation annotation : params[i]) {
                if (annotation instanceof UriParam) {
                    uri.append(uri.indexOf("?") < 0 ? '?' : '&').append(((UriParam) annotation).value())
                            .append('=').append(Uri.encode(String.valueOf(args[i])));
                }
            }
        }
        return uri.toString();
    }

    private void open(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(context.getPackageName());
        if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
