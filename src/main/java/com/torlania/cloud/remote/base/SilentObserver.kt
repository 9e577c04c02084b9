/*
 * An RxJava Observer that ignores every item, error and completion it receives.
 */
package com.torlania.cloud.remote.base

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * -- 静默订阅
 */
class SilentObserver<T> : Observer<T> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onError(e: Throwable) {
    }

    override fun onNext(t: T) {
    }

    override fun onComplete() {

    }
}
