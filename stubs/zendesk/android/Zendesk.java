// Stand-in for the Zendesk messaging SDK's entry (zendesk.android.Zendesk, an outside chat service
// that can't be had here): initialize answers at once with this instance; the messaging screen it
// hands out opens no chat, since there is no service to talk to.
package zendesk.android;

import android.content.Context;

import zendesk.messaging.android.DefaultMessagingFactory;

public final class Zendesk {
    public interface SuccessCallback<T> {
        void onSuccess(T value);
    }

    public interface FailureCallback<E> {
        void onFailure(E error);
    }

    public interface Messaging {
        void showMessaging(Context context);
    }

    public static Zendesk instance = new Zendesk();

    private final Messaging messaging = context -> { };

    public static void initialize(Context context, String channelKey, SuccessCallback<Zendesk> success,
                                  FailureCallback<Throwable> failure, DefaultMessagingFactory factory) {
        success.onSuccess(instance);
    }

    public Messaging getMessaging() {
        return messaging;
    }
}
