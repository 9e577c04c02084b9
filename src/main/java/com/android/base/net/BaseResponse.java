package com.android.base.net;

import com.android.base.helper.GsonHelper;

/** The envelope of every API answer: {"code": .., "message": .., "data": ..}. */
public class BaseResponse<T> {
    public static final int SUCCESS = 200;

    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    @Override
    public String toString() {
        return GsonHelper.gson().toJson(this);
    }
}
