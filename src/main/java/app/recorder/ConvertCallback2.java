/*
 * Receives progress and the final result from a ConvertHandler run and passes them on. Each
 * progress value is broadcast locally at once and then, on RecordManager's handler, shown in the
 * conversion notification and the floating convert view. Any result posts the finishing steps to
 * that same handler: stop ConvertService, release the floating view, broadcast the end of
 * processing and hand the list to RecordManager.notifyEnd.
 */
package app.recorder;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.convert.ConvertHandler;
import app.convert.ConvertNotifications;
import com.sr.uisdk.utils.convert.ConvertService;

import java.util.ArrayList;

class ConvertCallback2 implements ConvertHandler.ProgressListener {
    private final Context context;
    /**
     * The same path list that was handed to the converter; onConvertDone passes it unchanged to
     * notifyEnd as the final result.
     */
    private final ArrayList list;
    private final RecordManager manager;

    ConvertCallback2(RecordManager manager, Context context, ArrayList list) {
        this.manager = manager;
        this.context = context;
        this.list = list;
    }

    static void updateConvertProgress(Context context, float pro) {
        ConvertNotifications.getInstance().showProgress(context, pro);

        FloatConvertManager.getInstance().setProgress(pro);
    }

    private void onConvertDone(Context context, ArrayList ivs) {
        context.stopService(new Intent(context, ConvertService.class));



        FloatConvertManager.getInstance().release();

        Intent intent = new Intent("action_record_end_process_end");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        manager.notifyEnd(context, ivs, true);
    }

    @Override
    public void onProgress(float pro) {
        Intent i = new Intent("action_record_end_process_progress");
        i.putExtra("intent_extra_progress", pro);
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);

        manager.handler.post(() -> updateConvertProgress(context, pro));

    }

    @Override
    public void onResult(int result) {
        Log.e("RecordHelper", "onResult: " + result);
        // The result code is only logged, so every result code takes the same finishing path.
        manager.handler.post(() -> onConvertDone(context, list));


    }
}
