package com.torlania.cloud.remote.base;

import com.android.base.helper.Logger;
import com.android.base.net.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one API call: its subscription goes into the caller's disposables (if any), the result to
 * {@link #onSuccess}, any failure to {@link #onFailure} as an {@link ApiException}.
 */
public abstract class ResponseObserver2<T> implements Observer<T> {
    private final CompositeDisposable disposables;

    public ResponseObserver2(CompositeDisposable disposables) {
        this.disposables = disposables;
    }

    public abstract void onSuccess(T t);

    /** A failed call; by default it is logged and handed to {@link ApiErrorHandler}. */
    public void onFailure(ApiException e) {
        Logger.log("API failure", e.getCode(), e.getDisplayMessage(), e.getUrl());
        ApiErrorHandler.handleApiException(e);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (disposables != null) {
            disposables.add(d);
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(ApiException.of(e));
    }

    @Override
    public void onComplete() {
    }
}
