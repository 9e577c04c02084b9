/*
 * Counts down whole seconds on the main thread and reports each remaining value to a Callback.
 * start subscribes to an RxJava interval and stores its Disposable, which cancel later disposes.
 */
package app.helpers

import androidx.compose.runtime.internal.StabilityInferred
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

@StabilityInferred(parameters = 0)
class CountdownTimer {
    /**
     * Holds only the latest subscription, so cancel stops just the most recent start.
     */
    private var disposable: Disposable? = null

    interface Callback<T> {
        fun onNext(t: T)

        fun onComplete()

        fun onError()
    }

    fun cancel() {
        if (disposable != null && disposable?.isDisposed == false) {
            disposable?.dispose()
        }
    }

    fun start(time: Long, callback: Callback<Long>) {

        // With zero or negative time nothing starts, and no callback method is ever called.
        if (time <= 0) {
            return
        }
        // Emits time + 1 values, the first at once and then one per second; for time = 3, onNext
        // receives 3, 2, 1, 0 before onComplete.
        Observable.intervalRange(0, time + 1, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    this@CountdownTimer.disposable = d
                }

                override fun onNext(l: Long) {
                    if (callback != null) {
                        callback.onNext(time - l)
                    }
                }

                override fun onError(e: Throwable) {

                    if (callback != null) {
                        callback.onError()
                    }
                }

                override fun onComplete() {
                    if (callback != null) {
                        callback.onComplete()
                    }
                }
            })
    }

    companion object {
        fun create(): CountdownTimer {
            return CountdownTimer()
        }
    }
}
