package pl.com.salsoft.sqlitestudioremote;

import android.content.Context;

/**
 * Stand-in for the debug-only remote database inspector, which isn't to be had here: it only
 * remembers that it was started.
 */
public class SQLiteStudioService {
    private static final SQLiteStudioService instance = new SQLiteStudioService();
    private boolean running;

    public static SQLiteStudioService instance() {
        return instance;
    }

    /**
     * Only sets the flag, whereas the real service starts a server for remote database access.
     */
    public void start(Context context) {
        running = true;
    }

    public boolean isRunning() {
        return running;
    }
}
