/*
 * Sends an upload request's multipart entity as the HTTP body. The constructor keeps the UploadReq
 * typed in request2, and getBody and getBodyContentType both read request2.getMultiPartEntity().
 * One serializes the entity with writeTo and logs its text; the other returns the Content-Type
 * value carrying the boundary.
 */
package app.request;

import com.talrenix.qianshanjy.req.UploadReq;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.ui.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import app.network.RequestException;
import app.util.Logger;

/**
 * 上传文件个性化request.
 */
public class MultipartUploadRequest <T extends Rsp> extends CachedRequest<T> {

    public UploadReq request2;
    /**
     * 构造器
     */
    public MultipartUploadRequest(final BaseActivity activity,final UploadReq request, final RequestCallback callback) {
        super(activity,request, callback);
        this.request2 = request;
    }
    @Override
    public byte[] getBody() throws RequestException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            request2.getMultiPartEntity().writeTo(bos);
            // Decodes the bytes with getParamsEncoding only for the log line; the returned bytes
            // are not re-encoded.
            Logger.debug("request:\n[url]: " + getUrl() + "\n[multiPart]: " + bos.toString(getParamsEncoding()));
        } catch (IOException e) {
            // On IOException only a log line is written, and whatever bytes reached bos are still
            // returned.
            Logger.error("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }
    @Override
    public String getBodyContentType() {
        return request2.getMultiPartEntity().getContentType().getValue();
    }
}
