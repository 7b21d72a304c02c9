/*
 * Stand-in for Google ML Kit's BarcodeScanner (com.google.mlkit.vision.barcode): decodes every
 * code in the picture with ZXing.
 */
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs ZXing's multi-code reader, with its try-harder hint, over the bitmap's pixels and turns
 * each hit into a Barcode. Unlike ML Kit, which decodes on a background thread, process does all
 * this on the calling thread before it returns its task.
 */
public class BarcodeScanner {
    BarcodeScanner() {
    }

    public Task<List<Barcode>> process(InputImage image) {
        return Tasks.call(Runnable::run, () -> scan(image.getBitmap()));
    }

    private static List<Barcode> scan(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Result[] found;
        try {
            found = new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(binary, Map.of(DecodeHintType.TRY_HARDER, Boolean.TRUE));
        } catch (NotFoundException e) {
            found = new Result[0];
        }
        List<Barcode> barcodes = new ArrayList<>();
        for (Result result : found) {
            barcodes.add(new Barcode(result.getText(), format(result)));
        }
        return barcodes;
    }

    /** A bit per kind of code; -1 for kinds without one. */
    private static int format(Result result) {
        switch (result.getBarcodeFormat()) {
            case CODE_128: return 1;
            case CODE_39: return 2;
            case CODE_93: return 4;
            case CODABAR: return 8;
            case DATA_MATRIX: return 16;
            case EAN_13: return 32;
            case EAN_8: return 64;
            case ITF: return 128;
            case QR_CODE: return Barcode.FORMAT_QR_CODE;
            case UPC_A: return 512;
            case UPC_E: return 1024;
            case PDF_417: return 2048;
            case AZTEC: return 4096;
            default: return -1;
        }
    }

    public void close() {
    }
}
