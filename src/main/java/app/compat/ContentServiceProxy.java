/*
 * Loads the hidden android.content.IContentService interface and its Stub class by name through
 * ReflectUtil, and declares an asInterface method reference that takes an IBinder.
 */
package app.compat;

import android.os.IBinder;
import android.os.IInterface;

public class ContentServiceProxy {

    public static Class<?> TYPE = ReflectUtil.load(ContentServiceProxy.class, "android.content.IContentService");

    public static class Stub {
        public static Class<?> TYPE = ReflectUtil.load(Stub.class, "android.content.IContentService$Stub");

        @MethodParams(types = IBinder.class)
        public static ReflectMethodRef<IInterface> asInterface;
    }
}
