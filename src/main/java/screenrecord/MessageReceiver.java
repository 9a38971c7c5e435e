/*
 * Turns local broadcasts with the action "com.srsdk.ACTION_MSG" into typed callbacks, choosing the
 * callback by the integer extra "com.srsdk.messageType". Broadcasts with any other action or type
 * are ignored. onReceive is final, so subclasses only supply the abstract handlers. For recordings
 * and screenshots, a "result" of 0 goes to the success handler, and any other value goes to the
 * failure handler along with "result_msg".
 */
package screenrecord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public abstract class MessageReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if("com.srsdk.ACTION_MSG".equals(intent.getAction())){
            // A missing extra reads as 0, which matches no case, so the broadcast is dropped.
            int messageType=intent.getIntExtra("com.srsdk.messageType",0);
            switch(messageType){
                // recording started
                case 9:{
                    onRecordBegin();
                    break;
                }
                // recording completed or failed
                case 6:{
                    // A missing result reads as -1, so it is reported as a failure rather than a
                    // success.
                    int code=intent.getIntExtra("result", -1);
                    if(code == 0){
                        // The list is passed on as read and is null when the extra is absent.
                        ArrayList<String> stringArrayList = intent.getStringArrayListExtra("intent_extra_rec_save_file_list");
                        onRecordFinished( stringArrayList);
                    }else{
                        onRecordFailed(code,intent.getStringExtra("result_msg"));
                    }
                    break;
                }
                // recording duration update
                case 11:{
                    int duration = intent.getIntExtra("intent_extra_record_duration", 0);
                    onRecordDuration(duration);
                    break;
                }
                // screenshot completed or failed
                case 12:{
                    if(intent.getIntExtra("result", -1)==0){
                        // The key matches the recording case, but here it is read as a single
                        // string path.
                        String filePath = intent.getStringExtra("intent_extra_rec_save_file_list");
                        int action=-1;
                        // If "intent_action" is missing or not a numeric string, parseInt throws
                        // and action stays -1.
                        try{
                            action=Integer.parseInt(intent.getStringExtra("intent_action"));
                        }catch(Exception e){
                        }
                        onShotSuccess(filePath,action);
                    }else{
                        onShotFailed(intent.getStringExtra("result_msg"));
                    }
                    break;
                }
            }
        }
    }

    public abstract void onRecordBegin();
    public abstract void onRecordDuration(int duration);
    public abstract void onRecordFailed(int errCode, String errMsg);
    public abstract void onRecordFinished(ArrayList<String> savePathList);
    public abstract void onShotSuccess(String filePath,int action);
    public abstract void onShotFailed(String errMsg);
}
