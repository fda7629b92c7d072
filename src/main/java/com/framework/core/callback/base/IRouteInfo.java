package com.framework.core.callback.base;

/**
 * Marks the route class of conf_server: NetServer.serverInint accepts it only when declared
 * directly.
 */
public interface IRouteInfo {
}
