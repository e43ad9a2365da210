package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's update description (no package registry serves the SDK).
 */
public class UpdateResponse {
}
