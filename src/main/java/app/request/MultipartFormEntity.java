/*
 * Builds a multipart/form-data request body entirely in memory as an HttpEntity. Each add method
 * appends one part to the shared body buffer: a delimiter line from writeBoundary, its headers, a
 * blank line, the content and a CRLF. writeTo then appends the closing delimiter and copies the
 * whole buffer out. getContentType advertises the same random boundary, so parts must be added
 * before writeTo is called.
 */
package app.request;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

public class MultipartFormEntity implements HttpEntity {

    /**
     * 64-character alphabet from which generateBoundary draws each boundary character.
     */
    public static final char[] boundaryChars = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    /**
     * Ends with CRLF CRLF, so writing it closes a part's header block before the content.
     */
    public final byte[] binaryHeader;
    public String boundary;
    public ByteArrayOutputStream body;

    public MultipartFormEntity() {
        binaryHeader = "Content-Transfer-Encoding: binary\r\n\r\n".getBytes();
        "Content-Transfer-Encoding: 8bit\r\n\r\n".getBytes();
        boundary  = null;
        body = new ByteArrayOutputStream();
        // Generated once and kept for the entity's lifetime, so getContentType and every delimiter
        // written to body agree.
        boundary = this.generateBoundary();
    }

    public final String generateBoundary() {
        StringBuffer buf = new StringBuffer();
        Random rand = new Random();

        // 30 characters drawn with java.util.Random; a unique boundary depends on chance, since
        // the content is never scanned for it.
        for (int i = 0; i < 30; i++) {
            buf.append(boundaryChars[rand.nextInt(boundaryChars.length)]);
        }

        return buf.toString();
    }

    public final void writeBoundary() throws IOException  {
        // Each part begins with "--", the boundary and CRLF; the final delimiter in writeTo also
        // ends with "--".
        body.write(("--" + boundary + "\r\n").getBytes());
    }

    @Override
    public void consumeContent() throws IOException, UnsupportedOperationException {
        // isStreaming always returns false, so this never throws and there is nothing to release.
        if (this.isStreaming()) {
            throw new UnsupportedOperationException("Streaming entity does not implement #consumeContent()");
        }
    }

    @Override
    public InputStream getContent() {
        // Returns a fresh stream over a copy of the bytes so far; the closing delimiter is
        // included only after writeTo has run.
        return new ByteArrayInputStream(body.toByteArray());
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public long getContentLength() {
        // Measured from a full copy of body, so before writeTo it does not count the closing
        // delimiter.
        return body.toByteArray().length;
    }

    @Override
    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    public boolean isChunked() {
        return false;
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    public boolean isStreaming() {
        return false;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        String endBoundary = "--" + boundary + "--\r\n";
        // The closing delimiter is written into body itself, so afterwards body already ends with
        // it and any part added later would follow the terminator.
        body.write(endBoundary.getBytes());
        outstream.write(body.toByteArray());
    }

    /**
     * Writes Content-Type, then Content-Disposition, then the encoding bytes, which must end with
     * a blank line (as binaryHeader does) to separate headers from content. An IOException is only
     * printed, and whatever was already written stays in body.
     */
    public final void addPart(String key, byte[] content, String mimeType, byte[] encoding, String fileName) {
        try {
            writeBoundary();
            body.write(("Content-Type: " + mimeType +"\r\n").getBytes());
            body.write(buildDispositionHeader(key, fileName));
            body.write(encoding);
            body.write(content);
            body.write("\r\n".getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void addJpegPart(String key, byte[] jpeg) {
        // Every JPEG part is sent with the fixed file name "image.jpg".
        addPart(key, jpeg, "image/jpeg", binaryHeader, "image.jpg");
    }

    public void addFilePart(String key, File file) {
        InputStream fin = null;
        try {
            // The file is opened before anything is written, so if opening fails this part adds
            // nothing to body.
            fin = new FileInputStream(file);
            writeBoundary();
            body.write(buildDispositionHeader(key, file.getName()));
            body.write("Content-Type: application/octet-stream\r\n".getBytes());
            body.write(binaryHeader);
            byte[] tmp = new byte[4096];
            int len = 0;
            // Copies the file in 4096-byte chunks until read returns -1.
            while ((len = fin.read(tmp)) != -1) {
                body.write(tmp, 0, len);
            }
            body.write("\r\n".getBytes());
            body.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fin);
        }
    }

    public final void closeQuietly(Closeable closeable) {
            // Skips null and only prints a failure to close.
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
    }

    public final byte[] buildDispositionHeader(String key, String fileName) {
        StringBuilder disposition = new StringBuilder();
        // For example, key "avatar" and fileName "a.png" give: Content-Disposition: form-data;
        // name="avatar"; filename="a.png" followed by CRLF; a null or empty fileName omits the
        // filename parameter.
        disposition.append("Content-Disposition: form-data; name=\"" + key + "\"");
        if (!TextUtils.isEmpty(fileName)) {
            disposition.append("; filename=\"" + fileName + "\"");
        }
        disposition.append("\r\n");
        return disposition.toString().getBytes();
    }

}
