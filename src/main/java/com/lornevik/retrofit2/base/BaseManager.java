package com.lornevik.retrofit2.base;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Keeps the transfers that are queued or running, each under the key it was added with, and one
 * Retrofit per base url. A transfer leaves the manager when it ends (see BaseControl), so the
 * same key can be added again.
 *
 * @param <I> what one transfer is about (the info given to add)
 * @param <S> the Retrofit service interface that makes the HTTP call
 */
public abstract class BaseManager<I, S> {
    private final OkHttpClient client = new OkHttpClient();
    private final Map<String, Retrofit> retrofits = new HashMap<>();
    private final Map<String, BaseControl<S>> controls = new HashMap<>();
    private final Class<S> serviceClass;

    protected BaseManager(Class<S> serviceClass) {
        this.serviceClass = serviceClass;
    }

    /**
     * Keeps a new, not yet started, control for info under key, in place of any kept before.
     */
    public synchronized IBaseControl add(I info, String key) {
        BaseControl<S> control = newControl(info, key);
        controls.put(key, control);
        return control;
    }

    /**
     * A new, not yet started, control for info, kept under key.
     */
    protected abstract BaseControl<S> newControl(I info, String key);

    /**
     * The transfer queued or running under key, or null.
     */
    public synchronized IBaseControl get(String key) {
        return controls.get(key);
    }

    synchronized void remove(String key, BaseControl<S> control) {
        if (controls.get(key) == control) {
            controls.remove(key);
        }
    }

    /**
     * @throws IllegalArgumentException when baseUrl is not an http(s) url ending in "/"
     */
    synchronized S getService(String baseUrl) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client).build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit.create(serviceClass);
    }
}
