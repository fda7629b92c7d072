package com.framework.core.caller;

/**
 * The id part of an infoSessionKey.
 */
public class infoSessionId {
}
