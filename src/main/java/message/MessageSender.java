package message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide message bus on the main thread: screens register as MessageReceiver, anyone can
 * send a message (optionally delayed) and cancel pending ones by what or by what and obj.
 */
public class MessageSender {

    private final List<MessageReceiver> receivers = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            dispatch(msg);
        }
    };

    public void register(MessageReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregister(MessageReceiver receiver) {
        receivers.remove(receiver);
    }

    public void send(int what, int arg1, int arg2, Object obj, Bundle params, long delayMillis) {
        Message msg = handler.obtainMessage(what, arg1, arg2, obj);
        if (params != null) {
            msg.setData(params);
        }
        handler.sendMessageDelayed(msg, Math.max(0L, delayMillis));
    }

    public void send(int what, int arg1, int arg2, Object obj) {
        send(what, arg1, arg2, obj, null, 0L);
    }

    public void cancel(int what) {
        handler.removeMessages(what);
    }

    public void cancelWithObject(int what, Object obj) {
        handler.removeMessages(what, obj);
    }

    private void dispatch(Message msg) {
        // A copy, so a receiver may unregister itself while handling the message.
        List<MessageReceiver> copy = new ArrayList<>(receivers);
        Bundle extras = msg.peekData();
        for (MessageReceiver receiver : copy) {
            if (receiver.onMessage(msg.what, msg.arg1, msg.arg2, msg.obj, extras)) {
                break;
            }
        }
    }
}
