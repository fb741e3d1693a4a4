/*
 * Answers heartbeat queries by asking a storage object, created from the Android context, whether
 * the given SDK and the app as a whole have been active at the current time. The component
 * container builds instances through registerComponent, which supplies the context and the set of
 * handlers. The package-private constructor lets code in this package pass its own storage
 * provider and executor instead.
 */
package heartbeat;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import component.Component;
import component.ComponentContainer;
import component.Dependency;
import component.Lazy;

import inject.Provider;

public class HeartbeatInfoImpl implements HeartbeatInfo {

    private final Executor executor;
    private static final ThreadFactory threadFactory =
            runnable -> newThread(runnable);

    private final Set<HeartbeatHandler> sdks;
    private Provider<HeartbeatStorage> storage;

    private HeartbeatInfoImpl(final Context context, final Set<HeartbeatHandler> sdks) {
        this(
                new Lazy<HeartbeatStorage>(() -> createStorage(context)),
                sdks,
                new ThreadPoolExecutor(
                        0,
                        1,
                        30L,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue<>(),
                        threadFactory));
    }

    public static Component registerComponent() {
        // Declares a required Context and a set of HeartbeatHandler, which createInstance reads
        // back from the container.
        return Component.builder(HeartbeatInfo.class)
                .add(Dependency.required(Context.class))
                .add(Dependency.setOf(HeartbeatHandler.class))
                .factory(container -> createInstance(container))
                .build();
    }

    private static HeartbeatInfo createInstance(ComponentContainer container) {
        return new HeartbeatInfoImpl(
                container.get(Context.class), container.setOf(HeartbeatHandler.class));
    }

    private static Thread newThread(Runnable r) {
        return new Thread(r, "heartbeat-information-executor");
    }

    @Override
    public HeartbeatInfo.Status getHeartbeatStatus(final String sdk) {
        // One timestamp feeds both checks so they judge the same instant.
        final long now = System.currentTimeMillis();
        final boolean isSdkHeartBeat = this.storage.get().isSdkActive(sdk, now);
        final boolean isGlobalHeartBeat = this.storage.get().isGlobalActive(now);
        // For example, an active SDK with no global activity yields SDK, code 1.
        if (isSdkHeartBeat && isGlobalHeartBeat) {
            return Status.COMBINED;
        } else if (isGlobalHeartBeat) {
            return Status.GLOBAL;
        } else if (isSdkHeartBeat) {
            return Status.SDK;
        } else {
            return Status.NONE;
        }
    }

    private static HeartbeatStorage createStorage(Context ctx) {
        return HeartbeatStorage.create(ctx);
    }

    HeartbeatInfoImpl(
            final Provider<HeartbeatStorage> storage,
            final Set<HeartbeatHandler> sdks,
            Executor executor) {
        this.storage = storage;
        this.sdks = sdks;
        this.executor = executor;
    }
}
