package com.manage.lib.retrofit;

/**
 * Result of one request, delivered on the main thread by ObservableExt: succeed gets the data of a
 * code 200 answer, error gets the message to show.
 */
public abstract class HttpResult<T> {

    public abstract void succeed(T result);

    public abstract void error(String msg);
}
