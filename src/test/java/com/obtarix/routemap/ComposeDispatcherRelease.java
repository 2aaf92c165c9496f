/*
 * Runs as a Robolectric lifecycle plugin when each test's application state is set up, and reaches
 * AndroidUiDispatcher's private fields by reflection. It reads the lazily created Main context.
 * Only if that context already exists does it take its dispatcher and clear the two flags that
 * mark a dispatch as already posted.
 */
package com.obtarix.routemap;

import androidx.compose.ui.platform.AndroidUiDispatcher;
import java.lang.reflect.Field;
import kotlin.Lazy;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Before each test, lets Compose's main-thread dispatcher post itself again. The dispatcher is one
 * per JVM: it posts itself to the main looper once and queues all else until that message runs.
 * Robolectric drops the main looper's messages as the next test starts, so a Compose state written
 * as a test ended (by the test or the app's background work) left it waiting for good, its queue
 * (Compose's snapshot notifier among it) never run: no later test's Compose screen took a state
 * change or a click. Its queue now runs with the next test's first dispatch.
 */
public final class ComposeDispatcherRelease implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field main = AndroidUiDispatcher.class.getDeclaredField("Main$delegate");
            main.setAccessible(true);
            Lazy<?> context = (Lazy<?>) main.get(null);
            // If Main was never created there is no dispatcher to reset, and calling getValue here
            // would create one.
            if (!context.isInitialized()) return;
            Object dispatcher = ((CoroutineContext) context.getValue()).get(ContinuationInterceptor.Key);
            // With both flags cleared, the next trampoline or frame dispatch posts a fresh message
            // to the new test's looper.
            for (String posted : new String[] {"scheduledTrampolineDispatch", "scheduledFrameDispatch"}) {
                Field field = AndroidUiDispatcher.class.getDeclaredField(posted);
                field.setAccessible(true);
                field.setBoolean(dispatcher, false);
            }
        } catch (ReflectiveOperationException e) {
            // A missing field fails the setup with an AssertionError rather than letting tests run
            // against a stuck dispatcher.
            throw new AssertionError(e);
        }
    }
}
