/*
 * Calls several library classes directly rather than through the channel. The tests check round
 * trips through KeyBlob and JsonCodec, the 30 second throttle and percentile picks in
 * ModelMetricsLogger, and handle reuse in LibraryRegistry. The last test checks what
 * RotatingBitmapDecoder returns for bytes that are no image.
 */
package com.vellanex.offdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.google.mlkit.common.sdkinternal.SharedPrefManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.DecodeOptions;
import unnamed.EventType;
import unnamed.JsonCodec;
import unnamed.KeyBlob;
import unnamed.KeySpec;
import unnamed.LibraryRegistry;
import unnamed.LogEvent;
import unnamed.ModelMetricsLogger;
import unnamed.RotatingBitmapDecoder;

/** The leftover library pieces' public calls run as written. */
@RunWith(RobolectricTestRunner.class)
public class LeftoverPiecesTest {

    @Test
    public void keyBlobParsesWhatItEncodes() throws Exception {
        // Uses whichever spec the registry yields first; the body is sized as blockCount blocks of
        // 32 bytes for that spec.
        KeySpec spec = KeySpec.REGISTRY.values().iterator().next();
        byte[] header = new byte[32];
        byte[] body = new byte[spec.blockCount * 32];
        // A filled header and a set last body byte put non-zero data at both ends, so a dropped or
        // shifted byte would break equality.
        Arrays.fill(header, (byte) 7);
        body[body.length - 1] = 9;
        KeyBlob blob = new KeyBlob(spec, header, body);

        // Both parse overloads, from bytes and from a stream, must rebuild a blob equal to the
        // original by KeyBlob's own equals.
        assertEquals(blob, KeyBlob.parse(blob.getEncoded()));
        assertEquals(blob, KeyBlob.parse(new ByteArrayInputStream(blob.getEncoded())));
    }

    @Test
    public void jsonCodecDecodesWhatItEncodes() throws Exception {
        Map<String, Object> value = new LinkedHashMap<>();
        // Embedded quotes and a non-ASCII letter exercise escaping; the list mixes an int, a
        // double and a boolean.
        value.put("name", "say \"hi\" ü");
        value.put("list", Arrays.asList(1, 2.5, true));

        JSONObject decoded = (JSONObject) JsonCodec.INSTANCE.decode(JsonCodec.INSTANCE.encode(value));

        assertEquals("say \"hi\" ü", decoded.getString("name"));
        JSONArray list = decoded.getJSONArray("list");
        assertEquals(1, list.getInt(0));
        assertEquals(2.5, list.getDouble(1), 0);
        assertTrue(list.getBoolean(2));
        // A bare string also comes back as a plain String, not wrapped in a JSON type.
        assertEquals("plain", JsonCodec.INSTANCE.decode(JsonCodec.INSTANCE.encode("plain")));
    }

    @Test
    public void metricsAreLoggedOncePerThirtySecondsAndPercentilesPickTheirElement() {
        ModelMetricsLogger logger = new ModelMetricsLogger(RuntimeEnvironment.getApplication(),
                new SharedPrefManager(RuntimeEnvironment.getApplication()), null, "vision-common");
        EventType type = new EventType();
        long now = SystemClock.elapsedRealtime();
        // A type that was never logged may log. The boundary checks after logMetrics assume it
        // stamps the time read into now, which makes the window inclusive: 30 000 ms later is
        // still blocked and 30 001 ms later is allowed.
        assertTrue(logger.shouldLog(type, now));
        logger.logMetrics(LogEvent::new, type);
        assertFalse(logger.shouldLog(type, now + 30_000));
        assertTrue(logger.shouldLog(type, now + 30_001));
        // A new EventType instance is not throttled, so the wait is kept per type object.
        assertTrue(logger.shouldLog(new EventType(), now));

        ArrayList<Long> values = new ArrayList<>(Arrays.asList(10L, 20L, 30L, 40L, 50L));
        // For five sorted values, percentile 0 picks the first (10), 50 picks the middle one at
        // index 2 (30) and 90 picks the last (50).
        assertEquals(10L, ModelMetricsLogger.getPercentileValue(values, 0));
        assertEquals(30L, ModelMetricsLogger.getPercentileValue(values, 50));
        assertEquals(50L, ModelMetricsLogger.getPercentileValue(values, 90));
    }

    @Test
    public void libraryRegistryHandsOutOneHandlePerLibrary() {
        assertNotNull(LibraryRegistry.forLibrary("vision-common"));
        // Repeated lookups of one library name return the identical handle.
        assertSame(LibraryRegistry.forLibrary("vision-common"), LibraryRegistry.forLibrary("vision-common"));
    }

    @Test
    public void rotatingDecoderGivesNullForBytesThatAreNoPicture() {
        DecodeOptions options = new DecodeOptions();
        options.rotation = 90;
        // Rotation is set so the rotating path runs too; undecodable bytes must still give null.
        assertNull(new RotatingBitmapDecoder(null, 0).decode(ByteBuffer.wrap("no picture".getBytes()), options));
    }
}
