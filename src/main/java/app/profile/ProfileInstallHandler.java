/*
 * Bundles several unrelated callbacks into one class: copying an InputStream into a file through a
 * pooled buffer, sliding a swiped view out and hiding it, logging profile-install diagnostics and
 * result codes, and choosing a loader for a request. Each method casts target to the type it
 * needs, so an instance works only for the methods that match the object it was built with. The
 * type field matters only in i0, and the no-argument constructor pairs type 6 with an x_2, which
 * is what i0's case 6 casts to.
 */
package app.profile;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import androidx.profileinstaller.ProfileInstallReceiver;

import b7.e_2;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.WeakHashMap;

import t0.q0_2;

import t3.h_2;

import u0.o_2;

import w3.f_2;

import x1.c_2;

import z3.q_2;
import z3.r;
import z3.w_2;
import z3.x_2;
import z3.y_2;

/**
 * Shared implementation whose role depends on the object held in {@link #target}.
 */
public final class ProfileInstallHandler implements c_2, o_2, r, t3.b_2 {
    public final int type;

    public final Object target;

    public ProfileInstallHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public boolean I(Object obj, File file, h_2 options) {
        InputStream inputStream = (InputStream) obj;
        f_2 arrayPool = (f_2) this.target;
        // The buffer comes from target via d and goes back through h in the finally block, so it
        // is handed back whether the copy succeeds or fails. Each read fills at most the buffer's
        // length, and -1 marks the end of the stream.
        byte[] bArr = (byte[]) arrayPool.d(65536, byte[].class);
        boolean success = false;
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            while (true) {
                int i = inputStream.read(bArr);
                if (i == -1) {
                    break;
                }
                outputStream.write(bArr, 0, i);
            }
            // Closing inside the try makes a failing final flush count as failure; the close in
            // finally then runs on an already closed FileOutputStream, which has no effect.
            outputStream.close();
            success = true;
        } catch (IOException e) {
            // Level 3 is Log.DEBUG, so the failure is logged only when debug logging is enabled
            // for the tag; either way the method returns false.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            arrayPool.h(bArr);
        }
        return success;
    }

    @Override
    public boolean a(View view) {
        SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.target;
        if (swipeDismissBehavior.w(view)) {
            // Layout direction 1 is View.LAYOUT_DIRECTION_RTL. The view moves left by its width
            // when e is 0 in RTL or 1 in LTR, otherwise right; for a 300-pixel-wide view with e 0
            // in LTR the offset is +300.
            boolean isRtl = view.getLayoutDirection() == 1;
            int direction = swipeDismissBehavior.e;
            int width = direction == 0 && isRtl || direction == 1 && !isRtl ? -view.getWidth() : view.getWidth();
            WeakHashMap weakHashMap = q0_2.a;
            view.offsetLeftAndRight(width);
            view.setAlpha(0.0F);
            ProfileInstallHandler profileInstallHandler = swipeDismissBehavior.b;
            if (profileInstallHandler != null) {
                profileInstallHandler.hideView(view);
            }
            return true;
        }
        return false;
    }

    public void hideView(View view) {
        if (view.getParent() != null) {
            // 8 is View.GONE; a view without a parent keeps its visibility.
            view.setVisibility(8);
        }
        ((w6.f_2) this.target).a(0);
    }

    @Override
    public void h() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void i(int i, Object obj) {
        String strD;
        switch (i) {
            case 1:
                strD = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                strD = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                strD = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                strD = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                strD = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                strD = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                strD = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                strD = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                strD = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                strD = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                strD = "";
                break;
        }
        // Only codes 6, 7 and 8 log at error level with obj cast to Throwable, so for them obj
        // must be a Throwable or null. Code 9 and any unknown code log an empty message.
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", strD, (Throwable) obj);
        } else {
            Log.d("ProfileInstaller", strD);
        }
        ((ProfileInstallReceiver) this.target).setResultCode(i);
    }

    @Override
    public q_2 i0(w_2 loadRequest) {
        Object obj = this.target;
        switch (this.type) {
            case 6:
                return new z3.c_2(1, (x_2) obj);
            default:
                return new z3.b_2((Resources) obj, y_2.b);
        }
    }

    public ProfileInstallHandler(Context context) {
        this.type = 3;
        this.target = new e_2(context, 3);
    }

    public ProfileInstallHandler() {
        this.type = 6;
        this.target = new x_2(7);
    }
}
