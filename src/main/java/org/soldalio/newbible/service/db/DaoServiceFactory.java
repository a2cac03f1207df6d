package org.soldalio.newbible.service.db;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.soldalio.newbible.dao.db.DaoSession;

/**
 * Makes each database service once, on the session that BaseApplication opened. A service is
 * built through its (DaoSession) constructor, and may ask the factory for the services it uses.
 */
public class DaoServiceFactory {
    private DaoSession session;
    private final Map<Class, BaseDBService> services = new HashMap<>();

    private DaoServiceFactory() {
    }

    public static DaoServiceFactory getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Services made on an earlier session are dropped.
     */
    public synchronized void init(DaoSession session) {
        this.session = session;
        services.clear();
    }

    public synchronized BaseDBService getService(Class<? extends BaseDBService> serviceClass) {
        BaseDBService service = services.get(serviceClass);
        if (service != null) {
            return service;
        }
        try {
            Constructor<? extends BaseDBService> constructor = serviceClass.getDeclaredConstructor(DaoSession.class);
            constructor.setAccessible(true);
            service = constructor.newInstance(session);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No (DaoSession) constructor in " + serviceClass.getName(), e);
        }
        services.put(serviceClass, service);
        return service;
    }

    private static class SingletonHelper {
        private static final DaoServiceFactory INSTANCE = new DaoServiceFactory();
    }
}
