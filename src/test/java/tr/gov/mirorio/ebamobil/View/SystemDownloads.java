/*
 * Replaces the system download manager in Robolectric tests so that screens polling a download see
 * the rows and timing a device would give. `enqueue` records the request in the single static slot
 * `last`. The static helpers `latest`, `running` and `complete` all act on that slot, so a
 * download must be queued before any of them is called. `query` builds a new cursor on each call
 * from the stored requests' shadows, so a poll always reads the values the helpers last wrote.
 */
package tr.gov.mirorio.ebamobil.View;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The download manager as the system runs it, on Robolectric's: a queued download is pending with its size unknown
 * (-1), its row answers every column as the system's cursor does (Robolectric's answers only the status through
 * getInt), and complete() fetches the file from its address into its destination, marks it successful and
 * broadcasts the completion.
 */
@Implements(DownloadManager.class)
public class SystemDownloads extends ShadowDownloadManager {
    /**
     * There is only one slot, and each `enqueue` overwrites it, so the helpers only ever reach the
     * most recent download. It is volatile so that a request queued on a screen's thread is seen
     * by a helper called from the test thread.
     */
    private static volatile DownloadManager.Request last;

    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        // `super.enqueue` assigns the id and stores the request, which is what lets
        // `getRequest(id)` in `query` find it later.
        long id = super.enqueue(request);
        ShadowRequest row = Shadow.extract(request);
        // These are set after `super.enqueue`, so they become the row's starting state whatever
        // the base class recorded.
        row.setStatus(DownloadManager.STATUS_PENDING);
        row.setTotalSize(-1);
        last = request;
        return id;
    }

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        // The system answers a query from its own process, which takes a moment: a screen's thread that polls without
        // pause is held to that pace (unheld, it posts to the main thread faster than the looper can run it).
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Only threads other than the main one are slowed; sleeping on the main thread would
            // stall the looper that the test itself drives.
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, so a caller that checks it still sees the
                // interrupt.
                Thread.currentThread().interrupt();
            }
        }
        // Only the four columns the screens read are present. Each call returns a new cursor,
        // which the caller owns and closes.
        MatrixCursor rows = new MatrixCursor(new String[]{DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR});
        // Only the ids that the query filters by are answered. An id with no stored request is
        // skipped rather than given an empty row.
        for (long id : ((ShadowQuery) Shadow.extract(query)).getIds()) {
            DownloadManager.Request request = getRequest(id);
            if (request != null) {
                ShadowRequest row = Shadow.extract(request);
                rows.addRow(new Object[]{id, row.getStatus(), row.getTotalSize(), row.getBytesSoFar()});
            }
        }
        return rows;
    }

    /** The row of the download queued last, or null when none was queued. */
    public static ShadowRequest latest() {
        return last == null ? null : Shadow.extract(last);
    }

    /** The download queued last is running: bytes of total have arrived. */
    public static void running(long bytes, long total) {
        ShadowRequest row = latest();
        row.setTotalSize(total);
        row.setBytesSoFar(bytes);
        row.setStatus(DownloadManager.STATUS_RUNNING);
    }

    /** Completes the download queued last: its address is fetched into its destination, then it is reported done. */
    public static File complete() throws IOException {
        ShadowRequest row = latest();
        // The destination URI's path is used directly as a local file path.
        File file = new File(row.getDestination().getPath());
        // Missing parent directories are created so the copy cannot fail on them; the result is
        // ignored because the directories may already exist.
        file.getParentFile().mkdirs();
        // If the fetch or the copy throws, the row keeps its earlier status and no broadcast is
        // sent.
        try (InputStream in = new URL(row.getUri().toString()).openStream()) {
            // With REPLACE_EXISTING, completing the same destination twice overwrites the file
            // instead of failing.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The file's length is both the bytes and the total, so a 2048-byte file reports 2048 of
        // 2048 just before it turns SUCCESSFUL.
        running(file.length(), file.length());
        row.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast carries the row's id, so a receiver that compares it with its own download
        // id recognises the download as its own.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, row.getId()));
        return file;
    }
}
