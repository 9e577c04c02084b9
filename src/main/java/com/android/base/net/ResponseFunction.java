package com.android.base.net;

import com.android.base.net.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/** Unwraps an API answer: its data when the code is success, else an {@link ApiException} with the server's code and message. */
public class ResponseFunction<T> implements Function<BaseResponse<T>, ObservableSource<T>> {

    @Override
    public ObservableSource<T> apply(BaseResponse<T> response) {
        if (!response.isSuccess()) {
            return Observable.error(new ApiException(response.code, response.message, null));
        }
        if (response.data == null) {
            return Observable.error(new ApiException(response.code, "no data in the answer", null));
        }
        return Observable.just(response.data);
    }
}
