package app.api.config;

import com.mm.android.mobilecommon.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Every provider getter of ServiceProviders finds its provider through ARouter, set up as the app's
 * base application does it (its generated route tables registered, then ARouter.init).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ServiceProvidersTest {
    /**
     * Getters whose provider no class of the build implements (the report-event and Flutter-route
     * modules are not part of the sources) and that nothing calls: ARouter finds no route for them.
     */
    private static final List<String> NOT_IN_BUILD = Arrays.asList("getReportEventProvider", "getFlutterRouteProvider");

    @Test
    public void everyProviderGetterResolvesToItsType() throws Exception {
        List<String> unresolved = new ArrayList<>();
        int getters = 0;
        for (Method getter : ServiceProviders.class.getDeclaredMethods()) {
            if (!Modifier.isPublic(getter.getModifiers()) || NOT_IN_BUILD.contains(getter.getName())) {
                continue;
            }
            getters++;
            Object provider = getter.invoke(null);
            if (!getter.getReturnType().isInstance(provider)) {
                unresolved.add(getter.getName());
            }
        }
        assertEquals(35, getters);
        assertEquals("getters with no provider", new ArrayList<String>(), unresolved);
    }
}
