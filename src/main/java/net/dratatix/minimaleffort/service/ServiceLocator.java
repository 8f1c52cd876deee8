/*
 * Keeps one global object per interface type in a static map; setService replaces any earlier
 * entry for that interface, and getService returns null when none was set.
 */
package net.dratatix.minimaleffort.service;

import java.util.HashMap;
import java.util.Map;

public class ServiceLocator
{
	private static Map<Class<?>, Object> serviceMap = new HashMap<Class<?>, Object>();

	public static <T, I extends T> void setService(Class<T> serviceInterface, I serviceImplementation)
	{
		serviceMap.put(serviceInterface, serviceImplementation);
	}

	public static <T> T getService(Class<T> serviceInterface)
	{
		Object instance = serviceMap.get(serviceInterface);
		return serviceInterface.cast(instance);
	}
}
