/*
 * Runs MainActivity under Robolectric as a harness steered by system properties, printing events
 * instead of asserting them. The helper and every MethodResult callback go through reply, which
 * appends a line to a shared list and prints it, and awaitReplies idles the main looper until the
 * list holds a given count. run keeps that count in expected: it starts at one for a launch that
 * carries files or text and rises by one per call, so each call's reply is awaited before the next
 * call is sent.
 */
package com.vellanex.offdoc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.vellanex.offdoc.host.LocalDocumentsProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.MethodCall;
import unnamed.MethodResult;

/**
 * The start: does the UI host's part and no more. Launches MainActivity, optionally with an open
 * or share intent (-Dintent=view|send, -Dfiles=a,b served by the documents provider stand-in, or
 * -Dtext=...), prints what the Helper receives, then sends each call of the JSON file named by
 * -Dcalls ([{"method": ..., "arguments": {...}, "folder": ...}]) through onMethodCall and prints
 * its reply. "folder" answers linkFolder's picker with that folder.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * Every helper message and call reply in arrival order, guarded by its own lock, which
     * awaitReplies also takes to read the size.
     */
    private final List<Object> replies = new ArrayList<>();

    @Test
    public void run() throws Exception {
        // Built but not started, so the helper below is set before setup() runs the lifecycle.
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, launchIntent());
        MainActivity activity = controller.get();
        activity.helper = (method, arguments) -> reply("helper." + method + ": " + arguments);
        controller.setup();
        // Only a launch with files or text counts as producing a helper line; a plain launch waits
        // for none.
        int expected = System.getProperty("files") != null || System.getProperty("text") != null ? 1 : 0;
        awaitReplies(expected);
        String calls = System.getProperty("calls");
        // Without -Dcalls the run ends once the launch is done.
        if (calls == null) return;
        JSONArray list = new JSONArray(new String(Files.readAllBytes(new File(calls).toPath()), "UTF-8"));
        for (int i = 0; i < list.length(); i++) {
            JSONObject call = list.getJSONObject(i);
            String method = call.getString("method");
            // A missing arguments key gives null, since opt returns null and plain passes null
            // through unchanged.
            Object arguments = plain(call.opt("arguments"));
            activity.onMethodCall(new MethodCall(method, arguments), new MethodResult() {
                @Override
                public void success(Object result) {
                    reply(method + ": success " + result);
                }

                @Override
                public void error(String code, String message, Object details) {
                    reply(method + ": error " + code + " " + message);
                }

                @Override
                public void notImplemented() {
                    reply(method + ": not implemented");
                }
            });
            // The picker answer is sent right after the call, with read and persistable grants,
            // because linkFolder replies only once that result arrives.
            if (call.has("folder")) {
                Uri tree = LocalDocumentsProvider.install(new File(call.getString("folder")));
                Intent picked = new Intent().setData(tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                // getNextStartedActivity takes the picker intent that this call has just started.
                shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(),
                        Activity.RESULT_OK, picked);
            }
            // The pre-increment makes each call wait for at least one more line than there was
            // before it.
            awaitReplies(++expected);
        }
    }

    /**
     * Chooses the launch intent. view opens the first file and so needs at least one entry in
     * -Dfiles; send with two or more files uses SEND_MULTIPLE; otherwise send puts the first file,
     * if any, and the text, if any, into one SEND; any other kind keeps ACTION_MAIN. For example,
     * -Dintent=send -Dfiles=a.pdf -Dtext=hi gives one SEND with both extras.
     */
    private static Intent launchIntent() {
        String kind = System.getProperty("intent", "");
        String files = System.getProperty("files");
        String text = System.getProperty("text");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        ArrayList<Uri> uris = new ArrayList<>();
        if (files != null) {
            // Paths are split on commas, and each one is served as a content URI of the local
            // documents provider.
            for (String path : files.split(",")) {
                uris.add(LocalDocumentsProvider.documentUri(new File(path)));
            }
        }
        if (kind.equals("view")) {
            intent = new Intent(Intent.ACTION_VIEW, uris.get(0));
        } else if (kind.equals("send") && uris.size() > 1) {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else if (kind.equals("send")) {
            intent = new Intent(Intent.ACTION_SEND);
            if (!uris.isEmpty()) intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            if (text != null) intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        return intent;
    }

    /**
     * Appending and printing under one lock keeps the printed order equal to the list order, and
     * pairs with the size check in awaitReplies.
     */
    private void reply(String line) {
        synchronized (replies) {
            replies.add(line);
            System.out.println(line);
        }
    }

    /** Runs the main looper until that many replies have come. */
    private void awaitReplies(int count) throws InterruptedException {
        // A deadline of 600,000 ms, the 10 minutes named in the error text.
        long end = System.currentTimeMillis() + 600_000;
        while (System.currentTimeMillis() < end) {
            // Runs whatever is queued on the main looper so that posted callbacks reach reply; the
            // 20 ms sleep lets work on other threads go on between checks.
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (replies) {
                if (replies.size() >= count) return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no reply within 10 minutes");
    }

    /** JSON values as the channel hands them: maps, lists, strings, numbers, booleans. */
    private static Object plain(Object value) throws Exception {
        // Walks objects and arrays recursively, so nested values come out plain at every depth.
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(plain(array.get(i)));
            return list;
        }
        // JSONObject.NULL becomes Java null; strings, numbers and booleans pass through as they
        // are.
        return value == JSONObject.NULL ? null : value;
    }
}
