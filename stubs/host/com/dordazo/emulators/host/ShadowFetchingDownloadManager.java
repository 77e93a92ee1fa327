// Host stand-in (a Robolectric shadow) for the platform DownloadManager, which does not transfer under
// Robolectric: each enqueued request is fetched from its URL into its destination file on a thread,
// and query() reports the status, bytes so far and total size as the platform does.
package com.dordazo.emulators.host;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(DownloadManager.class)
public class ShadowFetchingDownloadManager {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static final Map<Long, Transfer> TRANSFERS = new ConcurrentHashMap<>();

    static final class Transfer {
        volatile int status = DownloadManager.STATUS_PENDING;
        volatile long bytes;
        volatile long total = -1;
        volatile boolean removed;
        File destination;
    }

    @Implementation
    protected long enqueue(DownloadManager.Request request) {
        // Only the URI and destination are read from the request, so its headers, title, network
        // limits and notification settings have no effect here, unlike on the platform.
        String url = String.valueOf((Uri) ReflectionHelpers.getField(request, "mUri"));
        Uri destinationUri = ReflectionHelpers.getField(request, "mDestinationUri");
        long id = NEXT_ID.getAndIncrement();
        Transfer transfer = new Transfer();
        transfer.destination = new File(destinationUri.getPath());
        TRANSFERS.put(id, transfer);
        Thread thread = new Thread(() -> fetch(url, transfer), "download-" + id);
        thread.setDaemon(true);
        thread.start();
        return id;
    }

    private static void fetch(String url, Transfer transfer) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                transfer.status = DownloadManager.STATUS_FAILED;
                return;
            }
            transfer.total = connection.getContentLengthLong();
            transfer.status = DownloadManager.STATUS_RUNNING;
            File parent = transfer.destination.getParentFile();
            if (parent != null) parent.mkdirs();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(transfer.destination)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1 && !transfer.removed) {
                    out.write(buffer, 0, read);
                    transfer.bytes += read;
                }
            }
            transfer.status = transfer.removed ? DownloadManager.STATUS_FAILED : DownloadManager.STATUS_SUCCESSFUL;
        } catch (Exception e) {
            transfer.status = DownloadManager.STATUS_FAILED;
        }
    }

    @Implementation
    protected Cursor query(DownloadManager.Query query) {
        long[] ids = ReflectionHelpers.getField(query, "mIds");
        MatrixCursor cursor = new MatrixCursor(new String[]{DownloadManager.COLUMN_ID,
                DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
                DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_LOCAL_URI});
        // A query with no id filter gives an empty cursor here, where the platform lists every
        // download. Any status filter is ignored. The cursor has only these five columns, so a
        // failed transfer reports no COLUMN_REASON.
        if (ids == null) return cursor;
        for (long id : ids) {
            Transfer transfer = TRANSFERS.get(id);
            if (transfer == null || transfer.removed) continue;
            cursor.addRow(new Object[]{id, transfer.status, transfer.bytes, transfer.total,
                    Uri.fromFile(transfer.destination).toString()});
        }
        return cursor;
    }

    @Implementation
    protected int remove(long... ids) {
        int removed = 0;
        for (long id : ids) {
            Transfer transfer = TRANSFERS.remove(id);
            if (transfer != null) {
                transfer.removed = true;
                transfer.destination.delete();
                removed++;
            }
        }
        return removed;
    }
}
