/*
 * Base Rx observer that shows a progress dialog on start and hides it on completion or error, then
 * reports errors through onErrorMsg. Codes 501, 503 and 520 also force a logout: stored data is
 * wiped except the language, the token is cleared, all activities finish and the login route opens
 * with the saved account. The static isTokenError flag is shared by every instance, so only the
 * first such failure runs the logout.
 */
package app.error;

import com.quararex.datastore.DataStoreUtil;
import com.altavan.akasodv.common.R;
import com.altavan.akasodv.common.base.BaseApplication;
import com.altavan.akasodv.common.base.BaseView;
import com.altavan.akasodv.common.net.api.TokenInterceptor;
import com.altavan.akasodv.common.utils.ActivityStack;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.observers.DisposableObserver;

import java.util.Objects;

/**
 * 业务服务端异常处理
 * onErrorMsg 已经跟服务端约定好需要回调到界面的错误信息
 * onError 除了需要回到界面的异常信息 其他的统一进行处理
 */
public abstract class ApiObserver<T> extends DisposableObserver<T> {
    public static boolean isTokenError;
    private BaseView iBaseView;


    public ApiObserver(BaseView iBaseView) {
        this.iBaseView = iBaseView;
    }

    /**
     * With no view given, onStart, onComplete and onError skip all dialog handling.
     */
    public ApiObserver() {
    }

    @Override
    public void onStart() {
        if (iBaseView != null) {
            iBaseView.showProgressDialog();
        }
    }

    public abstract void onErrorMsg(int errorCode, String error);


    @Override
    public void onComplete() {
        if (iBaseView != null) {
            iBaseView.hideProgressDialog();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (iBaseView != null) {
            iBaseView.hideProgressDialog();
        }

        if (throwable instanceof ApiException) {
            int errorCode = ((ApiException) throwable).getCode();
            switch (errorCode) {
                case 501:
                case 503:
                case 520:
                    onErrorMsg(((ApiException) throwable).getCode(), ((ApiException) throwable).getMessage());
                    // The flag is set before the logout steps, so other requests that fail the
                    // same way skip the wipe and navigation.
                    if (!isTokenError) {
                        isTokenError = true;
                        var dataStore = DataStoreUtil.INSTANCE;
                        // Read before clearData so the account can prefill the login screen and
                        // the language can be put back.
                        var account = dataStore.getData("account_num", "");
                        var language = dataStore.getData("language_code", "en");
                        dataStore.clearData();
                        TokenInterceptor.clearToken();
                        // Restores the saved language after the wipe, defaulting to "en" if none
                        // was stored.
                        dataStore.putData("language_code", language);
                        ActivityStack.finishAll();
                        ARouter.getInstance()
                                .build("/app/login")
                                .withString("account", account)
                                .navigation();
                    }
                    return;
                default:
                    onErrorMsg(((ApiException) throwable).getCode(), ((ApiException) throwable).getMessage());
                    break;
            }
        } else {
            // Connection failures are matched on message text with either case of the first letter
            // and map to -633 with a localized network message; other errors pass -1 and their raw
            // message, which may be null.
            if (throwable.getMessage() != null && (throwable.getMessage().contains("Failed to connect to") || throwable.getMessage().contains("failed to connect to"))) {
                onErrorMsg(-633, BaseApplication.Companion.getAppContext().getString(R.string.net_error));
            } else
                onErrorMsg(-1, throwable.getMessage());
        }
    }
}
