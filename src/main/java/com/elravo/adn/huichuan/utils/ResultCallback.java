/*
 * Generic callback that reports a success flag together with optional, possibly null data.
 */
package com.elravo.adn.huichuan.utils;

import androidx.annotation.Nullable;

public interface ResultCallback<T> {
    void onResult(boolean success, @Nullable T data);
}
