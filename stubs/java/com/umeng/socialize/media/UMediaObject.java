package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's media type: anything a share can carry.
 */
public interface UMediaObject {
}
