/*
 * Checks and requests runtime permissions as an Observable that emits one Permission per name.
 * Nothing runs until someone subscribes. Permissions already granted are emitted at once. The rest
 * are requested through a fragment with no view, whose result callback emits them and completes
 * the stream.
 */
package com.obtatro.mobiemanagerpro.utils.rxpermissions;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 权限申请：每项权限发出一个 Permission，未授予的向系统申请
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity mActivity;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(ObservableEmitter<Permission> emitter) {
                // Granted names are emitted in this loop before any request, so results can come
                // out in a different order from the arguments.
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED) {
                        emitter.onNext(new Permission(permission, true));
                    } else {
                        missing.add(permission);
                    }
                }
                // If every permission is already granted, the stream completes without using the
                // fragment manager.
                if (missing.isEmpty()) {
                    emitter.onComplete();
                    return;
                }
                FragmentManager fm = mActivity.getSupportFragmentManager();
                PermissionsFragment fragment = new PermissionsFragment();
                // commitNow attaches the fragment synchronously, so the fragment is attached when
                // requestPermissions runs below.
                fm.beginTransaction().add(fragment, TAG).commitNow();
                // The emitter is set before the request so the result callback has a stream to
                // send results to.
                fragment.mEmitter = emitter;
                fragment.requestPermissions(missing.toArray(new String[missing.size()]), 42);
            }
        });
    }

    public static class PermissionsFragment extends Fragment {
        ObservableEmitter<Permission> mEmitter;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                mEmitter.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED));
            }
            mEmitter.onComplete();
            // The fragment removes itself after reporting, so each request adds a new fragment;
            // commitAllowingStateLoss lets the removal go ahead even after the activity has saved
            // its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
