package com.altavan.akasodv;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altavan.akasodv.common.base.AppRoutes;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * ARouter keeps the first application it started with in static fields, which outlive one
 * Robolectric test: tests that navigate by route start it again for this test's application.
 */
public final class TestRoutes {
    private TestRoutes() {
    }

    public static void restartForThisTest() throws ReflectiveOperationException {
        for (Class<?> type : new Class<?>[]{ARouter.class, Class.forName("com.alibaba.android.arouter.launcher._ARouter")}) {
            Field hasInit = type.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.setBoolean(null, false);
        }
        AppRoutes.init(RuntimeEnvironment.getApplication());
    }
}
