package ctlf.mediafirst.ro.viopcalling;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.sinch.android.rtc.SinchClient;
import com.sinch.android.rtc.SinchClientListener;
import com.sinch.android.rtc.SinchError;
import com.sinch.android.rtc.calling.Call;

/**
 * Bound service that owns the Sinch client used to call the live passenger. Screens bind to it
 * (ContactPassengersActivity, CallInProgressActivity) and work through SinchServiceInterface:
 * start the client under a user name, place a call to a phone number, find a call by its id.
 */
public class SinchService extends Service {

    private static final String TAG = SinchService.class.getSimpleName();

    private final SinchServiceInterface mSinchServiceInterface = new SinchServiceInterface();
    private SinchClient mSinchClient;
    private StartFailedListener mListener;

    @Override
    public IBinder onBind(Intent intent) {
        return mSinchServiceInterface;
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }

    /**
     * A client already made keeps its user name, so a second startClient with another name only
     * starts it again.
     */
    private void start(String userName) {
        if (mSinchClient == null) {
            mSinchClient = new SinchClient(userName);
            mSinchClient.addSinchClientListener(new SinchClientListener() {
                @Override
                public void onClientStarted(SinchClient client) {
                    Log.d(TAG, "SinchClient started");
                    if (mListener != null) {
                        mListener.onStarted();
                    }
                }

                @Override
                public void onClientFailed(SinchClient client, SinchError error) {
                    Log.d(TAG, "SinchClient failed to start");
                    if (mListener != null) {
                        mListener.onStartFailed(error);
                    }
                }
            });
        }
        mSinchClient.start();
    }

    private void stop() {
        if (mSinchClient != null) {
            mSinchClient.terminate();
            mSinchClient = null;
        }
    }

    private boolean isStarted() {
        return mSinchClient != null && mSinchClient.isStarted();
    }

    public class SinchServiceInterface extends Binder {

        public Call callPhoneNumber(String phoneNumber) {
            return mSinchClient.getCallClient().callPhoneNumber(phoneNumber);
        }

        public String getUserName() {
            return mSinchClient != null ? mSinchClient.getLocalUserId() : null;
        }

        public boolean isStarted() {
            return SinchService.this.isStarted();
        }

        public void startClient(String userName) {
            start(userName);
        }

        public void stopClient() {
            stop();
        }

        public void setStartListener(StartFailedListener listener) {
            mListener = listener;
        }

        /** Null when no client runs or the id is unknown. */
        public Call getCall(String callId) {
            return mSinchClient != null ? mSinchClient.getCallClient().getCall(callId) : null;
        }
    }

    public interface StartFailedListener {

        void onStartFailed(SinchError error);

        void onStarted();
    }
}
