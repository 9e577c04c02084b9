package com.elravo.adn.huichuan.utils.cache;

/**
 * 进程内对象缓存，在 {@link CacheRegistry} 注册，用于在页面间传递不能序列化的对象
 */
public class ObjectCache extends ConcurrentMapCache<String, Object> {
}
