package com.elnorex.phonelocation.net.net;

/**
 * Base of every request body sent to the web API.
 */
public class BaseDto {
}
