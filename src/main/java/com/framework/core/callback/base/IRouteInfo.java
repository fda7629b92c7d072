package com.framework.core.callback.base;

/**
 * Marks the route class of conf_server: NetServer.serverInint accepts only a class that
 * implements it.
 */
public interface IRouteInfo {
}
