/*
 * Routes events that arrive through OpenSDK callbacks to annotated methods of registered
 * subscriber objects, on either the main looper or a shared background looper. register scans a
 * subscriber's own declared methods for @OnEventOfOS and records a Subscription for each under its
 * parameter type. It also registers one LibMcuCallback per event type with OpenSDK. When a
 * callback fires, its JSON becomes an event object, and post fans it out to every Subscription of
 * that object's class, queuing each on the HandlerPoster for its ThreadMode for later reflective
 * invocation. unregister deactivates and removes a subscriber's subscriptions and releases
 * callbacks whose type has no subscribers left.
 */
package com.renvivex.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import com.renvivex.sdk.eventbus.EventBusRuntimeException;
import com.renvivex.sdk.eventbus.OnEventOfOS;
import com.renvivex.sdk.eventbus.ThreadMode;
import com.renvivex.sdk.internal.model.LibMcuCallback;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.util.ParseUtil;
import com.renvivex.sdk.util.RLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class OsEventBus {

    /**
     * Created lazily by getInstance; volatile so the double-checked lock there publishes a fully
     * built instance.
     */
    private static volatile OsEventBus sInstance;

    /**
     * Maps an event class to its subscriptions; the copy-on-write lists let posting iterate a
     * snapshot while unregister removes entries. Every access happens while holding the bus
     * monitor.
     */
    private final Map<Class, CopyOnWriteArrayList<Subscription>> mSubscriptionsByEventType = new HashMap<>();
    /**
     * Holds one OpenSDK callback per event type, so later subscribers of that type reuse it and
     * dispose can unregister it when the last one leaves.
     */
    private Map<Class, LibMcuCallback.Stub> mLibMcuCallbackMap = new HashMap<>();
    /**
     * Reverse index from subscriber to the types it subscribed; having a key is what isRegistered
     * tests, and the map keeps the subscriber reachable until unregister.
     */
    private final Map<Object, List<Class<?>>> mTypesBySubscriber = new HashMap<>();

    /**
     * Both posters reschedule themselves after 10 ms of continuous delivery; see handleMessage.
     */
    private HandlerPoster mMainThreadPoster = new HandlerPoster(Looper.getMainLooper(), 10);
    private HandlerPoster mBackgroundThreadPoster = new HandlerPoster(BackgroundThread.get().getLooper(), 10);

    private OsEventBus() {
    }

    /**
     * active is cleared on unregister so posts already sitting in a HandlerPoster queue are
     * dropped rather than delivered to a departed subscriber.
     */
    final class Subscription {
        final Object subscriber;
        final SubscriberMethod subscriberMethod;
        volatile boolean active;

        Subscription(Object subscriber, SubscriberMethod subscriberMethod) {
            this.subscriber = subscriber;
            this.subscriberMethod = subscriberMethod;
            this.active = true;
        }

        @Override
        public boolean equals(Object other) {
            if (other instanceof Subscription) {
                Subscription otherSubscription = (Subscription) other;
                // Subscribers are compared by identity, so two equal but distinct subscriber
                // objects get separate subscriptions.
                return subscriber == otherSubscription.subscriber
                        && subscriberMethod.equals(otherSubscription.subscriberMethod);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return subscriber.hashCode() + subscriberMethod.hashCode();
        }
    }

    class SubscriberMethod {
        Class<?> eventType;
        Method method;
        ThreadMode threadMode;

        SubscriberMethod(Class<?> eventType, Method method, ThreadMode threadMode) {
            this.eventType = eventType;
            this.method = method;
            this.threadMode = threadMode;
        }

        @Override
        public boolean equals(Object other) {
            // Equal when declaring class, method name, event type and thread mode all match, as
            // encoded by toString.
            return other == this || other instanceof SubscriberMethod && toString().equals(other.toString());
        }

        @Override
        public int hashCode() {
            return method.hashCode();
        }

        @Override
        public String toString() {
            return method.getDeclaringClass().getName() + "." + method.getName()
                    + "(" + eventType.getName() + ") in " + threadMode.name();
        }
    }

    /**
     * Queue node carrying one event to one subscription; nodes are recycled through a pool shared
     * by both posters, hence the lock on every pool access.
     */
    static class PendingPost {
        private final static List<PendingPost> pendingPostPool = new ArrayList<PendingPost>();

        Object event;
        Subscription subscription;

        PendingPost next;

        private PendingPost(Object event, Subscription subscription) {
            this.event = event;
            this.subscription = subscription;
        }

        /**
         * Takes the most recently released node from the end of the pool and clears next so no old
         * chain is carried along; allocates outside the lock only when the pool is empty.
         */
        static PendingPost obtainPendingPost(Subscription subscription, Object event) {
            synchronized (pendingPostPool) {
                int size = pendingPostPool.size();
                if (size > 0) {
                    PendingPost pendingPost = pendingPostPool.remove(size - 1);
                    pendingPost.event = event;
                    pendingPost.subscription = subscription;
                    pendingPost.next = null;
                    return pendingPost;
                }
            }
            return new PendingPost(event, subscription);
        }

        /**
         * All references are cleared before pooling so a pooled node keeps no event or subscriber
         * reachable.
         */
        static void releasePendingPost(PendingPost pendingPost) {
            pendingPost.event = null;
            pendingPost.subscription = null;
            pendingPost.next = null;
            synchronized (pendingPostPool) {
                // Don't let the pool grow indefinitely
                if (pendingPostPool.size() < 10000) {
                    pendingPostPool.add(pendingPost);
                }
            }
        }
    }

    static final class HandlerPoster extends Handler {

        private final ConcurrentLinkedQueue<PendingPost> queue;
        private final int maxMillisInsideHandleMessage;
        /**
         * Lets enqueue skip sending a message while one is already pending or being handled.
         */
        private boolean handlerActive;

        HandlerPoster(Looper looper, int maxMillisInsideHandleMessage) {
            super(looper);
            this.queue = new ConcurrentLinkedQueue<>();
            this.maxMillisInsideHandleMessage = maxMillisInsideHandleMessage;
        }

        // 获取一个pendingpost
        private PendingPost getPendingPost() {
            // The first poll is lock-free; only an apparently empty queue takes the lock, and
            // clearing handlerActive inside it means an enqueue that adds afterwards sees false
            // and sends a new message instead of stranding its post.
            PendingPost pendingPost = queue.poll();
            if (pendingPost == null) {
                synchronized (this) {
                    // Check again, this time in synchronized
                    pendingPost = queue.poll();
                    if (pendingPost == null) {
                        handlerActive = false;
                        return null;
                    }
                }
            }
            return pendingPost;
        }

        // 入队列
        void enqueue(Subscription subscription, Object msg) {
            // Example: three quick enqueues send one message, since the first sets handlerActive
            // and the other two only add to the queue, which one handleMessage then drains.
            PendingPost post = PendingPost.obtainPendingPost(subscription, msg);
            synchronized (this) {
                queue.add(post);
                if (!handlerActive) {
                    handlerActive = true;
                    // sendMessage returns false when the looper is exiting; the post is already
                    // queued and the exception reaches the enqueuing thread.
                    if (!sendMessage(obtainMessage())) {
                        throw new EventBusRuntimeException("Could not send handler message");
                    }
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Stays active only when another message has been scheduled
            boolean rescheduled = false;
            try {
                long started = SystemClock.uptimeMillis();
                while (true) {
                    PendingPost pendingPost = getPendingPost();
                    if (pendingPost == null) {
                        return;
                    }

                    // Fields are copied to locals before the node returns to the pool, because
                    // another thread may reuse and overwrite it right after release.
                    Object msgInUse = pendingPost.event;
                    Subscription subscriptionInUse = pendingPost.subscription;

                    PendingPost.releasePendingPost(pendingPost);

                    // Skips subscriptions deactivated after the post was queued. If the subscriber
                    // throws, the finally block clears handlerActive, so remaining posts wait
                    // until the next enqueue sends a message.
                    if (subscriptionInUse != null && subscriptionInUse.active) {
                        OsEventBus.getInstance().invokeSubscriber(subscriptionInUse, msgInUse);
                    }
                    // After 10 ms of delivery it posts itself a new message and returns so other
                    // work on the looper can run; handlerActive stays true because a message is
                    // pending.
                    if (SystemClock.uptimeMillis() - started >= maxMillisInsideHandleMessage) {
                        if (!sendMessage(obtainMessage())) {
                            throw new EventBusRuntimeException("Could not send handler message");
                        }
                        rescheduled = true;
                        return;
                    }
                }
            } finally {
                handlerActive = rescheduled;
            }
        }
    }

    /**
     * Only methods callable with one event argument on an instance pass: exactly one parameter,
     * public, and none of the excluded modifier bits.
     */
    private void checkMethod(Method method) {
        Class<?>[] parameterTypes = method.getParameterTypes();
        if (parameterTypes.length != 1) {
            throw new EventBusRuntimeException("@Subscribe method " + method.getName()
                    + "must have exactly 1 parameter but has " + parameterTypes.length);
        }

        int modifiers = method.getModifiers();
        if ((modifiers & Modifier.PUBLIC) == 0 ||
                (modifiers & (Modifier.STATIC | Modifier.ABSTRACT | 0x0040)) > 0) {
            throw new EventBusRuntimeException(method.getName() + " is a illegal @Subscribe method: "
                    + "must be public, non-static, and non-abstract");
        }
    }

    /**
     * For each type, the subscriptions are removed, then the OpenSDK callback is released once no
     * subscriber of that type is left.
     */
    private void dispose(Object subscriber, List<Class<?>> subscribedTypes) {
        for (Class<?> eventType : subscribedTypes) {
            unsubscribeByEventType(subscriber, eventType);
            // The list is never null here, since subscribe creates one for every type it records
            // and entries are never removed; a non-empty list means other subscribers still need
            // the callback.
            if (!mSubscriptionsByEventType.get(eventType).isEmpty()) {
                continue;
            }
            LibMcuCallback.Stub callback = mLibMcuCallbackMap.remove(eventType);
            if (callback != null) {
                OpenSDK.getInstance().unregisterCallback(eventType, callback);
            }
        }

        // Removing the subscriber last keeps isRegistered true until all its subscriptions are
        // gone.
        mTypesBySubscriber.remove(subscriber);
    }

    /**
     * 获取事件总线实例
     *
     * @return 事件总线实例
     */
    public static OsEventBus getInstance() {
        if (sInstance == null) {
            synchronized (OsEventBus.class) {
                if (sInstance == null) {
                    sInstance = new OsEventBus();
                }
            }
        }

        return sInstance;
    }

    /**
     * Runs on the thread the OpenSDK callback arrives on; delivery itself happens later on the
     * posters.
     */
    private synchronized void post(Object event) {
        if (!postSingleEventForEventType(event)) {
            Log.e("OsEventBus", "No subscribers registered for event " + event.getClass());
        }
    }

    private boolean postSingleEventForEventType(Object event) {
        CopyOnWriteArrayList<Subscription> subscriptions;
        // Lookup uses the exact runtime class, so a subclass instance does not reach subscribers
        // of its superclass.
        Class<?> eventClass = event.getClass();

        synchronized (this) {
            subscriptions = mSubscriptionsByEventType.get(eventClass);
        }

        if (subscriptions != null && !subscriptions.isEmpty()) {
            for (Subscription subscription : subscriptions) {
                postToSubscription(subscription, event);
            }
            return true;
        }

        return false;
    }

    private void postToSubscription(Subscription subscription, Object event) {
        HandlerPoster poster;
        // Only MAIN and BACKGROUND are handled; any other mode fails when an event is posted, not
        // at register.
        switch (subscription.subscriberMethod.threadMode) {
            case MAIN: {
                poster = mMainThreadPoster;
                break;
            }
            case BACKGROUND: {
                poster = mBackgroundThreadPoster;
                break;
            }
            default: {
                throw new IllegalStateException(
                        "Unknown thread mode: " + subscription.subscriberMethod.threadMode);
            }
        }

        poster.enqueue(subscription, event);
    }

    /**
     * The list created here for a new event type is never removed later, which dispose relies on.
     */
    private void subscribe(Object subscriber, SubscriberMethod subscriberMethod) {
        Class<?> eventType = subscriberMethod.eventType;
        Subscription newSubscription = new Subscription(subscriber, subscriberMethod);
        CopyOnWriteArrayList<Subscription> subscriptions = mSubscriptionsByEventType.get(eventType);
        if (subscriptions == null) {
            subscriptions = new CopyOnWriteArrayList<>();
            mSubscriptionsByEventType.put(eventType, subscriptions);
        } else {
            // A repeated subscriber/method pair throws before either index changes.
            if (subscriptions.contains(newSubscription)) {
                throw new EventBusRuntimeException("Subscriber " + subscriber.getClass()
                        + " already registered to event " + eventType);
            }
        }

        List<Class<?>> subscribedTypes = mTypesBySubscriber.get(subscriber);
        if (subscribedTypes == null) {
            subscribedTypes = new ArrayList<>();
            mTypesBySubscriber.put(subscriber, subscribedTypes);
        }

        // Two methods of one subscriber taking the same type add it twice; dispose then
        // unsubscribes twice, the second pass finding nothing.
        subscribedTypes.add(eventType);
        subscriptions.add(newSubscription);
    }

    /**
     * Removing while iterating works because the copy-on-write iterator walks the snapshot taken
     * at loop start; active is cleared first so queued posts are skipped.
     */
    private void unsubscribeByEventType(Object subscriber, Class<?> eventType) {
        List<Subscription> subscriptions = mSubscriptionsByEventType.get(eventType);
        if (subscriptions != null) {
            for (Subscription subscription : subscriptions) {
                if (subscription.subscriber == subscriber) {
                    subscription.active = false;
                    subscriptions.remove(subscription);
                }
            }
        }
    }

    /**
     * Runs on a poster's looper thread; an exception thrown by the subscriber method arrives
     * wrapped in InvocationTargetException and is rethrown there as EventBusRuntimeException.
     */
    void invokeSubscriber(Subscription subscription, Object event) {
        try {
            subscription.subscriberMethod.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            throw new EventBusRuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Unexpected exception", e);
        }
    }

    /**
     * 订阅事件的类是否已经注册
     *
     * @param subscriber 订阅事件的类
     * @return 是否注册
     */
    public synchronized boolean isRegistered(Object subscriber) {
        // True only after at least one annotated method was subscribed, so a class without such
        // methods stays unregistered and may be passed again.
        return mTypesBySubscriber.containsKey(subscriber);
    }

    /**
     * 注册订阅事件的类
     *
     * @param subscriber 订阅事件的类
     */
    public synchronized void register(Object subscriber) {
        if (isRegistered(subscriber)) {
            RLog.e("OsEventBus", subscriber.getClass().getSimpleName() + " has been registered. It can not be registered again");
            return;
        }

        Class<?> subscriberClass = subscriber.getClass();
        // getDeclaredMethods lists only the subscriber's own class, so annotated methods inherited
        // from a superclass are not subscribed.
        Method[] declaredMethods = subscriberClass.getDeclaredMethods();
        for (Method method : declaredMethods) {
            OnEventOfOS annotation = method.getAnnotation(OnEventOfOS.class);
            if (annotation != null) {
                checkMethod(method);
                final Class<?> eventType = method.getParameterTypes()[0];
                subscribe(subscriber, new SubscriberMethod(eventType, method,
                        annotation.threadMode()));
                // One panel callback per event type posts to every subscriber of that type.
                if (mLibMcuCallbackMap.containsKey(eventType)) {
                    continue;
                }
                LibMcuCallback.Stub callback = new LibMcuCallback.Stub() {

                    @Override
                    public void onCall(String json) {
                        // The response's name picks the class the parameters are parsed into, and
                        // post routes by that class, not by the eventType this callback was
                        // registered under; an unknown name is logged and the event dropped.
                        SDKResponse response = ParseUtil.decodeJSON(json, SDKResponse.class);
                        try {
                            OsEventBus.this.post(JSON.parseObject(response.getParamsJson(),
                                    Class.forName(response.getResponseName())));
                        } catch (ClassNotFoundException e) {
                            Log.e("OsEventBus", "Error: ", e);
                        }
                    }
                };
                // Stored before registering so a later subscriber of the same type finds it and
                // skips creating another.
                mLibMcuCallbackMap.put(eventType, callback);
                OpenSDK.getInstance().registerCallback(eventType, callback);
            }
        }
        // Nothing gets registered when the class has no method annotated with @OnEventOfOS
        if (!isRegistered(subscriber)) {
            RLog.e("OsEventBus", subscriber.getClass().getSimpleName() + " has no OnEventOfOS method(s) to been registered! Register failed!");
        }
    }

    /**
     * 取消注册订阅事件的类
     *
     * @param subscriber 订阅事件的类
     */
    public synchronized void unregister(Object subscriber) {
        // A second unregister only logs, because dispose already removed the subscriber.
        if (!isRegistered(subscriber)) {
            RLog.e("OsEventBus", subscriber.getClass().getSimpleName() + " has not been registered. It can not be unregistered");
            return;
        }

        List<Class<?>> subscribedTypes = mTypesBySubscriber.get(subscriber);
        if (subscribedTypes != null) {
            dispose(subscriber, subscribedTypes);
        } else {
            Log.w("OsEventBus", "Subscriber to unregister was not registered before: " + subscriber.getClass());
        }
    }
}
