/*
 * Runs one deferred task chosen by kind. Kind 0 sends a MethodCall, by its method name, to a PDF,
 * image, OCR, page-detection or linked-folder operation, passing the argument map. It reports the
 * outcome to a MethodResult by posting a ResultMessage or PostRunnable through the activity's
 * mainHandler. Every other kind forwards an error to the delegate of a MethodResult. The four
 * object fields are untyped, so each kind reads them differently, and callers must pass objects of
 * the types that kind casts to.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;

import com.vellanex.offdoc.MainActivity;

import java.util.Map;

import kotlin.Lazy;

public final class MethodCallRunnable implements Runnable {
    /**
     * 0 selects method dispatch, and any other value selects error forwarding.
     */
    public final int kind;
    /**
     * For kind 0 these hold the MethodCall, its argument map, the MainActivity and the
     * MethodResult. For other kinds they hold the forwarding MethodResult and the three values
     * passed to error.
     */
    public final Object call;
    public final Object args;
    public final Object activity;
    public final Object result;

    /**
     * Takes kind last even though it is the first field. The other arguments follow field order.
     */
    public MethodCallRunnable(Object call, Object args, Object activity, Object result, int kind) {
        this.kind = kind;
        this.call = call;
        this.args = args;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MethodCall methodCall = (MethodCall) call;
                Map map = (Map) args;
                MainActivity mainActivity = (MainActivity) activity;
                // Lazy defers building the SafFileCache until a folder method calls getValue, so
                // other methods do not trigger its creation here.
                Lazy folderCache = mainActivity.folderCache;
                Handler mainHandler = mainActivity.mainHandler;
                MethodResult methodResult = (MethodResult) result;
                // Stays null unless a PdfException is caught. Its value after the inner try
                // decides between the success message and the PDF-error message.
                PdfException pdfException = null;
                // The outer try turns any other Throwable into a kind 8 ResultMessage, including
                // the NullPointerException from a missing argument.
                try {
                    Object pdfResponse = null;
                    try {
                        // Each case leaves its return value in pdfResponse and breaks to the
                        // reporting step below.
                        switch (methodCall.method) {
                            case "barcodes":
                                Context applicationContext = mainActivity.getApplicationContext();
                                // getClass() is called only as a null check. A null context throws
                                // NullPointerException, which the outer handler reports.
                                applicationContext.getClass();
                                pdfResponse = ImageProcessor.scanBarcodes(applicationContext, map);
                                break;
                            case "compress":
                                // Only checks that getPdfTools returns non-null, because the
                                // PdfTools methods used here are called statically.
                                mainActivity.getPdfTools().getClass();
                                pdfResponse = PdfTools.compressPdf(map);
                                break;
                            case "crop":
                                pdfResponse = mainActivity.getPdfTools2().cropPages(map);
                                break;
                            case "detectPage":
                                pdfResponse = PageDetector.detect(map);
                                break;
                            case "encodeRgba":
                                pdfResponse = ImageProcessor.saveRawPixels(map);
                                break;
                            case "extractImages":
                                pdfResponse = mainActivity.getPdfTools2().extractImages(map);
                                break;
                            case "fillForm":
                                pdfResponse = mainActivity.getPdfTools2().fillForm(map);
                                break;
                            case "flatten":
                                pdfResponse = mainActivity.getPdfTools2().flattenForm(map);
                                break;
                            case "formFields":
                                pdfResponse = mainActivity.getPdfTools2().listFormFields(map);
                                break;
                            case "image":
                                pdfResponse = ImageProcessor.processImage(map);
                                break;
                            case "imageInfo":
                                pdfResponse = ImageProcessor.readImageInfo(map);
                                break;
                            case "imageMeta":
                                pdfResponse = ImageProcessor.readMetadata(map);
                                break;
                            case "info":
                                mainActivity.getPdfTools().getClass();
                                pdfResponse = PdfTools.inspect(map);
                                break;
                            case "listFolder":
                                // Reading the Lazy creates the SafFileCache on the first folder
                                // request and reuses it afterwards.
                                SafFileCache listCache = (SafFileCache) folderCache.getValue();
                                Object listRef = map.get("ref");
                                // A missing "ref" entry fails here with NullPointerException
                                // rather than inside listFiles.
                                listRef.getClass();
                                pdfResponse = listCache.listFiles((String) listRef);
                                break;
                            case "merge":
                                mainActivity.getPdfTools().getClass();
                                pdfResponse = PdfTools.mergePdfs(map);
                                break;
                            case "metadata":
                                pdfResponse = mainActivity.getPdfTools2().getMetadata(map);
                                break;
                            case "ocr":
                                Context ocrContext = mainActivity.getApplicationContext();
                                ocrContext.getClass();
                                pdfResponse = OcrRunner.runOcr(ocrContext, map);
                                break;
                            case "ocrPdf":
                                pdfResponse = mainActivity.getPdfTools2().ocrPdf(map);
                                break;
                            case "openLinked":
                                SafFileCache openCache = (SafFileCache) folderCache.getValue();
                                // Every argument of open is required. The first absent one throws
                                // at its getClass() check, and the call is reported as a kind 8
                                // failure.
                                Object refValue = map.get("ref");
                                refValue.getClass();
                                String ref = (String) refValue;
                                Object extraValue = map.get("");
                                extraValue.getClass();
                                String extra = (String) extraValue;
                                Object nameValue = map.get("name");
                                nameValue.getClass();
                                String name = (String) nameValue;
                                Object sizeValue = map.get("size");
                                sizeValue.getClass();
                                // size and modified may arrive as any Number, such as an Integer
                                // for small values, so both are widened with longValue().
                                long longValue = ((Number) sizeValue).longValue();
                                Object modifiedValue = map.get("modified");
                                modifiedValue.getClass();
                                pdfResponse = openCache.open(ref, extra, name, longValue, ((Number) modifiedValue).longValue());
                                break;
                            case "organize":
                                mainActivity.getPdfTools().getClass();
                                pdfResponse = PdfTools.selectPages(map);
                                break;
                            case "protect":
                                mainActivity.getPdfTools().getClass();
                                pdfResponse = PdfTools.encryptPdf(map);
                                break;
                            case "redact":
                                pdfResponse = mainActivity.getPdfTools2().redactText(map);
                                break;
                            case "removeBackground":
                                Context backgroundContext = mainActivity.getApplicationContext();
                                backgroundContext.getClass();
                                pdfResponse = ImageProcessor.removeBackground(backgroundContext, map);
                                break;
                            case "repair":
                                pdfResponse = mainActivity.getPdfTools2().removePassword(map);
                                break;
                            case "richToPdf":
                                Resources resources = mainActivity.getResources();
                                resources.getClass();
                                pdfResponse = MarkupPdfWriter.writePdf(map, resources);
                                break;
                            case "setMetadata":
                                pdfResponse = mainActivity.getPdfTools2().setMetadata(map);
                                break;
                            case "split":
                                mainActivity.getPdfTools().getClass();
                                pdfResponse = PdfTools.splitPdf(map);
                                break;
                            case "stamp":
                                mainActivity.getPdfTools().getClass();
                                pdfResponse = PdfTools.addOverlays(map);
                                break;
                            case "text":
                                mainActivity.getPdfTools().getClass();
                                pdfResponse = PdfTools.extractText(map);
                                break;
                            case "toImages":
                                mainActivity.getPdfTools().getClass();
                                pdfResponse = PdfTools.renderPages(map);
                                break;
                            case "unlinkFolder":
                                SafFileCache unlinkCache = (SafFileCache) folderCache.getValue();
                                Object unlinkRef = map.get("ref");
                                unlinkRef.getClass();
                                String unlinkUri = (String) unlinkRef;
                                unlinkCache.getClass();
                                // A failure to release the read permission is ignored. Once ref is
                                // present, unlinking reports success with a null response.
                                try {
                                    unlinkCache.context.getContentResolver().releasePersistableUriPermission(Uri.parse(unlinkUri), Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                } catch (Exception ignored) {
                                }
                                pdfResponse = null;
                                break;
                            case "unlock":
                                mainActivity.getPdfTools().getClass();
                                pdfResponse = PdfTools.decryptPdf(map);
                                break;
                            case "warpPage":
                                pdfResponse = PageDetector.warp(map);
                                break;
                            default:
                                // An unknown method name posts a kind 9 PostRunnable and returns
                                // before any ResultMessage is posted.
                                mainHandler.post(new PostRunnable(9, methodResult));
                                return;
                        }
                    } catch (PdfException e) {
                        // Only PdfException is kept here, and it leads to the kind 7 message
                        // posted after the outer try.
                        pdfException = e;
                    }
                    if (pdfException == null) {
                        // Success posts kind 6 with the operation's return value.
                        mainHandler.post(new ResultMessage(6, methodResult, pdfResponse));
                        return;
                    }
                } catch (Throwable th) {
                    // Any other Throwable skips both the success message and the PDF-error
                    // message.
                    mainHandler.post(new ResultMessage(8, methodResult, th));
                    return;
                }
                // Posted outside the Throwable handler
                mainHandler.post(new ResultMessage(7, methodResult, pdfException));
                return;
            default:
                // For this kind, args, activity and result become error's first, second and third
                // arguments. They are sent to the delegate directly on the calling thread, without
                // posting.
                MethodResult forwardingResult = (MethodResult) call;
                ((MethodResult) forwardingResult.delegate).error((String) args, (String) activity, result);
                return;
        }
    }
}
