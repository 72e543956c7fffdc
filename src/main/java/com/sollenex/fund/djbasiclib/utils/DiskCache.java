package com.sollenex.fund.djbasiclib.utils;

import com.sollenex.android.common.utils.DigestUtils;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A directory of cache entries, one file per key (named by the key's MD5). An entry is written to
 * a temporary file and only replaces the old value on commit.
 */
public final class DiskCache {
    private final File directory;
    private boolean closed;

    private DiskCache(File directory) {
        this.directory = directory;
    }

    public static DiskCache open(File directory) throws IOException {
        if (directory == null) {
            throw new IOException("no cache directory");
        }
        // Entries live in a "json_cache" subfolder of the given directory. It is created if
        // missing, and opening fails if it can't be made.
        File dir = new File(directory, "json_cache");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return new DiskCache(dir);
    }

    private File fileFor(String key) {
        // Hashing lets any key string become a valid file name.
        return new File(directory, DigestUtils.md5(key));
    }

    private void checkNotClosed() throws IOException {
        if (closed) {
            throw new IOException("cache is closed");
        }
    }

    /** The stored value, or null when the key has none. */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        File file = fileFor(key);
        // Null until a commit has produced the file.
        return file.isFile() ? new Snapshot(file) : null;
    }

    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        return new Editor(fileFor(key));
    }

    public boolean isClosed() {
        return closed;
    }

    /** Entries are written straight to their files, so there is nothing buffered to flush. */
    public void flush() throws IOException {
        checkNotClosed();
    }

    /**
     * Only sets the flag and leaves the files on disk. Afterwards get, edit, flush and commit
     * throw IOException.
     */
    public synchronized void close() {
        closed = true;
    }

    public static final class Snapshot {
        private final File file;

        Snapshot(File file) {
            this.file = file;
        }

        public String getString() throws IOException {
            InputStream in = new FileInputStream(file);
            try {
                // Sized from the file length. The loop keeps reading because read may return fewer
                // bytes, and stops early at end of file. The text is decoded with the platform
                // default charset.
                byte[] bytes = new byte[(int) file.length()];
                int offset = 0;
                int read;
                while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) != -1) {
                    offset += read;
                }
                return new String(bytes, 0, offset);
            } finally {
                in.close();
            }
        }
    }

    public final class Editor {
        private final File target;
        private final File temp;

        Editor(File target) {
            this.target = target;
            // The temp file sits beside the target, so the rename stays within one directory.
            this.temp = new File(target.getPath() + ".tmp");
        }

        public OutputStream newOutputStream() throws IOException {
            // Close this stream before commit, or the renamed file may be incomplete.
            return new FileOutputStream(temp);
        }

        public void commit() throws IOException {
            // Locks the cache so a commit can't interleave with close.
            synchronized (DiskCache.this) {
                checkNotClosed();
                // On failure the temp file is deleted, and the key keeps whatever it held before.
                if (!temp.renameTo(target)) {
                    temp.delete();
                    throw new IOException("cannot commit " + target);
                }
            }
        }

        /**
         * Drops the pending write; the committed value is untouched.
         */
        public void abort() {
            temp.delete();
        }
    }
}
