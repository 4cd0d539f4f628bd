// Stand-in for the m.framework ByteSource: a source of bytes, read through a stream of known size.
package m.framework.stream;

import java.io.InputStream;

public abstract class ByteSource {
    protected abstract InputStream openStream() throws Throwable;

    protected abstract long size() throws Throwable;
}
