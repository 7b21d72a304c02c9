package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;

import com.vellanex.offdoc.MainActivity;

import java.util.Map;

public final class MethodCallRunnable implements Runnable {
    public final int kind;
    public final Object call;
    public final Object args;
    public final Object activity;
    public final Object result;

    public MethodCallRunnable(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.call = obj;
        this.args = obj2;
        this.activity = obj3;
        this.result = obj4;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object result = this.result;
        Object activity = this.activity;
        Object args = this.args;
        Object call = this.call;
        switch (kind) {
            case 0:
                MethodCall methodCall = (MethodCall) call;
                Map map = (Map) args;
                MainActivity mainActivity = (MainActivity) activity;
                ResultHolder resultHolder = mainActivity.resultContract;
                Handler mainHandler = mainActivity.mainHandler;
                MethodResult methodResult = (MethodResult) result;
                int mode = MainActivity.DEFAULT_MODE;
                PdfException pdfException = null;
                try {
                    Object pdfResponse = null;
                    try {
                        String str = (String) methodCall.method;
                        switch (str) {
                            case "barcodes":
                                Context applicationContext = mainActivity.getApplicationContext();
                                applicationContext.getClass();
                                pdfResponse = ImageProcessor.scanBarcodes(applicationContext, map);
                                break;
                            case "compress":
                                mainActivity.getDocumentStore().getClass();
                                pdfResponse = PdfTools.compressPdf(map);
                                break;
                            case "crop":
                                pdfResponse = mainActivity.getRenderer().cropPages(map);
                                break;
                            case "detectPage":
                                pdfResponse = PageDetector.detect(map);
                                break;
                            case "encodeRgba":
                                pdfResponse = ImageProcessor.saveRawPixels(map);
                                break;
                            case "extractImages":
                                pdfResponse = mainActivity.getRenderer().extractImages(map);
                                break;
                            case "fillForm":
                                pdfResponse = mainActivity.getRenderer().fillForm(map);
                                break;
                            case "flatten":
                                pdfResponse = mainActivity.getRenderer().flattenForm(map);
                                break;
                            case "formFields":
                                pdfResponse = mainActivity.getRenderer().listFormFields(map);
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
                                mainActivity.getDocumentStore().getClass();
                                pdfResponse = PdfTools.inspect(map);
                                break;
                            case "listFolder":
                                SafFileCache listCache = (SafFileCache) resultHolder.get();
                                Object listRef = map.get("ref");
                                listRef.getClass();
                                pdfResponse = listCache.listFiles((String) listRef);
                                break;
                            case "merge":
                                mainActivity.getDocumentStore().getClass();
                                pdfResponse = PdfTools.mergePdfs(map);
                                break;
                            case "metadata":
                                pdfResponse = mainActivity.getRenderer().getMetadata(map);
                                break;
                            case "ocr":
                                Context ocrContext = mainActivity.getApplicationContext();
                                ocrContext.getClass();
                                pdfResponse = OcrRunner.runOcr(ocrContext, map);
                                break;
                            case "ocrPdf":
                                pdfResponse = mainActivity.getRenderer().ocrPdf(map);
                                break;
                            case "openLinked":
                                SafFileCache openCache = (SafFileCache) resultHolder.get();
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
                                long longValue = ((Number) sizeValue).longValue();
                                Object modifiedValue = map.get("modified");
                                modifiedValue.getClass();
                                pdfResponse = openCache.open(ref, extra, name, longValue, ((Number) modifiedValue).longValue());
                                break;
                            case "organize":
                                mainActivity.getDocumentStore().getClass();
                                pdfResponse = PdfTools.selectPages(map);
                                break;
                            case "protect":
                                mainActivity.getDocumentStore().getClass();
                                pdfResponse = PdfTools.encryptPdf(map);
                                break;
                            case "redact":
                                pdfResponse = mainActivity.getRenderer().redactText(map);
                                break;
                            case "removeBackground":
                                Context backgroundContext = mainActivity.getApplicationContext();
                                backgroundContext.getClass();
                                pdfResponse = ImageProcessor.removeBackground(backgroundContext, map);
                                break;
                            case "repair":
                                pdfResponse = mainActivity.getRenderer().removePassword(map);
                                break;
                            case "richToPdf":
                                Resources resources = mainActivity.getResources();
                                resources.getClass();
                                pdfResponse = MarkupPdfWriter.writePdf(map, resources);
                                break;
                            case "setMetadata":
                                pdfResponse = mainActivity.getRenderer().setMetadata2(map);
                                break;
                            case "split":
                                mainActivity.getDocumentStore().getClass();
                                pdfResponse = PdfTools.splitPdf(map);
                                break;
                            case "stamp":
                                mainActivity.getDocumentStore().getClass();
                                pdfResponse = PdfTools.addOverlays(map);
                                break;
                            case "text":
                                mainActivity.getDocumentStore().getClass();
                                pdfResponse = PdfTools.extractText(map);
                                break;
                            case "toImages":
                                mainActivity.getDocumentStore().getClass();
                                pdfResponse = PdfTools.renderPages(map);
                                break;
                            case "unlinkFolder":
                                SafFileCache unlinkCache = (SafFileCache) resultHolder.get();
                                Object unlinkRef = map.get("ref");
                                unlinkRef.getClass();
                                String unlinkUri = (String) unlinkRef;
                                unlinkCache.getClass();
                                try {
                                    unlinkCache.context.getContentResolver().releasePersistableUriPermission(Uri.parse(unlinkUri), 1);
                                } catch (Exception ignored) {
                                }
                                pdfResponse = null;
                                break;
                            case "unlock":
                                mainActivity.getDocumentStore().getClass();
                                pdfResponse = PdfTools.decryptPdf(map);
                                break;
                            case "warpPage":
                                pdfResponse = PageDetector.warp(map);
                                break;
                            default:
                                mainHandler.post(new PostRunnable(9, methodResult));
                                return;
                        }
                    } catch (PdfException e) {
                        pdfException = e;
                    }
                    if (pdfException == null) {
                        mainHandler.post(new ResultMessage(6, methodResult, pdfResponse));
                        return;
                    }
                } catch (Throwable th) {
                    mainHandler.post(new ResultMessage(8, methodResult, th));
                    return;
                }
                // Posted outside the Throwable handler
                mainHandler.post(new ResultMessage(7, methodResult, pdfException));
                return;
            default:
                MethodResult forwardingResult = (MethodResult) call;
                ((MethodResult) forwardingResult.delegate).error((String) args, (String) activity, result);
                return;
        }
    }
}
