// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2.RxPermissions): asks Android for the permissions through a headless fragment and emits one Permission per name once the user has answered (granted ones at once).
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /** Must be subscribed on the main thread. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(emitter -> {
            List<String> unrequested = new ArrayList<>();
            for (String name : permissions) {
                if (ContextCompat.checkSelfPermission(mActivity, name) == PackageManager.PERMISSION_GRANTED) {
                    // Granted names are emitted ahead of the names that still have to be asked
                    // for, so the order can differ from the arguments; RxPermissions itself emits
                    // in argument order.
                    emitter.onNext(new Permission(true, false));
                } else {
                    unrequested.add(name);
                }
            }
            if (unrequested.isEmpty()) {
                emitter.onComplete();
                return;
            }
            FragmentManager fm = mActivity.getFragmentManager();
            RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RequestFragment();
                fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
            fragment.request(unrequested.toArray(new String[0]), emitter);
        });
    }

    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private ObservableEmitter<Permission> mEmitter;

        void request(String[] permissions, ObservableEmitter<Permission> emitter) {
            mEmitter = emitter;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || mEmitter == null) return;
            for (int i = 0; i < permissions.length; i++) {
                mEmitter.onNext(new Permission(grantResults[i] == PackageManager.PERMISSION_GRANTED,
                        ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i])));
            }
            mEmitter.onComplete();
            mEmitter = null;
        }
    }
}
