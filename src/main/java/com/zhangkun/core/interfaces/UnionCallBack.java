/*
 * Result callback: onSuccess with a typed result, onFailure with a message.
 */
package com.zhangkun.core.interfaces;

public interface UnionCallBack<T> {
    void onSuccess(T result);

    void onFailure(String message);
}
