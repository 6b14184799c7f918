package com.manage.lib.retrofit;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.manage.lib.base.BaseEntity;
import com.manage.lib.manager.HintManager;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.io.IOException;
import java.net.SocketTimeoutException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * Runs an Api request for an activity: the call runs on io, the answer is unwrapped on the main
 * thread, and the request ends when the activity is destroyed.
 */
public class ObservableExt {

    /**
     * 自定义错误处理，收到 200 以外的 code 时回调。
     */
    public interface CustomErrorListener {
        void onCustomError(int code, String message);
    }

    private CustomErrorListener mCustomError;

    public void setCustomError(CustomErrorListener customError) {
        mCustomError = customError;
    }

    /**
     * code 200 gives succeed(data). Any other code gives error(msg) and then the custom-error hook,
     * except 401/403 (lost session) when a hook is set: those go to the hook alone, because the hook
     * already leaves for the login screen and a caller's error() may open it a second time.
     * Network and parse failures give error() with a readable message. With showLoading the
     * shared loading dialog is shown now and dismissed however the request ends.
     */
    public <T> void execute(RxAppCompatActivity activity, Observable<? extends BaseEntity<T>> observable,
                            boolean showLoading, HttpResult<T> httpResult) {
        if (showLoading) {
            HintManager.getInstance().showDialog(activity);
        }
        Observable<BaseEntity<T>> request = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<BaseEntity<T>>bindUntilEvent(ActivityEvent.DESTROY));
        if (showLoading) {
            request = request.doFinally(() -> HintManager.getInstance().dismissDialog());
        }
        request.subscribe(new Observer<BaseEntity<T>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseEntity<T> entity) {
                int code = entity.getCode();
                if (code == 200) {
                    httpResult.succeed(entity.getData());
                    return;
                }
                if ((code == 401 || code == 403) && mCustomError != null) {
                    mCustomError.onCustomError(code, entity.getMsg());
                    return;
                }
                httpResult.error(entity.getMsg());
                if (mCustomError != null) {
                    mCustomError.onCustomError(code, entity.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                httpResult.error(errorMessage(e));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private static String errorMessage(Throwable e) {
        if (e instanceof HttpException) {
            return "服务器错误(" + ((HttpException) e).code() + ")";
        } else if (e instanceof JsonParseException || e instanceof MalformedJsonException
                || e instanceof IllegalStateException) {
            return "数据解析错误";
        } else if (e instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        } else if (e instanceof IOException) {
            return "网络连接失败，请检查网络";
        }
        return "请求失败，请稍后重试";
    }
}
