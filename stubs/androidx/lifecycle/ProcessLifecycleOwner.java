// Stand-in for androidx.lifecycle:lifecycle-process's ProcessLifecycleOwner: served only inside an
// AAR that needs androidx.startup to be driven. get() returns the owner for the current
// Application (found lazily through ActivityThread.currentApplication()); its Lifecycle tells its
// observers ON_START when the process's first activity has started and ON_STOP when the last
// started one stops. Observers are adapted through Lifecycling, and one added later is first
// brought up to the current state.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ProcessLifecycleOwner implements LifecycleOwner {

    private static ProcessLifecycleOwner instance;

    private final Application application;
    private final ProcessLifecycle lifecycle = new ProcessLifecycle();
    private int startedCount;

    private ProcessLifecycleOwner(Application application) {
        this.application = application;
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new ActivityCounter());
        }
    }

    /**
     * Unlike the library, whose get() returns one owner for the whole process, this one makes a
     * new owner whenever the current Application differs from the cached one.
     */
    public static synchronized LifecycleOwner get() {
        Application current = currentApplication();
        if (instance == null || (current != null && current != instance.application)) {
            instance = new ProcessLifecycleOwner(current);
        }
        return instance;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    private final class ProcessLifecycle extends Lifecycle {

        private final Map<LifecycleObserver, LifecycleEventObserver> observers = new LinkedHashMap<>();
        private State state = State.CREATED;

        @Override
        public void addObserver(LifecycleObserver observer) {
            if (observers.containsKey(observer)) {
                return;
            }
            LifecycleEventObserver adapted = Lifecycling.lifecycleEventObserver(observer);
            observers.put(observer, adapted);
            for (State s = State.INITIALIZED; s.compareTo(state) < 0; s = Event.upFrom(s).getTargetState()) {
                adapted.onStateChanged(ProcessLifecycleOwner.this, Event.upFrom(s));
            }
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }

        void dispatch(Event event) {
            state = event.getTargetState();
            List<LifecycleEventObserver> current = new ArrayList<>(observers.values());
            for (LifecycleEventObserver observer : current) {
                observer.onStateChanged(ProcessLifecycleOwner.this, event);
            }
        }
    }

    private final class ActivityCounter implements Application.ActivityLifecycleCallbacks {

        // Post-started, so the activity and every other callback have seen the start first.
        @Override
        public void onActivityPostStarted(Activity activity) {
            // Only ON_START and ON_STOP are sent here. The library also sends ON_RESUME and
            // ON_PAUSE and holds ON_PAUSE and ON_STOP back for a short delay, while this sends
            // ON_STOP at once.
            if (++startedCount == 1) {
                lifecycle.dispatch(Lifecycle.Event.ON_START);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (startedCount > 0 && --startedCount == 0) {
                lifecycle.dispatch(Lifecycle.Event.ON_STOP);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
