package com.youyi.yypermissionlibrary.SDK;

/**
 * Stand-in for the permission library's callback.
 */
public interface OnPerListener {
    void result(boolean success, String message);
}
