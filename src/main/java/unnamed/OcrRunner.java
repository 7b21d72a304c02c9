package unnamed;

import android.content.Context;
import android.net.Uri;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.devanagari.DevanagariTextRecognizerOptions;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class OcrRunner {
    private OcrRunner() {
    }

    /**
     * Recognises the text of the picture at path and returns it, blocks on their own lines. A
     * script of devanagari picks the Devanagari recognizer and any other value the Latin one.
     */
    public static String runOcr(Context context, Map map) throws IOException {
        TextRecognizer ocr = TextRecognition.getClient(
                Intrinsics.areEqual(map.get("script"), "devanagari")
                        ? new DevanagariTextRecognizerOptions.Builder().build()
                        : TextRecognizerOptions.DEFAULT_OPTIONS);
        try {
            InputImage image = InputImage.fromFilePath(context, Uri.fromFile(new File((String) map.get("path"))));
            Text found = TaskUtil.await(ocr.process(image));
            return found.getText();
        } finally {
            ocr.close();
        }
    }
}
