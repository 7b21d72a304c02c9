/*
 * Receives files and text shared into the app and answers calls from the method channel.
 * handleIntent collects stream URIs or shared text from an incoming intent and hands them to a
 * SharedFilesCopier on the shared thread pool; onCreate and onNewIntent both feed it. onMethodCall
 * runs most jobs on the same pool. A folder-link request instead launches the system tree picker
 * and keeps its MethodResult in pendingCallback until onActivityResult answers it. The folder
 * cache and both PDF tool objects are built from ComponentFactory on first use, and the pool is
 * shut down when the activity is destroyed.
 */
package com.vellanex.offdoc;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Lazy;
import kotlin.LazyKt;

import unnamed.BaseActivity;
import unnamed.ComponentFactory;
import unnamed.Helper;
import unnamed.IntentExtras;
import unnamed.MethodCall;
import unnamed.MethodCallRunnable;
import unnamed.MethodResult;
import unnamed.PdfTools;
import unnamed.PdfTools2;
import unnamed.SafFileCache;
import unnamed.SharedFilesCopier;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MainActivity extends BaseActivity {
    /**
     * The pool has one thread fewer than there are cores, but never fewer than two: 8 cores give 7
     * threads, while 2 cores or 1 core give 2.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors() - 1));
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ArrayList pendingUris = new ArrayList();
    /**
     * Kotlin's lazy uses synchronized initialization by default, so the factory with index 0 runs
     * once even if several threads ask for the value together; indexes 1 and 2 below work the same
     * way.
     */
    public final Lazy folderCache = LazyKt.lazy(new ComponentFactory(this, 0));
    /**
     * Set by a linkFolder call and cleared in onActivityResult when the picker result arrives.
     */
    public MethodResult pendingCallback;
    public final Lazy pdfTools = LazyKt.lazy(new ComponentFactory(this, 1));
    public final Lazy pdfTools2 = LazyKt.lazy(new ComponentFactory(this, 2));
    public volatile boolean busy = true;
    public Helper helper;

    /** Returns a file in {@code dir} that does not exist yet, appending " 2", " 3", ... to the base name. */
    public static File uniqueFile(File dir, String requestedName) {
        // The base name ends at the first dot and the extension is everything after that dot. So
        // for "report.tar.gz", an existing file leads to "report 2.tar.gz", then "report
        // 3.tar.gz"; a name without a dot gets no extension. The method only checks whether files
        // exist and creates none.
        File candidate = new File(dir, requestedName);
        int extStart = requestedName.indexOf('.');
        String baseName = extStart == -1 ? requestedName : requestedName.substring(0, extStart);
        String extension = requestedName.lastIndexOf('.') < 0 ? "" :
                ".".concat(StringsKt.substringAfter(requestedName, '.', requestedName));
        int n = 2;
        while (candidate.exists()) {
            candidate = new File(dir, new StringBuilder(baseName).append(" ").append(n)
                    .append(extension).toString());
            n++;
        }
        return candidate;
    }

    public final PdfTools2 getPdfTools2() {
        return (PdfTools2) pdfTools2.getValue();
    }

    public final PdfTools getPdfTools() {
        return (PdfTools) pdfTools.getValue();
    }

    /**
     * Returns without doing anything on a null intent, a null action, or any action other than
     * view, edit, send and send-multiple. A copier task is queued only when at least one URI or a
     * non-empty text was found.
     */
    public final void handleIntent(Intent intent) {
        Uri uri;
        if (intent == null) return;

        var foundUris = new ArrayList();
        String action = intent.getAction();
        if (action == null) return;

        String sharedText = null;

        switch (action) {
            case Intent.ACTION_VIEW:
            case Intent.ACTION_EDIT:
                uri = intent.getData();
                if (uri != null) foundUris.add(uri);
                break;

            case Intent.ACTION_SEND:
                // From API 33 the stream extra is read through IntentExtras; older releases use
                // the untyped getter and drop any value that is not a Uri.
                if (Build.VERSION.SDK_INT >= 33) {
                    uri = (Uri) IntentExtras.getStreamUri(intent);
                } else {
                    Parcelable extra = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    uri = extra instanceof Uri ? (Uri) extra : null;
                }
                if (uri != null) foundUris.add(uri);
                // Shared text is read only when the send carried no stream URI, so a send with
                // both keeps just the file.
                if (foundUris.isEmpty()) {
                    sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                }
                break;

            case Intent.ACTION_SEND_MULTIPLE:
                Object parcelableExtra;
                if (Build.VERSION.SDK_INT >= 33) {
                    parcelableExtra = IntentExtras.getStreamUris(intent);
                } else {
                    parcelableExtra = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                }
                if (parcelableExtra != null) {
                    // The list is added as it is, without checking the element types.
                    foundUris.addAll((Collection) parcelableExtra);
                }
                break;

            default:
                return;
        }

        // This is computed before the action is cleared below, because afterwards both comparisons
        // would fail.
        boolean isOpenIntent = Intrinsics.areEqual(intent.getAction(), Intent.ACTION_VIEW)
                || Intrinsics.areEqual(intent.getAction(), Intent.ACTION_EDIT);

        // Clearing the action makes any later handleIntent call on this same intent fall into the
        // default case, so its files are not copied twice.
        intent.setAction("");

        if (!foundUris.isEmpty() || sharedText != null && !sharedText.isEmpty()) {
            // The flag passed here is true only for a view or edit of exactly one URI with no
            // text.
            SharedFilesCopier copier = new SharedFilesCopier(this,
                    isOpenIntent && foundUris.size() == 1 && sharedText == null,
                    foundUris, sharedText);
            executor.execute(copier);
        }
    }

    /** The method channel's entry: picking a folder runs here, every other job on the executor. */
    public final void onMethodCall(MethodCall call, MethodResult result) {
        // This call does not go to the executor: the picker is launched here, and the result
        // object is kept until onActivityResult answers it.
        if ("linkFolder".equals(call.method)) {
            pendingCallback = result;
            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 7101);
            return;
        }
        // Every other method name, known or not, is wrapped with its arguments and result in a
        // MethodCallRunnable and run on the pool.
        executor.execute(new MethodCallRunnable(call, call.arguments, this, result, 0));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the request code used in onMethodCall are handled here.
        if (requestCode == 7101) {
            MethodResult callback = pendingCallback;
            if (callback != null) {
                // The field is cleared before answering, so each stored result is answered at most
                // once.
                pendingCallback = null;
                try {
                    callback.success(((SafFileCache) folderCache.getValue())
                            .parseResult(data, resultCode));
                } catch (Exception e) {
                    // Any exception from parseResult reaches the caller as an error with code
                    // "failed" and the exception's message.
                    callback.error("failed", e.getMessage(), null);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated, so the launching intent is not
        // handled a second time.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // shutdown lets queued tasks finish but rejects new ones, so any execute call after this
        // point throws RejectedExecutionException.
        executor.shutdown();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // After setIntent, getIntent returns the new intent.
        setIntent(intent);
        handleIntent(intent);
    }
}
